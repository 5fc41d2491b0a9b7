/*
 * Handles a config update reason. The cached config is first marked as expired. For C2 the config
 * is reloaded with RemoteConfig.loadConfig, and for C3 it is fetched with
 * ConfigFetcher.fetchConfig; in both cases the stored copy is deleted first. When a consent
 * callback is registered, its session tracker reapplies custom consent and its session's listener
 * is cleared. Finally, consent listening is switched on or off to match the new config's
 * automatic-process flag.
 */
package app.config;

import android.app.Application;


import java.util.Date;

public final class PrivacyUpdateTask extends SafeTask {
    public final Tracker tracker;
    public final ConfigUpdateReason action;

    public PrivacyUpdateTask(Tracker tracker, ConfigUpdateReason action) {
        this.tracker = tracker;
        this.action = action;
    }

    @Override
    public final void doWork() {
        ConfigUpdateReason reason = action;
        Application application = tracker.app;
        // An expiry at the epoch lies in the past, so the cached config counts as expired.
        Date date = new Date(0L);
        SessionType settings = tracker.settings;
        ConfigFetcher.ConfigCache.writeExpiry(application, date, settings);
        reason.toString();

        if (reason == ConfigUpdateReason.C2) {
            reason.toString();
            String oldVersion = tracker.config.configVersion;
            tracker.config.root.toString();
            RemoteConfig.deleteStoredConfig(application, settings);
            tracker.config = RemoteConfig.loadConfig(application, settings);
            ConsentCallback consentCallback = tracker.listener;
            if (consentCallback != null) {
                String version = tracker.config.configVersion;
                // The callback's target is cast to SessionTracker; a target of any other type
                // throws ClassCastException.
                SessionTracker sessionTracker = (SessionTracker) consentCallback.target;
                sessionTracker.applyCustomConsent();
                if (sessionTracker.session != null) {
                    sessionTracker.session.listener = null;
                }
            }
            reason.toString();
            String newVersion = tracker.config.configVersion;
            tracker.config.root.toString();
        } else if (reason == ConfigUpdateReason.C3) {
            reason.toString();
            String oldVersion = tracker.config.configVersion;
            tracker.config.root.toString();
            RemoteConfig.deleteStoredConfig(application, settings);
            tracker.config = ConfigFetcher.fetchConfig(application, settings);
            ConsentCallback consentCallback = tracker.listener;
            if (consentCallback != null) {
                String version = tracker.config.configVersion;
                SessionTracker sessionTracker = (SessionTracker) consentCallback.target;
                sessionTracker.applyCustomConsent();
                if (sessionTracker.session != null) {
                    sessionTracker.session.listener = null;
                }
            }
            reason.toString();
            String newVersion = tracker.config.configVersion;
            tracker.config.root.toString();
        }
        // This step runs for every reason, not only C2 and C3, and uses whatever config the
        // tracker holds at that point.
        Tracker.setListening(tracker, tracker.config.isAutomaticProcess());
    }
}
