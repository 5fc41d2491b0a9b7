package at.orf.news.activities;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import at.orf.news.R;

/**
 * Hides the story's link cards: they slide down below the page as the page's bottom margin
 * shrinks, and the arrow turns back.
 */
public final class StoryAnimationListener implements Animator.AnimatorListener {
    public final StoryScreen screen;

    public StoryAnimationListener(StoryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        try {
            final float down = screen.itemHeight + screen.app.dpToPx(screen.gridSpacingDp);
            screen.scrollFrame.animate().translationY(down).setDuration(150).start();
            screen.scrollView.animate().translationY(down).setDuration(150).start();
            screen.scrollLayout.animate().translationY(down).setDuration(150).start();
            if (screen.firstItemText != null && screen.firstItemView != null) {
                screen.firstItemView.animate().alpha(0).setDuration(150).start();
            }
            if (screen.fab.getVisibility() != View.VISIBLE) {
                screen.fab.setTranslationY(0);
            } else {
                screen.fab.animate().translationY(0).setDuration(150).start();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        try {
            screen.linkCardsVisible = false;
            ((ImageView) screen.findViewById(R.id.scroll_arrow)).setImageResource(R.drawable.dblarrowup);
        } catch (Exception e) {
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                screen.linkCardsAnimating = false;
            }
        }, 1000);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
