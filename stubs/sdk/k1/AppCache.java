/* Part of the audience panel's SDK stand-in (see k1.ConnectData): the app's panel connection. */
package k1;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppCache {
    private AppCache() {}

    /** Stores the connection (the panel user, process and SUI of the link) under "suiId" in the preferences "Settings". */
    public static void onConnected(ConnectData data, Context context) {
        JSONObject sui = new JSONObject();
        try {
            sui.put("pid", data.pid).put("paneluserid", data.paneUserId).put("processid", data.processId)
                    .put("suigenerator", data.suiGenerator).put("suitp", data.suiTp);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putString("suiId", sui.toString()).apply();
    }
}
