/*
 * Drives a WebPageFragment's web view. After each page finishes it updates the fragment's state
 * and runs page scripts. It also decides where every tapped link goes, so no link is loaded by the
 * web view itself.
 */
package app.story;

import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import at.orf.news.NewsApp;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

public final class WeatherWebViewClient extends WebViewClient {
    public final WebPageFragment owner;


    /**
     * Load errors and resource loads are ignored.
     */
    @Override
    public void onReceivedError(WebView webView, int i, String desc, String failingUrl) {}

    @Override
    public void onLoadResource(WebView webView, String url) {}


    public WeatherWebViewClient(WebPageFragment fragment) { owner = fragment; }


    @Override
    public void onPageFinished(WebView webView, String url) {
        WebPageFragment fragment = this.owner;
        fragment.pageTitle = fragment.webView.getTitle();

        fragment.progressBar.setVisibility(View.GONE);

        try {
            // The consent script is injected only when enabled; if Didomi is not ready, the
            // exception is printed and the rest still runs.
            if (fragment.app.didomiEnabled) {
                Didomi.getInstance().updateSelectedLanguage("de");
                String javascript = Didomi.getInstance().getJavaScriptForWebView();
                fragment.webView.evaluateJavascript(javascript, new EvaluateResultCallback());
            }
        } catch (DidomiNotReadyException e) {
            e.printStackTrace();
        }

        // Each javascript: URL runs its script in the loaded page instead of navigating.
        fragment.webView.loadUrl("javascript: orfonapp.setStatCat(window.appOewaPath);");
        fragment.webView.loadUrl("javascript: orfonapp.setBannerPath(window.appAdPath);");

        if (fragment.oewaTriggered)
            fragment.webView.loadUrl("javascript: orfonapp.triggerOEWA(window.appOewaPath);");

        fragment.webView.loadUrl("javascript: orfonapp.setPageCanUrl($(\"link[rel=\'canonical\']\")[0].href);");

        // The search box gets focus only on the search page itself; on its result page the
        // keyboard is hidden instead.
        if ((fragment.searchFragment) && (!url.contains("searchresult")))
            fragment.webView.loadUrl("javascript: document.getElementsByName(\"search\")[0].focus();");

        if (url.contains("searchresult"))
            fragment.hideKeyboard();

        // The ad profile is sent once per flagged load, since the field and the isWeatherLoad
        // argument are both cleared.
        if (fragment.weatherLoad) {
            fragment.sendAdProfile();
            fragment.weatherLoad = false;
            fragment.getArguments().remove("isWeatherLoad");
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebPageFragment fragment;

        if (url.startsWith("mailto:")) {
            MailTo to = MailTo.parse(url);
            fragment = owner;
            fragment.startActivity(NewsApp.bulaWindow(to.getTo(), to.getSubject(), to.getBody(), to.getCc()));
            return true;
        } else if (("." + Uri.parse(url).getHost()).endsWith(".weather.example")) {
            WebPageFragment fragment0 = owner;
            fragment0.url = url;
            fragment0.loadTask = (WebPageFragment.PageLoadTask) fragment0.new PageLoadTask().execute(new String[]{url});
            return true;
        } else {
            // Other links go to an outside app, and a failure to start one is ignored.
            try {
                owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {}

            return true;
        }
    }
}
