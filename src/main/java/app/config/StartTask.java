/*
 * Asks the shared dispatcher to start sessions for the stored application.
 */
package app.config;

public final class StartTask extends SafeTask
{
    @Override
    public final void doWork()
    {
        SessionTracker.dispatcher.onSessionStart( SessionTracker.application );
    }
}
