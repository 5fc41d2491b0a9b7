package app.config;

import java.util.Objects;

import java.io.File;

import org.json.JSONArray;

import app.daltalix.store.EventStore;

public final class StartupTask extends SafeTask {
    public final int mode;
    public final Tracker tracker;


    public StartupTask(Tracker tracker, int mode) {
        this.mode = mode;
        this.tracker = tracker;
    }

    @Override
    public final void doWork() {
        Tracker tracker = this.tracker;
        // Mode 0 restores events from the second file; any other mode fetches the remote config.
        switch (this.mode) {
            case 0: {
                boolean debug = SessionTracker.debugLogging;

                if (tracker.eventFile != null && ((File) tracker.eventFile.second).exists()) {
                    // The second file holds a batch that was handed to an upload; reading it back
                    // and then deleting it returns those events to the queue once.
                    JSONArray readEventsFile = EventStore.readEventsFile((File) tracker.eventFile.second, tracker.settings);
                    tracker.events.length();
                    readEventsFile.length();
                    tracker.events = SdkUtils.concatArrays(readEventsFile, tracker.events);
                    tracker.events.length();
                    File second = (File) tracker.eventFile.second;
                    if (second.exists()) {
                        SdkUtils.deleteWithChecksum(second);
                    }
                }
                return;
            }

            default: {
                tracker.config = ConfigFetcher.fetchConfig(tracker.app, tracker.settings);

                ConsentCallback consentCallback = tracker.listener;
                if (consentCallback != null) {
                    String version = tracker.config.configVersion;
                    SessionTracker sessionTracker = (SessionTracker) consentCallback.target;
                    sessionTracker.applyCustomConsent();
                    if (sessionTracker.session != null) {
                        sessionTracker.session.listener = null;
                    }
                }
                // Consent keys are only watched when the config asks for automatic processing.
                Tracker.setListening(tracker, tracker.config.isAutomaticProcess());

                RemoteConfig remoteConfig = tracker.config;
                // Outside offline mode nothing is saved from here on, because every file step
                // checks eventFile for null.
                if (!remoteConfig.offlineMode) {
                    tracker.eventFile = null;
                }
                Objects.toString(remoteConfig);
                boolean debug = SessionTracker.debugLogging;
                return;
            }
        }
    }
}
