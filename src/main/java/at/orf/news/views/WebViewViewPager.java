/*
 * ViewPager that lets the current story page block swipes between pages. When contentType is 1 or
 * 2, canScroll asks the adapter for the current item's fragment. If that fragment has pagingLocked
 * set, canScroll reports the touched view as scrollable, so the pager leaves the swipe alone.
 * Otherwise the standard ViewPager check decides.
 */
package at.orf.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.story.StoryFragment;
import app.story.StoryFragment3;

public class WebViewViewPager extends ViewPager {
    // Page type (1-2) whose current fragment may lock paging; other values use the default check.
    public int contentType = 0;

    public WebViewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        switch (contentType) {
            case 1: {
                // A locked page keeps the pager from taking the swipe.
                final StoryFragment storyFragment = (StoryFragment) getAdapter().instantiateItem(this, getCurrentItem());
                if (!storyFragment.pagingLocked) {
                    return super.canScroll(v, checkV, dx, x, y);
                } else {
                    return true;
                }

            }
            case 2: {
                // The same lock check for the second fragment type; the cast throws
                // ClassCastException if the adapter returns another type while contentType is 2.
                final StoryFragment3 tickerFragment = (StoryFragment3) getAdapter().instantiateItem(this, getCurrentItem());
                if (!tickerFragment.pagingLocked) {
                    return super.canScroll(v, checkV, dx, x, y);
                } else {
                    return true;
                }

            }
            default:
                return super.canScroll(v, checkV, dx, x, y);
        }
    }
}
