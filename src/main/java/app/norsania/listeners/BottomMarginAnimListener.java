/*
 * Animates a bottom margin: on each frame it writes the animator's integer value into the given
 * layout params and asks the story screen's web view to lay out again. It also keeps the screen's
 * linkCardsAnimating flag set while frames arrive.
 */
package app.norsania.listeners;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import at.orf.news.activities.StoryScreen;

public final class BottomMarginAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final StoryScreen screen;
    public final RelativeLayout.LayoutParams params;

    public BottomMarginAnimListener(StoryScreen screen, RelativeLayout.LayoutParams params) {
        this.screen = screen;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        try {
            screen.linkCardsAnimating = true;
            params.bottomMargin = (Integer) valueAnimator.getAnimatedValue();            // need to request layout to update view
            screen.webView.requestLayout();
        } catch (Exception e) {
        }
    }
}
