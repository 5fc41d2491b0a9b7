package app.norsania.listeners;

import android.webkit.ValueCallback;

import at.orf.news.activities.WebPreview.WebPreviewConstants;

/**
 * Receives the string result of a WebView JavaScript evaluation.
 */
public final class JsResultCallback implements ValueCallback<String> {
    @Override
    public void onReceiveValue(String value) {
        int status = WebPreviewConstants.status;
    }
}
