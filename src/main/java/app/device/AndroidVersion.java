package app.device;

import android.os.Build;

/**
 * Detects the current Android version on the device.
 */
public final class AndroidVersion {
    /**
     * True on API 26 (Oreo) and later.
     */
    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
