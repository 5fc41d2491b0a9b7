/*
 * Normalises one value given by a caller: it strips control characters and surrounding blanks,
 * then truncates to the limit for its kind and logs a warning when it does.
 */
package app.config;

/**
 * Cleans a value given to the tracker: surrounding blanks and control characters go, and the value
 * is cut to the length its kind allows (1 an identifier, 2 a comment, 3 a category).
 */
public final class InputSanitizer {
    private static final int[] MAX_LENGTH = {0, 255, 255, 255};

    private InputSanitizer() {
    }

    public static String sanitizeValue(int kind, String value, String name) {
        if (value == null)
            return null;
        // Control characters are removed before trimming, so trim also reaches blanks that were
        // behind them: "\tab " becomes "ab".
        final String clean = value.replaceAll("\\p{Cntrl}", "").trim();
        // kind indexes MAX_LENGTH directly, so it must be 0 to 3; kind 0 cuts any non-empty value
        // to an empty string.
        final int max = MAX_LENGTH[kind];
        if (clean.length() > max)
            ConfigLog.logWarning(name + " is cut to " + max + " characters");
        return clean.length() > max ? clean.substring(0, max) : clean;
    }
}
