package app.config;

import at.orf.news.NewsApp;

public final class OewaConfig extends SessionTracker {
    public static OewaConfig instance;

    /**
     * Created on first call and reused afterwards.
     */
    public static OewaConfig getInstance() {
        return instance == null ? (instance = new OewaConfig()) : instance;
    }

    @Override
    public final SessionType getSessionType() {
        return SessionType.OEWA;
    }

    @Override
    public final void start2(NewsApp app, String str) {
        // Always starts the session as OEWA, whatever the caller passes.
        startSession(app, SessionType.OEWA, str);
    }
}
