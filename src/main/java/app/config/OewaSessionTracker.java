/*
 * Gives the one tracker of the OEWA session type, created on first request, and pins both the type
 * it reports and the session it starts to that type.
 */
package app.config;

import at.orf.news.NewsApp;

public final class OewaSessionTracker extends SessionTracker {
    public static OewaSessionTracker instance;

    /**
     * Created on first call and reused afterwards.
     */
    public static OewaSessionTracker getInstance() {
        return instance == null ? (instance = new OewaSessionTracker()) : instance;
    }

    @Override
    public final SessionType getSessionType() {
        return SessionType.OEWA;
    }

    @Override
    public final void start(NewsApp app, String offerIdentifier) {
        // Always starts the session as OEWA, whatever the caller passes.
        startSession(app, SessionType.OEWA, offerIdentifier);
    }
}
