/*
 * HorizontalScrollView that passes the new and old horizontal offset of each scroll change to an
 * optional HorizontalScrollListener.
 */
package at.orf.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import links.HorizontalScrollListener;

public class ObservableHorizontalScrollView extends HorizontalScrollView {
    public final int scrollThreshold = 100;
    public int scrollState;
    public HorizontalScrollListener scrollListener;

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(HorizontalScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A local copy lets the null check and the call see the same listener; vertical offsets
        // are not passed on.
        HorizontalScrollListener scrollListener = this.scrollListener;
        if (scrollListener != null) {
            scrollListener.onHorizontalScrollChanged(l, oldl);
        }
    }
}
