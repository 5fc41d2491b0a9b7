package app.device;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class DeviceFeatures {
    public static Boolean isWatch = null;
    public static Boolean hasCnFeature = null;
    public static Boolean firstExtraFeature;
    public static Boolean secondExtraFeature;

    /**
     * Returns true for a watch below API 24, otherwise only when the "cn.google" feature is
     * present and the device runs below Oreo or on API 30 and later.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean isSpecialDevice(Context context) {
        PackageManager pm = context.getPackageManager();
        // A null cache field means the feature has not been queried yet. After the first query,
        // the result is reused.
        if (isWatch == null) {
            isWatch = pm.hasSystemFeature(PackageManager.FEATURE_WATCH);
        }

        final boolean result;
        // A watch below API 24 returns true without querying "cn.google".
        if (isWatch && Build.VERSION.SDK_INT < 24)
            result = true;
        else if (hasCnFeature == null) {
            hasCnFeature = context.getPackageManager().hasSystemFeature("cn.google");
            result = hasCnFeature && (!AndroidVersion.isOreoOrLater() || Build.VERSION.SDK_INT >= 30);
        } else {
            result = hasCnFeature && (!AndroidVersion.isOreoOrLater() || Build.VERSION.SDK_INT >= 30);
        }
        return result;
    }

}
