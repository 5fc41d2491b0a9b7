/*
 * Part of the stand-in for the audience panel's SDK (see k1.ConnectData), which no registry serves:
 * finds an app's entry in the panel's state object.
 */
package c6;

import java.util.Iterator;

import org.json.JSONObject;

public final class StateLookup {
    private StateLookup() {}

    /** The key of state that stands for scheme ("scheme", "scheme:" or "scheme://", any case), or null. */
    public static String findKey(JSONObject state, String scheme) {
        if (scheme == null) {
            return null;
        }
        for (Iterator<String> keys = state.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.replaceFirst(":(//)?$", "").equalsIgnoreCase(scheme)) {
                return key;
            }
        }
        return null;
    }
}
