package app.config;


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
        switch (this.mode) {
            // Mode 0 fills memory from the events file only in offline mode and only when memory is
            // empty, so events already held are never overwritten.
            case 0:
                if (tracker.eventFile != null) {
                    RemoteConfig remoteConfig = tracker.config;
                    if (remoteConfig != null && remoteConfig.offlineMode) {
                        if (tracker.events == null || tracker.events.length() == 0) {
                            tracker.events = EventStore.readEventsFile(tracker.eventFile.eventsFile, tracker.settings);
                        }
                    }
                }
                return;
            default:
                // Any other mode queues an unforced event send from source 1.
                tracker.enqueue(new EventSendTask(tracker, new ApplicationSource(1), false));
                return;
        }
    }
}
