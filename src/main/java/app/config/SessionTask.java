/*
 * Mode 0 writes the tracker's in-memory events to the events file, trimmed by the cache TTL when a
 * config is loaded. Any other mode initializes the tracker. It requires a bundled default config
 * resource, creates the event store and makes sure a stored config exists. It then queues
 * restoring the sending file and fetching the config, and finally requests a forced send.
 */
package app.config;

import android.app.Application;

import java.io.FileNotFoundException;

import org.json.JSONArray;

import app.daltalix.store.EventStore;

public final class SessionTask extends SafeTask {
    public final int mode;
    public final Tracker tracker;


    public SessionTask(Tracker tracker, int mode) {
        this.mode = mode;
        this.tracker = tracker;
    }

    @Override
    public final void doWork() {
        switch (this.mode) {
            case 0:
                if (tracker.eventFile != null) {
                    EventStore eventStore = tracker.eventFile;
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
                }
                return;
            default: {
                Application application = tracker.app;
                SessionType settings = tracker.settings;
                // A resource id of 0 means no matching raw resource exists, so initialization
                // stops with an exception.
                if (RemoteConfig.getRawResourceId(application, settings) == 0) {
                    throw new RuntimeException("The DaltaLix default config file could not be found! Please make sure you included the DaltaLix Library correctly (see Integration Guide)!");
                }
                Application app = tracker.app;
                tracker.eventFile = new EventStore(app);

                // If no stored config exists, one is built from the raw resource and saved. Any
                // other load error, and any failure to save, is ignored, so startup goes on.
                try {
                    RemoteConfig.loadStoredConfig(app, settings);
                } catch (FileNotFoundException e) {
                    try {
                        RemoteConfig.loadRawConfig(app, settings).save(app, settings);
                    } catch (Exception ignored) {
                    }
                } catch (Exception e) {
                }
                // Queued ahead of the config fetch so events left in the sending file are merged
                // back first.
                tracker.enqueue(new StartupTask(tracker, 0));

                // started has to be true before the send below, because sendEvents does nothing
                // while it is false.
                if (!tracker.started) {
                    tracker.started = true;
                }

                tracker.enqueue(new StartupTask(tracker, 1));

                tracker.sendEvents(true, true);
                return;
            }
        }
    }
}
