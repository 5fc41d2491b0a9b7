/*
 * Nested scroll callbacks, each given an int type; pre-scroll also receives a consumed array, and
 * scroll receives consumed and unconsumed distances for both axes.
 */
package app.view.callback;

import android.view.View;

public interface ScrollListener {
    boolean onStartNestedScroll(View child, View target, int axes, int type);

    void onNestedScrollAccepted(View child, View target, int axes, int type);

    void onStopNestedScroll(int type, View target);

    void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);
}
