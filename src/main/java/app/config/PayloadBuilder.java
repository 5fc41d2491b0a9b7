/*
 * Assembles the JSON body of a configuration request step by step. The constructor sets the
 * session type code, then addApplicationInfo and addLibraryInfo each add one nested object, and
 * the caller reads payload when it is done.
 */
package app.config;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** The body of the configuration request: the app and the tracker that ask. */
public final class PayloadBuilder {
    public final JSONObject payload = new JSONObject();
    private final Application app;

    public PayloadBuilder(Application app, SessionType type) throws JSONException {
        this.app = app;
        payload.put("sessionType", type.code);
    }

    public void addApplicationInfo() throws Exception {
        // Throws when the package manager cannot find the app's own package info, and nothing is
        // added to payload in that case.
        final PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        payload.put("application", new JSONObject().put("packageName", app.getPackageName())
                .put("versionName", info.versionName).put("osVersion", Build.VERSION.RELEASE));
    }

    public void addLibraryInfo() throws JSONException {
        payload.put("library", new JSONObject().put("name", "DaltaLix").put("version", "1.0"));
    }
}
