/*
 * Subclasses put their work in doWork. The final run wraps it so that any Exception is logged with
 * the subclass name instead of escaping, while an Error still propagates.
 */
package app.config;

/**
 * A task of the tracking thread. A failing task is logged and ends; the thread goes on with the
 * next one.
 */
public abstract class SafeTask implements Runnable {

    public abstract void doWork();

    @Override
    public final void run() {
        try {
            doWork();
        } catch (Exception e) {
            ConfigLog.logError(getClass().getSimpleName() + " failed: " + e);
        }
    }
}
