/*
 * Passes each session lifecycle call on to every registered listener in list order, so a group of
 * listeners can stand where a single SessionLifecycle is expected.
 */
package app.config;

import android.app.Application;

import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the session's start, flush and stop on to each registered listener, in order. */
public final class SessionDispatcher implements SessionLifecycle {
    /**
     * Copy-on-write: each loop walks a snapshot, so a listener added or removed during a dispatch
     * takes effect from the next call. An exception thrown by one listener stops the listeners
     * after it.
     */
    public final CopyOnWriteArrayList<SessionLifecycle> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onSessionStart(Application application) {
        for (SessionLifecycle listener : listeners)
            listener.onSessionStart(application);
    }

    @Override
    public void onSessionFlush(Application application) {
        for (SessionLifecycle listener : listeners)
            listener.onSessionFlush(application);
    }

    @Override
    public void onSessionStop(Application application) {
        for (SessionLifecycle listener : listeners)
            listener.onSessionStop(application);
    }
}
