/*
 * WebViewClient for the weather page. After each load that reported no error, it injects a script
 * that, 500 ms later, passes to orfonapp.checkAdAvailable whether the page defines isAdAvailable
 * as true. Every URL routed through shouldOverrideUrlLoading is handed to the system as
 * ACTION_VIEW and is never loaded in the WebView.
 */
package app.norsania.listeners;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import at.orf.news.activities.WeatherScreen;

public final class WeatherWebViewClient extends WebViewClient {
    public final WeatherScreen screen;
    public final WebView webView;
    /**
     * Set by onReceivedError and cleared at the end of every onPageFinished, so an error skips the
     * ad check for that one load only.
     */
    public boolean hasError = false;

    public WeatherWebViewClient(WeatherScreen screen, WebView webView) {
        this.screen = screen;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if(!hasError) {
            // The typeof guard makes checkAd return false instead of throwing when the page does
            // not define isAdAvailable.
            webView.loadUrl("javascript: " +
                    "function checkAd() {" +
                    " return (typeof isAdAvailable !== 'undefined' && isAdAvailable==true);" +
                    " } " +
                    "window.setTimeout( function() { orfonapp.checkAdAvailable(checkAd()); }, 500);");
        }
        hasError = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        hasError = true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            Intent intent;
            // Stripping the four-character "ext-" prefix leaves a URL that starts with "http".
            if (url.startsWith("ext-http")) {
                // Links prefixed with "ext-" carry the real URL after the prefix
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.substring("ext-".length())));
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            // A failure to start an activity is ignored, and true is returned in every case.
            screen.startActivity(intent);
        } catch (Exception ignored) {
        }
        return true;
    }
}
