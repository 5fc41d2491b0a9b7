/*
 * Handles a WebView's page events for NorsaNia. After each finished page other than about:blank,
 * it injects a script that, 500 ms later, reports ad availability, size and title to the page's
 * app bridge. Load errors reset the screen's flags, and every navigation is handed to an external
 * ACTION_VIEW intent.
 */
package app.norsania.listeners;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import at.orf.news.activities.NorsaNia;

/**
 * loadFailed is set on an error. Once true, it stops the ad-check script from being injected on
 * later page finishes.
 */
public final class PreviewWebViewClient extends WebViewClient {
    public boolean loadFailed = false;
    public final NorsaNia screen;

    public PreviewWebViewClient(NorsaNia screen) {
        this.screen = screen;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // adwidth and adheight are read as page globals. checkAd is true only when isAdAvailable
        // is defined and true, and getTitle falls back to Werbung when adTitle is undefined.
        if (!loadFailed && !url.equals("about:blank")) {
            view.loadUrl(
                    "javascript: " +
                            "function checkAd() { return (typeof isAdAvailable !== 'undefined' && isAdAvailable==true); }; " +
                            "function getTitle() { if (typeof adTitle=='undefined') return 'Werbung'; else return adTitle; }; " +
                            "window.setTimeout( function() { " +
                            "orfonapp.checkParallaxAdAvailable(checkAd(), adwidth, adheight, getTitle(), false); }, " +
                            "500);");
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        loadFailed = true;
        screen.resetFlags();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("ext-http")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.substring("ext-".length())));
            screen.startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            screen.startActivity(intent);
        }
        // Returning true keeps every navigation out of this WebView, so only loadUrl calls change
        // the page shown here.
        return true;
    }
}
