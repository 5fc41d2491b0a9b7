/*
 * Hosts a WebView for a page whose address arrives in the "url" intent extra, with an action bar
 * offering up navigation and sharing. Links to two fixed hosts and their subdomains stay in the
 * view. A special reload link reloads the starting page, and every other link goes to the system
 * through ACTION_VIEW. Page JavaScript reaches the activity through a bridge registered as
 * "orfonapp", which forwards tracking strings and opens audio or video. Back walks the WebView
 * history before closing the activity.
 */
package at.orf.news.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import at.orf.news.NewsApp;
import at.orf.news.R;

import app.norsania.listeners.VideoPlayerActivity;

import java.util.Locale;

/**
 * Suppresses the lint warning raised by enabling JavaScript further down.
 */
@SuppressLint("SetJavaScriptEnabled")
public class Special extends AppCompatActivity {
    public ActionBar actionBar;
    public NewsApp app;
    /**
     * Starting page address; the reload link loads it again, using Special.this.url because the
     * client callback's own url parameter shadows this field.
     */
    public String url;
    public WebView webView;

    @Override
    @SuppressLint("NewApi")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        // Initialize Action Bar
        actionBar = getSupportActionBar();
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Asks the activity to rebuild its options menu so the share item from onCreateOptionsMenu
        // appears.
        actionBar.invalidateOptionsMenu();

        // Initialize variables
        app = (NewsApp) getApplication();
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws.
        url = getIntent().getExtras().getString("url");
        webView = (WebView) findViewById(R.id.webview);

        // Disable overscroll
        if (app.sdkVersion >= 9) {
            webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        }

        /**
         * Handle event callbacks.
         */
        webView.setWebViewClient(new WebViewClient() {

            /**
             * Called when page is loaded.
             *
             * @param view Affected webview.
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                ((ProgressBar) findViewById(R.id.progress)).setVisibility(View.GONE);

                // Clear cache
                view.clearCache(true);
            }

            /**
             * Called when page is started loading.
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ((ProgressBar) findViewById(R.id.progress)).setVisibility(View.VISIBLE);
            }

            /**
             * Handle callback.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Let the webview load its own pages
                if (isAppPageUrl(url)) {
                    // Returning false lets the WebView load the page itself instead of leaving the
                    // app.
                    return false;
                } else if (url.contains("orfwahl14:///reload")) {
                    // Reload page
                    webView.loadUrl(Special.this.url);
                    // Returning true marks the reload link as handled, so the WebView does not try
                    // to navigate to it.
                    return true;
                }

                // Open external url
                try {
                    // Any exception here, such as no app handling the link, is swallowed and the
                    // click does nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // Do nothing
                }

                // True in every external case, so the WebView itself never navigates away from the
                // in-app hosts.
                return true;
            }
        });

        // Configure webview
        WebSettings webSettings = webView.getSettings();
        // Together with clearCache in onPageFinished, this keeps pages from being served out of
        // the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);

        // Show scrollbars over the content
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Add javascript bridge
        webView.addJavascriptInterface(new JavascriptBridge(), "orfonapp");

        // Launch url
        webView.loadUrl(url);
    }

    /**
     * Compares the lowercased host with each domain, requiring either an exact match or a dot just
     * before it. A host like "m." plus a listed domain matches, while one that merely ends with
     * the same text without that dot does not. Addresses without a host return false.
     */
    private static boolean isAppPageUrl(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        for (String domain : new String[]{"wva.orf.at", "wvi.orf.at"}) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wahl2014, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // Invokes WebView.onPause through reflection on destroy; any failure along the way is
            // ignored.
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);
        } catch (Exception ignored) {
        }
    }

    /**
     * Handle navigation and share menu clicks.
     *
     * @return true if handled.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Pauses the page's first audio element if it is playing, using the page's $
                // function, before the activity closes.
                webView.loadUrl("javascript: if ($('audio').get(0) && !$('audio').get(0).paused) { $('audio').get(0).pause(); }");
                finish();
                return true;

            case R.id.action_share:
                // Get url
                String url = webView.getUrl().replace("wva.orf.at", "orf.at");

                // Create sharing intent
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "ORF Wahl 14 Europa");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
                sharingIntent.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntent, "Story teilen"));

                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // Back steps through WebView history first and closes the screen only once no earlier page
        // remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public final class JavascriptBridge {

        /**
         * Track OEWA events.
         */
        @JavascriptInterface
        public void triggerOEWA(String oewaStats) {
            // The tracking string from the page is passed to the application unchanged.
            app.trackOewa(oewaStats);
        }

        /**
         * Open the audio url in an external player.
         */
        @JavascriptInterface
        public void playAudio(String url) {
            Intent audioIntent = new Intent(Intent.ACTION_VIEW);
            // The audio MIME wildcard lets any app that plays audio handle the address.
            audioIntent.setDataAndType(Uri.parse(url), "audio/*");
            startActivity(audioIntent);
        }

        /**
         * Start video player activity.
         */
        @JavascriptInterface
        public void playVideo(String url) {
            // Below that version the address goes out as a generic video view intent; otherwise it
            // goes to VideoPlayerActivity under the "videoUrl" extra.
            if (app.sdkVersion < 2) {
                Intent videoIntent = new Intent(Intent.ACTION_VIEW);
                videoIntent.setDataAndType(Uri.parse(url), "video/*");
                startActivity(videoIntent);
            } else {
                Intent videoIntent = new Intent(Special.this, VideoPlayerActivity.class);
                videoIntent.putExtra("videoUrl", url);
                startActivity(videoIntent);
            }
        }
    }
}
