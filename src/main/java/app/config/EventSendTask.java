/*
 * Prepares one event for sending: it copies the tracker's current consent state into an
 * EventPayload and queues a ConfigFetchTask that carries it, passing the forced flag through
 * unchanged.
 */
package app.config;

import android.app.Application;

public final class EventSendTask extends SafeTask {
    public final boolean forced;
    public final TrackingEvent sender;
    public final Tracker tracker;

    public EventSendTask(Tracker tracker, TrackingEvent sender, boolean forced) {
        this.tracker = tracker;
        this.sender = sender;
        this.forced = forced;
    }

    @Override
    public final void doWork() {

        Application application = tracker.app;
        String consentValue = tracker.consentValue;
        int level;
        // The default consent string is used when consent handling is off, when no parsed value
        // exists, or when the tracker is limited.
        if (!tracker.consentGranted || consentValue == null || tracker.limited) {
            consentValue = tracker.consentString;
        }
        // limited is checked before consentGranted, so a limited tracker reports level 0 even
        // while consent handling is on.
        if (tracker.limited) {
            level = 0;
        } else if (tracker.consentGranted) {
            level = tracker.consentLevel;
        } else {
            level = 1;
        }

        sender.application = application;
        final EventPayload eventPayload = new EventPayload(sender, consentValue, level);
        tracker.enqueue(new ConfigFetchTask(tracker, eventPayload, forced));
    }
}
