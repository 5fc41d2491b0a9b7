package app.config;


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
        // Mode 0 restores events from the sending file; any other mode fetches the remote config.
        switch (this.mode) {
            case 0: {
                if (tracker.eventFile != null && tracker.eventFile.sendingFile.exists()) {
                    // The sending file holds a batch that was handed to an upload; reading it back
                    // and then deleting it returns those events to the queue once.
                    JSONArray restored = EventStore.readEventsFile(tracker.eventFile.sendingFile, tracker.settings);
                    tracker.events = SdkUtils.concatArrays(restored, tracker.events);
                    File sendingFile = tracker.eventFile.sendingFile;
                    if (sendingFile.exists()) {
                        SdkUtils.deleteWithChecksum(sendingFile);
                    }
                }
                return;
            }

            default: {
                tracker.config = ConfigFetcher.fetchConfig(tracker.app, tracker.settings);

                ConsentCallback consentCallback = tracker.listener;
                if (consentCallback != null) {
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
                return;
            }
        }
    }
}
