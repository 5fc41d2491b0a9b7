/*
 * NestedScrollView that passes itself and the new and old vertical offset of each scroll change to
 * an optional ScrollViewListener.
 */
package at.orf.news.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import ui.ScrollViewListener;

public class ObservableScrollView extends NestedScrollView {

    public ScrollViewListener listener = null;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.listener = scrollViewListener;
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only vertical offsets are forwarded; with no listener set, NestedScrollView handles the
        // change alone.
        if (listener != null) {
            listener.onScrollChanged(this, t, oldt);
        }
    }
}
