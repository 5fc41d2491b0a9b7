/*
 * Static-only holder with a private constructor. Each call returns the default SharedPreferences
 * of the given application, the same store any other default-preference reader sees.
 */
package prefs;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The preferences the consent platform writes its IABTCF_* values to: the app's default ones. */
public final class PreferencesProvider {
    private PreferencesProvider() {
    }

    public static SharedPreferences getPreferences(Application application) {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }
}
