/*
 * Stateless helpers for the tracker: saving and checking files with a SHA-256 sidecar file,
 * filtering and joining event arrays, and building the prefixes and configuration URLs of each
 * session type. saveFile and verifyChecksum work as a pair: the sidecar holds the lowercase hex
 * hash of the text that was written, and reading code compares the text it loaded against that
 * hash. deleteWithChecksum removes both files, so no stale sidecar is left behind.
 */
package app.config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import at.orf.news.NewsApp;

/**
 * File, event and URL helpers of the tracker. A saved file is written with a checksum file beside
 * it, so a file changed or cut off outside the tracker is found out when it is read.
 */
public final class SdkUtils {

    private SdkUtils() {
    }

    /** The events of the array that were created less than ttlSeconds ago, in their order. */
    public static JSONArray filterRecent(JSONArray events, int ttlSeconds) {
        // The cutoff is in seconds, like the createdAt stamp. With now at 1000 and ttlSeconds at
        // 300 the cutoff is 700, so an event created at 700 stays and one created at 699 goes.
        final long oldest = System.currentTimeMillis() / 1000 - ttlSeconds;
        final JSONArray recent = new JSONArray();
        for (int i = 0; i < events.length(); i++) {
            final JSONObject event = events.optJSONObject(i);
            // Entries that are not objects, and events without a creation time (read as 0), are
            // dropped.
            if (event != null && event.optLong(EventPayload.CREATED, 0) >= oldest)
                recent.put(event);
        }
        return recent;
    }

    /**
     * Writes content first and its checksum second; an existing file is overwritten.
     */
    public static void saveFile(File file, String content) {
        try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            out.write(content);
        } catch (IOException e) {
            ConfigLog.logError("Could not save " + file.getName() + ": " + e);
            // No checksum is written after a failed save. A sidecar from an earlier save stays in
            // place and is compared against whatever text is read later.
            return;
        }
        try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(checksumFile(file)), StandardCharsets.UTF_8)) {
            out.write(checksum(content));
        } catch (IOException e) {
            ConfigLog.logError("Could not save the checksum of " + file.getName() + ": " + e);
        }
    }

    public static void deleteWithChecksum(File file) {
        file.delete();
        // Both deletions ignore their results, so a missing file or sidecar is not an error.
        checksumFile(file).delete();
    }

    /** Whether content is what the file's checksum file says was saved. */
    public static boolean verifyChecksum(File file, String content) {
        try {
            // A missing or unreadable sidecar counts as a mismatch.
            final String saved = new String(java.nio.file.Files.readAllBytes(checksumFile(file).toPath()), StandardCharsets.UTF_8);
            return saved.equals(checksum(content));
        } catch (IOException e) {
            return false;
        }
    }

    /** The file-name prefix of a session type's files and resources, such as "oewa_". */
    public static String configPrefix(SessionType type) {
        return type.code.toLowerCase(Locale.ROOT) + "_";
    }

    /** Where a session type's remote configuration is fetched. */
    public static String configUrl(SessionType type) {
        return NewsApp.instance.serviceUrl("measurementConfigPath") + type.code.toLowerCase(Locale.ROOT);
    }

    /**
     * True when value shares a bit with any flag. With flags {1, 4}, value 6 matches through 4 and
     * value 2 matches none; an empty array always gives false.
     */
    public static boolean matchesAnyFlag(int[] flags, int value) {
        for (int flag : flags) {
            if ((value & flag) != 0)
                return true;
        }
        return false;
    }

    /** A new array with the events of first, then those of second. */
    public static JSONArray concatArrays(JSONArray first, JSONArray second) {
        final JSONArray all = new JSONArray();
        try {
            // Elements are copied as references, so nested objects stay shared with the input
            // arrays.
            for (int i = 0; i < first.length(); i++)
                all.put(first.get(i));
            for (int i = 0; i < second.length(); i++)
                all.put(second.get(i));
        } catch (JSONException e) {
            ConfigLog.logError("Could not join events: " + e);
        }
        return all;
    }

    private static File checksumFile(File file) {
        // The sidecar sits beside the file and takes the file's name with ".sha256" appended.
        return new File(file.getPath() + ".sha256");
    }

    private static String checksum(String content) {
        try {
            final StringBuilder hex = new StringBuilder();
            // Each byte becomes two lowercase hex digits, 64 digits in all.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this only signals a broken runtime.
            throw new IllegalStateException(e);
        }
    }
}
