/*
 * Shows the page given by the "url" extra in a WebView that has JavaScript enabled and caching
 * turned off, with a close button that finishes the activity. Link loads routed through
 * shouldOverrideUrlLoading stay in the WebView only when the URL starts with the fixed ad host
 * prefix. Any other URL is handed to the system as an ACTION_VIEW intent, and the activity then
 * finishes. The same slide animation pair is applied when the activity opens and when it pauses.
 */
package app.norsania.listeners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import at.orf.news.R;

@SuppressLint("SetJavaScriptEnabled")
public final class AdWebActivity extends Activity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_web);
        overridePendingTransition(R.anim.menu_slide_up, R.anim.menu_slide_down9);
        Bundle extras = getIntent().getExtras();
        // getExtras() is not null-checked, so the launching intent must carry an extras bundle
        // that holds a "url" string.
        String url = extras.getString("url");

        ImageView closeButton = (ImageView) findViewById(R.id.close_ad_web);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.web_ad);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        // Pages are fetched from the network instead of the cache, and onPageFinished also wipes
        // the cache after each load.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ((ProgressBar) findViewById(R.id.progressBar_web_ad)).setVisibility(View.GONE);
                // Passing true also removes disk-cached files, not just in-memory resources.
                view.clearCache(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                String adUrl = "http://ad.adworx.at";
                // A URL starting with the ad prefix is loaded in this WebView and marked as
                // handled; any other scheme or host goes to the else branch.
                if (url.startsWith(adUrl)) {
                    webView.loadUrl(url);
                    return true;
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url)));
                        finish();
                        return true;
                    } catch (Exception e) {
                        finish();
                        return true;
                    }
                }
            }
        });

        webView.loadUrl(url);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reapplies the opening animation pair when the activity leaves the foreground.
        overridePendingTransition(R.anim.menu_slide_up, R.anim.menu_slide_down9);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any reflection failure is swallowed so that destruction completes.
        try {
            // Clean up WebView pause for activity destroy
            Class.forName("android.webkit.WebView").getMethod("onPause").invoke(webView);
        } catch (Exception ignored) {
        }
    }
}
