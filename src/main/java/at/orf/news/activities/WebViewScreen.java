package at.orf.news.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import at.orf.news.NewsApp;
import at.orf.news.R;

import base.ContentHost;

import links.LinkClickListener;

/**
 * Shows a page of the site in the app. Extras: "url", "orientation" ("landscape" or
 * "portrait"), "fullscreen", and "backToFront" / "backToTicker" for where leaving goes.
 */
public class WebViewScreen extends ContentHost {

    public String url;
    public WebView webView;
    public boolean backToFront;
    public boolean backToTicker;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (NewsApp) getApplication();
        final Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        if ("landscape".equals(extras.getString("orientation")))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (extras.getBoolean("fullscreen"))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        backToFront = extras.getBoolean("backToFront");
        backToTicker = extras.getBoolean("backToTicker");
        setContentView(R.layout.webviewscreen);

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                new LinkClickListener(5, app, WebViewScreen.this, link, null, -1, backToFront, backToTicker, false, null, -1).onClick(null);
                return true;
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        });
        loadPage(extras.getString("url"));
    }

    public void loadPage(String url) {
        this.url = url;
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack())
            webView.goBack();
        else
            leave();
    }

    private void leave() {
        if (backToFront)
            startActivity(new Intent(this, NorsaNia.class));
        else if (backToTicker)
            startActivity(new Intent(this, TickerScreen.class));
        finish();
    }
}
