package app.cookie;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Keeps track of the time at which cookies were added.
 */
public final class CookieTimestampRegistry implements Serializable {
    /**
     * Shared by every store: entries are set when a cookie is added or loaded, and dropped when it
     * is removed.
     */
    public static final transient HashMap creationTimes = new HashMap<>();
}
