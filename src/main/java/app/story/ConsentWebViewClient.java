/*
 * After each page load, injects the Didomi consent SDK's script into the host's WebView when the
 * app enables it. For a load flagged as a ticker load, it then dispatches the host's appear event
 * once and clears that flag in both the field and the fragment arguments. Every link the page
 * tries to open goes to a LinkClickListener.
 */
package app.story;

import links.LinkClickListener;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import at.orf.news.kotlin.ScriptResultCallback;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

public final class ConsentWebViewClient extends WebViewClient {

    public final StoryFragment3 host;

    public ConsentWebViewClient(StoryFragment3 host) {
        this.host = host;
    }

    @Override
    public void onLoadResource(WebView view, String url) {}

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            // inject the consent SDK's script into the page
            if (host.app.didomiEnabled) {
                Didomi.getInstance().updateSelectedLanguage("de");

                String javaScript = Didomi.getInstance().getJavaScriptForWebView();
                host.webView.evaluateJavascript(javaScript, new ScriptResultCallback(1));
            }

        } catch (DidomiNotReadyException e) {
            e.printStackTrace();
        }


        // A DidomiNotReadyException above skips only the script injection; this ticker step still
        // runs.
        if (host.tickerLoad) {
            host.dispatchAppearEvent();

            host.tickerLoad = false;
            host.getArguments().remove("isTickerLoad");

        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        new LinkClickListener(1, host.app, host.activity, url, null, -1, false, true, false, null, -1).onClick(null);
        // Returning true keeps the WebView on the current page, so the URL is handled only by the
        // listener.
        return true;
    }
}
