/*
 * Decides whether one tracked event is sent, and queues it on the tracker. doWork reads the
 * tracker's remote config and checks the event against its activeEvents table. An active event has
 * its JSON appended to tracker.events, a SessionTask enqueued and sendEvents called. Inactive
 * events, and every event while the tracker is not started, are dropped. What happens on a device
 * with no connection depends on offlineMode and on the tracker's session type.
 */
package app.config;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigFetchTask extends SafeTask {
    public final Tracker tracker;
    public final EventPayload event;
    /**
     * Passed unchanged as the first argument of tracker.sendEvents.
     */
    public final boolean forceRefresh;

    public ConfigFetchTask(Tracker tracker, EventPayload event, boolean forceRefresh) {
        this.tracker = tracker;
        this.event = event;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void doWork() {
        if (!tracker.started) {
            return;
        }

        RemoteConfig config = tracker.config;

        // An event is active when the config lists "*" or its state under its identifier.
        boolean active = false;
        JSONObject activeEvents = config.activeEvents;
        if (activeEvents != null) {
            try {
                // getJSONArray throws JSONException when the identifier is missing or is not an
                // array, so an unlisted event ends as not active.
                JSONArray states = activeEvents.getJSONArray(event.identifier);
                if (states != null) {
                    for (int i = 0; i < states.length(); i++) {
                        String state = states.getString(i);
                        if (state.equals("*") || state.equals(event.state)) {
                            active = true;
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                // treated as not active
            }
        }

        if (active) {
            // In offline mode the event is queued without any connectivity check.
            if (config.offlineMode) {
                tracker.events.put(event.json);
                tracker.enqueue(new SessionTask(tracker, 0));
                ConfigLog.logEvent(tracker.settings, event);
                tracker.sendEvents(forceRefresh, true);
                return;
            }
            Application app = tracker.app;
            EventCounter counter = EventCounter.getInstance(app);
            switch (tracker.settings) {
                case SZM:
                    // With no connection, SZM only logs the event and does not add it to
                    // tracker.events; the SessionTask below is enqueued in both cases.
                    if (!NetworkUtils.isConnected(app)) {
                        ConfigLog.logEvent(tracker.settings, event);
                    } else {
                        tracker.events.put(event.json);
                        ConfigLog.logEvent(tracker.settings, event);
                    }

                    tracker.enqueue(new SessionTask(tracker, 0));
                    break;
                case OEWA:
                    // With no connection, OEWA neither logs nor queues the event and only raises
                    // the shared EventCounter by one.
                    if (!NetworkUtils.isConnected(app)) {
                        counter.add(1L);
                    } else {
                        tracker.events.put(event.json);
                        ConfigLog.logEvent(tracker.settings, event);
                    }
                    break;
                default:
                    break;
            }
            tracker.sendEvents(forceRefresh, true);
        }
    }
}
