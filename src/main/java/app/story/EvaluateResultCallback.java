/*
 * Ignores the string result that WebView returns from evaluating a script.
 */
package app.story;

import android.webkit.ValueCallback;

public final class EvaluateResultCallback implements ValueCallback<String> {

    @Override
    public void onReceiveValue(String string) {
        // Do nothing
    }
}
