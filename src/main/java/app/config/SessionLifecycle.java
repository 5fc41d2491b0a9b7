package app.config;

import android.app.Application;

/**
 * Callbacks for the start, flush and stop of a session.
 */
public interface SessionLifecycle
{
    /**
     * Each callback receives the Application, not an activity.
     */
    void onSessionStart( Application application );

    void onSessionFlush( Application application );

    void onSessionStop( Application application );
}
