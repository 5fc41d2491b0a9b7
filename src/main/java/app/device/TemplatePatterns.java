package app.device;

import java.util.regex.Pattern;

public final class TemplatePatterns {
    /**
     * Always 0. Nothing in this class reads or changes it.
     */
    public static final int defaultValue = 0;

    static {
        // The compiled ${...} pattern is not kept
        Pattern.compile("\\$\\{(.*?)\\}");
    }
}
