/*
 * Collects the library's log calls, but every method body discards its message. The only effects
 * are that logEvent calls toString on the payload and logPermissionWarning records each distinct
 * prefixed message in shownErrors.
 */
package app.config;

import java.util.HashSet;

public abstract class ConfigLog {
    /**
     * Cache to fire off warnings only once (for instance when there is a permission missing).
     */
    public static final HashSet<String> shownErrors = new HashSet<>();

    public static void logEvent(SessionType sessionType, EventPayload payload) {
        payload.toString();
    }

    public static void logInfo(String message) {
    }

    public static void logWarning(String message) {
    }

    public static void logDebug(String message) {
    }

    public static void logPermissionWarning(String message) {
        String msg = "Permission 'android.permission.ACCESS_NETWORK_STATE' is needed to ".concat(message);
        if (!shownErrors.contains(msg)) {
            shownErrors.add(msg);
        }
    }

    public static void logVerbose(String message) {
    }

    public static void logError(String message) {
    }
}
