/*
 * Mode 0 stops the tracker's service holder. Any other mode ends an upload: it resets the events
 * file to an empty list and removes the sending file. It then replays a send that was requested
 * while the upload was busy, and clears sendThread.
 */
package app.config;

import java.io.File;

import org.json.JSONArray;

import app.daltalix.store.EventStore;

public final class ShutdownTask extends SafeTask {
    public final int mode;
    public final Tracker tracker;


    public ShutdownTask(Tracker tracker, int mode) {
        this.mode = mode;
        this.tracker = tracker;
    }

    @Override
    public final void doWork() {
        switch (this.mode) {
            case 0:
                tracker.store.stop(tracker.app);
                return;

            // Mode 1 writes an empty list to the events file and deletes the sending file.
            default:
                EventStore eventStore = tracker.eventFile;
                if (eventStore != null) {
                    JSONArray emptyEvents = new JSONArray();
                    RemoteConfig remoteConfig = tracker.config;
                    SdkUtils.saveFile(eventStore.eventsFile, (remoteConfig != null ? SdkUtils.filterRecent(emptyEvents, remoteConfig.cacheTtl) : emptyEvents).toString());
                    File sendingFile = tracker.eventFile.sendingFile;
                    if (sendingFile.exists()) {
                        SdkUtils.deleteWithChecksum(sendingFile);
                    }
                }

                // sendEvents sets sendPending when a forced send finds an upload in progress. The
                // flag is cleared before queuing so that the request is replayed only once.
                if (tracker.sendPending) {
                    tracker.sendPending = false;
                    tracker.sendEvents(true, true);
                }
                tracker.sendThread = null;
                return;
        }
    }
}
