/*
 * Decides whether a tracker's view is at least half on screen and tells every listener the result.
 */
package app.tracking;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;

public final class VisibilityChecker implements Runnable {
    public final ViewTracker holder;

    public VisibilityChecker(ViewTracker holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // With a null listener list nothing is checked and no listener is called.
        if (holder.listeners != null) {
            // Listeners are notified from a copy, so a listener that changes the list during its
            // callback does not break the loop.
            ArrayList<ViewTracker.VisibilityListener> listenerCopy = new ArrayList(holder.listeners);
            if (holder.view != null && holder.view.getVisibility() == View.VISIBLE && holder.view.getParent() != null) {
                Rect rect = new Rect();
                if (holder.view.getGlobalVisibleRect(rect)) {
                    int actualVisibleArea = rect.height() * rect.width();
                    int totalArea = holder.view.getHeight() * holder.view.getWidth();
                    // Visible when at least half of the view's area is on screen
                    if (totalArea > 0 && actualVisibleArea * 100 >= totalArea * 50) {
                        for (ViewTracker.VisibilityListener vl : listenerCopy) {
                            vl.onVisibilityChanged(true);
                        }
                        return;
                    }
                }
            }

            // Every failed condition ends here, so listeners get false on each run, not only when
            // visibility changes.
            for (ViewTracker.VisibilityListener vl : listenerCopy) {
                vl.onVisibilityChanged(false);
            }
        }
    }
}
