/*
 * Starts a forced send when offline mode is on and the events file on disk still holds events. The
 * file is read only to check that it is not empty; its events are not loaded into memory.
 */
package app.config;


import org.json.JSONArray;

import app.daltalix.store.EventStore;

public final class PendingSendTask extends SafeTask {
    public final Tracker tracker;

    public PendingSendTask(Tracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void doWork() {
        EventStore eventStore = tracker.eventFile;
        if (eventStore != null) {
            RemoteConfig remoteConfig = tracker.config;
            if (remoteConfig != null && remoteConfig.offlineMode) {
                JSONArray storedEvents = EventStore.readEventsFile(eventStore.eventsFile, tracker.settings);
                if (storedEvents != null && storedEvents.length() > 0) {
                    tracker.sendEvents(true, true);
                }
            }
        }
    }
}
