package app.config;

import java.io.File;

import app.daltalix.store.EventStore;

public final class QueueTask extends SafeTask {
    public final int mode;
    public final Tracker tracker;


    public QueueTask(Tracker tracker, int mode) {
        this.mode = mode;
        this.tracker = tracker;
    }

    @Override
    public final void doWork() {
        Tracker tracker = this.tracker;
        switch (this.mode) {
            // Mode 0 fills memory from the first file only in offline mode and only when memory is
            // empty, so events already held are never overwritten.
            case 0:
                if (tracker.eventFile != null) {
                    RemoteConfig remoteConfig = tracker.config;
                    if (remoteConfig != null && remoteConfig.offlineMode) {
                        if (tracker.events != null && tracker.events.length() > 0) {
                            tracker.events.length();
                            boolean debug = SessionTracker.debugLogging;
                        } else {
                            tracker.events = EventStore.readEventsFile((File) tracker.eventFile.first, tracker.settings);
                            if (tracker.events.length() > 0) {
                                tracker.events.length();
                                boolean debug = SessionTracker.debugLogging;
                            }
                        }
                    }
                }
                return;
            default:
                // Any other mode queues an unforced event send from source 1.
                ApplicationSource applicationSource = new ApplicationSource(1);
                tracker.enqueue(new EventSendTask(tracker, applicationSource, false));
                return;
        }
    }
}
