/*
 * Shows the license text bundled in the app's assets in a web view, under a two-part title set in
 * a font loaded from the assets. A tap on the licenses label or on the home button closes the
 * screen. Opening and leaving each replace the default window animation with a fade pair: one pair
 * is set in onCreate and the other in onPause.
 */
package at.orf.news.activities;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import at.orf.news.NewsApp;
import at.orf.news.R;

import base.ContentHost;

/**
 * Activity für die Anzeige der Lizenzinformationen.
 */

public class Licenses extends ContentHost {

    /**
     * The lint check is suppressed because the newer-API call below is guarded by the app's own
     * stored SDK level, not by Build.VERSION directly.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app object must be set before the version check further down reads its sdkVersion.
        app = (NewsApp) getApplication();
        setContentView(R.layout.licenses);
        // Called right after setContentView, so this screen's entry uses the fade pair instead of
        // the default animation.
        overridePendingTransition(R.anim.alpha_out, R.anim.alpha_semi_out);

        final TextView txtTitle1 = (TextView) findViewById(R.id.title1);
        final TextView txtTitle2 = (TextView) findViewById(R.id.title2);
        final Typeface titlefont = Typeface.createFromAsset(getAssets(),
                "fonts/ORFUniversalCondTX_A_Medium.ttf");
        txtTitle1.setText("broadcaster.example");
        txtTitle2.setText("News");

        txtTitle1.setTypeface(titlefont);
        txtTitle2.setTypeface(titlefont);

        final View txtWelcome = findViewById(R.id.txtLicenses);

        // The licenses label doubles as a close control: a tap finishes the screen.
        txtWelcome.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View v) {
                finish();
            }
        });

        final WebView webView = (WebView) findViewById(R.id.licensesWebview);
        final WebSettings webSettings = webView.getSettings();
        // LOAD_NO_CACHE makes the page load again from the assets each time it is shown.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // setMediaPlaybackRequiresUserGesture exists only from API 17 on, so older devices skip
        // it.
        if (app.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.loadUrl("file:///android_asset/licenses");
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The up button finishes this screen and returns to the one that opened it, rather
            // than starting a parent screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set in onPause, so the exit fade plays however the screen is left, whether it finishes
        // or another screen covers it.
        overridePendingTransition(R.anim.alpha_in, R.anim.fadein_slidedown);
    }

    public NewsApp app;
}
