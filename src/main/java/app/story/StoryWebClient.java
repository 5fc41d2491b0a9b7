/*
 * Routes the single navigation of a popup WebView created by StoryChromeClient.onCreateWindow. The
 * temporary view is hidden and destroyed first, and then the URL runs through ordered rules much
 * like the story fragment's link router. chromeClient.fragment starts the activities, and
 * chromeClient.item.url stands for the current story. This router has no same-package pager switch
 * and no app.urlPatterns check, and every path returns true, so the popup itself never loads
 * anything.
 */
package app.story;

import android.content.ComponentName;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import at.orf.news.NewsApp;
import at.orf.news.activities.StoryScreen;
import at.orf.news.activities.WeatherScreen;
import at.orf.news.activities.WebPreview;
import at.orf.news.activities.WebViewScreen;

import java.util.regex.Pattern;

public final class StoryWebClient extends WebViewClient {
    /**
     * Gives access to the fragment, its app and the current item. One instance exists per popup.
     */
    public final StoryChromeClient chromeClient;

    public StoryWebClient(final StoryChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    /**
     * Returns true when the URL's host equals one of hosts, ignoring case. URIs without a host,
     * such as mailto links, give false.
     */
    private static boolean hostIs(String url, String... hosts) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String h : hosts) {
            if (h.equalsIgnoreCase(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs for the popup's first navigation. The temporary view is torn down before routing, since
     * here it only captures this URL, and the fragment starts all screens.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, final String url) {
        view.setVisibility(View.GONE);
        view.removeAllViews();
        view.destroy();

        // The fullscreen flag follows orientation only. Unlike the fragment's router, a
        // fullscreen=true query has no effect here.
        if(Pattern.matches("https?://([a-zA-Z0-9\\-]*\\.)?broadcaster\\.example/wahl/.*", url)){
            Intent myIntent = new Intent(this.chromeClient.fragment.getActivity(), WebViewScreen.class);
            Bundle params = new Bundle();
            params.putString("url", NewsApp.prepareUrl(url));

            if(url.contains("orientation=landscape")){
                params.putString("orientation", "landscape");
                params.putBoolean("fullscreen", true);
            } else {
                params.putString("orientation", "portrait");
                params.putBoolean("fullscreen", false);
            }
            myIntent.putExtras(params);
            this.chromeClient.fragment.startActivity(myIntent);

            return true;
        } else if (url.startsWith("mailto:")) {
            MailTo mt = MailTo.parse(url);
            Intent mailIntent = this.chromeClient.fragment.app.createMailIntent(mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
            this.chromeClient.fragment.startActivity(mailIntent);
            return true;
        } else if(hostIs(url, "wetter.broadcaster.example")) {
            Intent myIntent = new Intent(this.chromeClient.fragment.getActivity(), WeatherScreen.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            myIntent.putExtras(bundle);
            this.chromeClient.fragment.startActivity(myIntent);
            return true;
        } else if(hostIs(url, "broadcaster.example", "news.broadcaster.example", "www.broadcaster.example", "iptv.broadcaster.example") && url.contains("stories") && !url.equals(this.chromeClient.item.url)) {
            Intent intent = new Intent(this.chromeClient.fragment.getActivity(), StoryScreen.class);
            Bundle bundle = new Bundle();
            bundle.putString("urlToLoad", url.replace("#/", ""));
            intent.putExtras(bundle);
            this.chromeClient.fragment.startActivity(intent);
            return true;
        } else if(hostIs(url, "sport.broadcaster.example", "www.sport.broadcaster.example") && url.contains("stories") && this.chromeClient.fragment.getActivity().getPackageManager().getLaunchIntentForPackage("at.orf.sport") != null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("at.orf.sport", "at.orf.sport.activities.StoryScreen"));
            Bundle bundle = new Bundle();
            bundle.putString("externalCallUrlToLoad", url);
            intent.putExtras(bundle);
            this.chromeClient.fragment.startActivity(intent);
            return true;
        } else if (hostIs(url, "sport.broadcaster.example", "www.sport.broadcaster.example") && this.chromeClient.fragment.getActivity().getPackageManager().getLaunchIntentForPackage("at.orf.sport") != null){
            this.chromeClient.fragment.startActivity(this.chromeClient.fragment.getActivity().getPackageManager().getLaunchIntentForPackage("at.orf.sport"));
            return true;
        } else if (url.contains("tvthek.broadcaster.example/live/")){
            String[] explode = url.split("/");
            String liveId = explode[explode.length-1];
            if(liveId.equals("")){
                liveId = explode[explode.length-2];
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tvthek://live/" + liveId));
            try {
                this.chromeClient.fragment.startActivity(intent);
            } catch (Exception e) {
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                this.chromeClient.fragment.startActivity(intent2);
            }
            return true;
        }

        // Exactly listed excluded URLs, and /live/ pages on the main hosts, open in StoryScreen
        // with the URL unchanged.
        if (this.chromeClient.fragment.app.excludedUrls.contains(url) || (hostIs(url, "broadcaster.example", "www.broadcaster.example", "news.broadcaster.example") &&
                url.contains("/live/")
        )) {
            Intent myIntent = new Intent(this.chromeClient.fragment.getActivity(), StoryScreen.class);
            Bundle bundle = new Bundle();
            bundle.putString("urlToLoad", url);
            myIntent.putExtras(bundle);
            this.chromeClient.fragment.startActivity(myIntent);
            return true;
        } else if (Pattern.matches("https?://([a-zA-Z0-9\\-]*\\.)?broadcaster\\.example/.*", url)) {
            if(!url.equals(this.chromeClient.item.url)) {
                Intent myIntent = new Intent(this.chromeClient.fragment.getActivity(), WebPreview.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                myIntent.putExtras(bundle);
                this.chromeClient.fragment.startActivity(myIntent);
                return true;
            }
        }

        // Anything else goes to an ACTION_VIEW handler. A failure is ignored and the navigation
        // still counts as handled.
        try {
            Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
            this.chromeClient.fragment.startActivity(myIntent);
        } catch (Exception ignored) {
        }
        return true;
    }
}
