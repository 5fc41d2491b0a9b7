/*
 * Turns a Date into a timestamp with second precision and a numeric zone offset, in the device's
 * default time zone. A new formatter is built on each call because SimpleDateFormat is not
 * thread-safe.
 */
package app.config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats dates for the tracker's log. */
public final class DateFormatter {
    private DateFormatter() {
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT).format(date);
    }
}
