/*
 * Passes each WebView script result, cast to String, to TopVideosWebClient.onScriptResult.
 */
package at.orf.news.kotlin;

import android.webkit.ValueCallback;

public final class TopVideosScriptCallback implements ValueCallback {
    @Override
    public final void onReceiveValue(Object o) {
        TopVideosWebClient.onScriptResult((String) o);
    }
}
