package app.config;

import android.app.Application;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONArray;

import app.daltalix.store.EventStore;

/**
 * Mode 0 saves the in-memory events to the first file; other modes run the start-up sequence.
 */
public final class SessionTask extends SafeTask {
    public final int mode;
    public final Tracker tracker;


    public SessionTask(Tracker tracker, int mode) {
        this.mode = mode;
        this.tracker = tracker;
    }

    @Override
    public final void doWork() {
        Tracker tracker = this.tracker;
        switch (this.mode) {
            case 0:
                if (tracker.eventFile != null) {
                    tracker.events.length();
                    tracker.events.toString();
                    EventStore eventStore = tracker.eventFile;
                    JSONArray storedEvents = tracker.events;
                    RemoteConfig remoteConfig = tracker.config;
                    if (storedEvents != null) {
                        JSONArray filteredEvents = storedEvents;
                        if (remoteConfig != null) {
                            filteredEvents = SdkUtils.filterRecent(storedEvents, remoteConfig.cacheTtl);
                        }
                        SdkUtils.saveFile((File) eventStore.first, filteredEvents.toString());
                    }
                }
                return;
            default: {
                Application application = tracker.app;
                SessionType settings = tracker.settings;
                // A missing bundled config resource is treated as a fatal setup error and stops
                // start-up.
                if (RemoteConfig.getRawResourceId(application, settings) == 0) {
                    throw new RuntimeException("The DaltaLix default config file could not be found! Please make sure you included the DaltaLix Library correctly (see Integration Guide)!");
                }
                Application app = tracker.app;
                tracker.eventFile = new EventStore(app);

                try {
                    // The stored config is preferred. Only when no file exists is the bundled raw
                    // config loaded and saved in its place; other load failures are swallowed.
                    RemoteConfig.loadStoredConfig(app, settings);
                } catch (FileNotFoundException e) {
                    boolean debug = SessionTracker.debugLogging;

                    try {
                        RemoteConfig.loadRawConfig(app, settings).save(app, settings);

                        boolean loadedDebug = SessionTracker.debugLogging;
                    } catch (Exception e2) {
                        e2.toString();
                        e2.getMessage();
                        boolean errorDebug = SessionTracker.debugLogging;
                    }
                } catch (Exception e3) {

                    e3.toString();
                    e3.getMessage();
                    boolean debug = SessionTracker.debugLogging;
                }
                // Queued ahead of the config fetch so events left in the second file are merged
                // back first.
                tracker.enqueue(new StartupTask(tracker, 0));

                if (!tracker.started) {
                    StringBuilder builder = new StringBuilder().append(settings.code).append(" -> privacySetting: ");
                    int privacySetting = tracker.privacySetting;
                    // Maps 1, 2 and 3 to the labels shown and any other value to "null". This runs
                    // only on the first start, before started is set.
                    builder.append(privacySetting != 1 ? privacySetting != 2 ? privacySetting != 3 ? "null" : "PIO" : "LIN" : "ACK");
                    boolean debug = SessionTracker.debugLogging;
                    tracker.started = true;
                }
                boolean debug = SessionTracker.debugLogging;

                tracker.enqueue(new StartupTask(tracker, 1));

                // started is already true here, so this forced send is not turned away and sends
                // whatever the merge restored.
                tracker.sendEvents(true, true);
                return;
            }
        }
    }
}
