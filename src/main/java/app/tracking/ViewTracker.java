/*
 * Shared state for watching a view: its listeners, check task, executor and last visibility flag.
 */
package app.tracking;

import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

public final class ViewTracker {
    public View view;
    public ArrayList<VisibilityListener> listeners;
    public VisibilityChecker checkTask;
    public ScheduledExecutorService executor;
    public boolean visible;

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
