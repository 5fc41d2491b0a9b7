package app.daltalix.store;

import app.config.SdkUtils;
import app.config.SessionTracker;
import app.config.SessionType;

import android.app.Application;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * The tracker's event files: {@code eventsFile} holds the saved queue, {@code sendingFile} the
 * batch under upload.
 */
public final class EventStore {
    public File eventsFile;

    public final File sendingFile;

    /**
     * Both files lie under files/daltalix. The mkdirs result is ignored, so a failed create only
     * surfaces when the files are used.
     */
    public EventStore(Application application) {
        File directory = new File(application.getFilesDir(), "daltalix");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        this.eventsFile = new File(directory, "events.dat");
        this.sendingFile = new File(directory, "sending.dat");
    }

    /**
     * Reads the stored events as a JSON array. Returns an empty array when the file is 2 MB or larger,
     * the session does not allow sending, the checksum does not match or the content cannot be read.
     */
    @SuppressWarnings("resource")
    public static JSONArray readEventsFile(File finalEventsFile, SessionType type) {
        // The threshold is 2 × 1024 × 1024 = 2,097,152 bytes. A file of 2,097,151 bytes gives
        // about 1.99999 and is still read.
        if (finalEventsFile.exists() && ((double) finalEventsFile.length() / 1024 / 1024 >= 2)) {
            // An oversized file goes to deleteWithChecksum and is never parsed.
            SdkUtils.deleteWithChecksum(finalEventsFile);
            return new JSONArray();
        }
        if (finalEventsFile.exists()) {
            SessionTracker tracker = SessionTracker.getTrackerFor(type);
            // Sending needs an active tracker with a non-empty identifier and a non-empty prefix.
            // The prefix comes from the tracker's own session type, not from the type argument.
            boolean send = tracker != null
                && tracker.isSessionActive() && tracker.getIdentifier() != null && ! tracker.getIdentifier().isEmpty()
                && ! SdkUtils.configPrefix(tracker.getSessionType()).isEmpty();
            if (!send) {
                return new JSONArray();
            }
            StringBuilder sb = new StringBuilder();
            try {
                // readLine drops line terminators, so the lines are joined without newlines before
                // the checksum check.
                try (BufferedReader rd = new BufferedReader(new FileReader(finalEventsFile))) {
                    String line;
                    while ((line = rd.readLine()) != null) {
                        sb.append(line);
                    }
                }
                String tracking = sb.toString();
                // An empty file skips the checksum check and yields an empty array.
                if (tracking.length() > 0) {
                    boolean valid = SdkUtils.verifyChecksum(finalEventsFile, tracking);
                    if (!valid) {
                        // On a checksum mismatch the file goes to deleteWithChecksum and the
                        // method falls through to an empty array.
                        SdkUtils.deleteWithChecksum(finalEventsFile);
                    } else {
                        try {
                            // If the top-level value is not an array, the cast throws
                            // ClassCastException, which the Exception catch turns into an empty
                            // array.
                            return (JSONArray) new JSONTokener(tracking).nextValue();
                        } catch (JSONException e) {
                        }
                    }
                }
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } catch (Exception e) {
            } catch (AssertionError e) {
            }
        }
        // Reached for a missing file, empty content, a checksum mismatch or any caught failure.
        return new JSONArray();
    }
}
