/*
 * Builds the JSON form of one tracked event when it is constructed, stamping it with the consent,
 * the level and the current time. The queue stores and uploads that JSON, and toString gives it as
 * text.
 */
package app.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tracked event as the tracker queues and uploads it: its type and state with the consent and
 * the consent level in force when it was tracked.
 */
public final class EventPayload {
    /** The key of the event's creation time in seconds. */
    public static final String CREATED = "createdAt";

    public final String identifier;
    public final String state;
    public final JSONObject json = new JSONObject();

    public EventPayload(TrackingEvent event, String consent, int level) {
        this.identifier = event.getType();
        this.state = event.state;
        try {
            json.put("identifier", identifier);
            json.put("state", state);
            json.put("category", event.category);
            // org.json drops a key whose value is null, so a missing comment or category leaves no
            // key at all.
            json.put("comment", event.comment);
            if (event.parameters != null)
                json.put("parameter", new JSONObject(event.parameters));
            json.put("consent", consent);
            json.put("level", level);
            // Whole seconds since the epoch, the unit that SdkUtils.filterRecent compares against
            // its TTL.
            json.put(CREATED, System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            // A failure leaves json with only the keys put so far, and the payload is still
            // created.
            ConfigLog.logError("Could not build the event: " + e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
