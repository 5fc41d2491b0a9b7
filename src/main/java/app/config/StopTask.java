/*
 * Asks the shared dispatcher to stop sessions for the stored application.
 */
package app.config;

public final class StopTask extends SafeTask
{
    @Override
    public final void doWork()
    {
        SessionTracker.dispatcher.onSessionStop( SessionTracker.application );
    }
}
