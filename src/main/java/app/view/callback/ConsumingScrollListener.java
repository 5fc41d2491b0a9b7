package app.view.callback;

import android.view.View;

/**
 * Extension of {@link ScrollListener} with a nested scroll callback that also receives a {@code consumed} array.
 */
public interface ConsumingScrollListener extends ScrollListener {
    /**
     * The extra consumed array lets the implementation report the distance it used.
     */
    void onNestedScrollConsumed(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);
}
