/*
 * Asks the shared dispatcher to flush sessions for the stored application.
 */
package app.config;

public final class SendTask extends SafeTask
{
    @Override
    public final void doWork()
    {
        SessionTracker.dispatcher.onSessionFlush( SessionTracker.application );
    }
}
