/*
 * Runs one upload attempt from the tracker's queue. It wraps the events with the tracker's client
 * id and the session type code, posts them as JSON to the upload URL of that type, and then
 * enqueues the follow-up task on the same tracker: a shutdown step after success, or a flush of
 * the same events after failure.
 */
package app.config;

import android.app.Application;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import at.orf.news.NewsApp;

/**
 * Uploads a batch of events to the measurement endpoint. After a success the tracker clears what
 * it kept of the batch; after a failure it puts the batch back and, with retry, tries once more.
 */
public final class UploadThread implements Runnable {
    public final Application app;
    public final JSONArray events;
    public final SessionType type;
    public final boolean retry;

    public UploadThread(Application app, JSONArray events, SessionType type, boolean retry) {
        this.app = app;
        this.events = events;
        this.type = type;
        this.retry = retry;
    }

    @Override
    public void run() {
        final Tracker tracker = SessionTracker.getTrackerFor(type).session;
        boolean sent = false;
        HttpURLConnection connection = null;
        try {
            // The batch is built inside the try, so a JSON error counts as a failed upload.
            final JSONObject batch = new JSONObject().put("offer", tracker.clientId).put("sessionType", type.code)
                    .put("events", events);
            connection = (HttpURLConnection) new URL(NewsApp.instance.serviceUrl("measurementUploadPath")
                    + type.code.toLowerCase(Locale.ROOT)).openConnection();
            // setDoOutput makes HttpURLConnection send a POST carrying the body written below.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(batch.toString().getBytes(StandardCharsets.UTF_8));
            }
            final int status = connection.getResponseCode();
            // Only a 2xx status counts as sent; a redirect or an error status is handled like a
            // network failure.
            sent = status >= 200 && status < 300;
        } catch (Exception e) {
            ConfigLog.logWarning("<" + type.code + "> Upload failed: " + e);
        } finally {
            // Disconnecting in finally frees the connection whether or not the exchange succeeded.
            if (connection != null)
                connection.disconnect();
        }
        // Runs after the connection is closed, on every path, so each attempt hands the tracker
        // exactly one follow-up task.
        tracker.enqueue(sent ? new ShutdownTask(tracker, 1) : new FlushEventsTask(tracker, events, retry));
    }
}
