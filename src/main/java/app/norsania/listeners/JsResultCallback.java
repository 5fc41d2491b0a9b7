/*
 * Receives the results of evaluated JavaScript; onReceiveValue does nothing with them.
 */
package app.norsania.listeners;

import android.webkit.ValueCallback;

public final class JsResultCallback implements ValueCallback<String> {
    @Override
    public void onReceiveValue(String value) {
    }
}
