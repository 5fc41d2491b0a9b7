package app.config;

import at.orf.news.NewsApp;

/**
 * Single lazily created instance. start always starts an SZM session, whatever the caller passes.
 */
public final class SzmSessionTracker extends SessionTracker
{
    public static SzmSessionTracker instance;

    public static SzmSessionTracker getInstance()
    {
        if( instance == null )
        {
            instance = new SzmSessionTracker();
        }
        return instance;
    }

    @Override
    public final SessionType getSessionType()
    {
        return SessionType.SZM;
    }

    @Override
    public final void start( NewsApp app, String offerIdentifier )
    {
        startSession( app, SessionType.SZM, offerIdentifier );
    }
}
