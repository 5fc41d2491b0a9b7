/*
 * Merges a batch of events into the tracker's in-memory list, writes the list to the events file,
 * and ends the current send. When a config exists, the saved copy is trimmed by its cache TTL. Any
 * sending file is then deleted. Clearing sendThread afterwards lets the optional follow-up
 * sendEvents call start a new upload.
 */
package app.config;

import java.io.File;

import org.json.JSONArray;

import app.daltalix.store.EventStore;

public final class FlushEventsTask extends SafeTask {
    public final Tracker tracker;
    public final boolean sendAfter;
    public final JSONArray events;

    public FlushEventsTask(Tracker tracker, JSONArray events, boolean sendAfter) {
        this.tracker = tracker;
        this.events = events;
        this.sendAfter = sendAfter;
    }

    @Override
    public final void doWork() {
        JSONArray newEvents = events;
        // An empty batch leaves memory untouched.
        if (newEvents.length() > 0) {
            tracker.events = SdkUtils.concatArrays(newEvents, tracker.events);
        }
        EventStore eventStore = tracker.eventFile;
        if (eventStore != null) {
            JSONArray storedEvents = tracker.events;
            RemoteConfig remoteConfig = tracker.config;
            // A null list writes nothing, and the file keeps its previous contents.
            if (storedEvents != null) {
                JSONArray filteredEvents = storedEvents;
                if (remoteConfig != null) {
                    filteredEvents = SdkUtils.filterRecent(storedEvents, remoteConfig.cacheTtl);
                }
                SdkUtils.saveFile(eventStore.eventsFile, filteredEvents.toString());
            }
            if (tracker.eventFile.sendingFile.exists()) {
                File sendingFile = tracker.eventFile.sendingFile;
                if (sendingFile.exists()) {
                    SdkUtils.deleteWithChecksum(sendingFile);
                }
            }
        }
        // sendEvents returns early while sendThread is set, so it has to be cleared before the
        // resend below.
        tracker.sendThread = null;
        if (sendAfter) {
            this.tracker.sendEvents(true, false);
        }
    }
}
