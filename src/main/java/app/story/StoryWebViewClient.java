/*
 * Handles page-finish and link events for a StoryFragment2's WebView. On the first page finish of
 * a ticker load, it may build and dispatch a didAppear event in the page: only when the app does
 * not skip it and the story's ads are enabled. The event's detail carries ad and device values. It
 * then clears the ticker flag in the fragment and in its arguments. Every link click goes to a
 * LinkClickListener instead of loading in the WebView.
 */
package app.story;

import links.LinkClickListener;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import at.orf.news.NewsApp;

import java.util.Map;
import java.util.Set;

// A client that handles web page lifecycle events and link clicks
public final class StoryWebViewClient extends WebViewClient {

    public final StoryFragment2 storyFragment;

    public StoryWebViewClient(StoryFragment2 storyFragment) {
        this.storyFragment = storyFragment;
    }

    @Override
    public void onLoadResource(WebView view, String url) {}

    @Override
    public void onPageFinished(WebView view, String url) {
        StoryFragment2 storyFragment = this.storyFragment;
        if (storyFragment.tickerLoad) {
            // Defaults that are kept unless the branch with profile variables finds landscape or a
            // wide screen.
            String viewport = "phone";
            String orientationString = "portrait";
            if (!storyFragment.app.skipAppearEvent && storyFragment.story.adConfig.enabled) {
                PackageInfo packageInfo = null;
                try {
                    // A failed lookup leaves packageInfo null, and the version falls back to
                    // "n/a".
                    packageInfo = storyFragment.getActivity().getPackageManager().getPackageInfo(storyFragment.getActivity().getPackageName(), 0);
                } catch (Exception ignored) {}

                // build the didAppear event; a failure while building it skips dispatching
                String jsString = null;
                try {
                    String adId = "n/a";
                    String appVersion;
                    if (packageInfo != null) {
                        appVersion = NewsApp.encode(packageInfo.versionName);
                    } else {
                        appVersion = NewsApp.encode("n/a");
                    }
                    String advertisingId = storyFragment.app.advertisingId;
                    String extraParams = "";
                    // A null or empty advertising id is sent as "n/a".
                    if (advertisingId != null && !advertisingId.equals("")) {
                        adId = storyFragment.app.advertisingId;
                    }
                    // The detail has two shapes. Without the flag, it is a flat object with fixed
                    // phone and portrait values. With it, profile variables are nested under
                    // aditionProfileVariables, and viewport, orientation, device make, model and
                    // user agent are filled in.
                    if (!storyFragment.app.useAdition) {
                        jsString = "javascript: var ev = document.createEvent('Event'); ev.initEvent('didAppear', false, false); ev.detail = {'sitePage': '"
                                + storyFragment.story.adConfig.sitePage + "', 'useAdition': " + storyFragment.app.useAdition + ", 'storyId': " + storyFragment.story.storyId
                                + ", 'platform': 'android', 'viewport': 'phone', 'appid': 'YOUR_APP_ID', 'limitadtrackingenabled': "
                                + storyFragment.app.limitAdTracking + ", 'appversion': '" + appVersion + "', 'orientation': 'portrait', 'aaid': '"
                                + adId + "', 'osversion': '" + Build.VERSION.RELEASE
                                + "', 'md5udid': ''}; window.dispatchEvent(ev);";
                    } else {
                        // Each entry adds one ",'key': 'value'" pair, both parts passed through
                        // NewsApp.encode. The leading comma joins the pairs to the user-agent
                        // entry. Example: a map {a=b, c=d} yields ",'a': 'b','c': 'd'" in the
                        // map's iteration order.
                        for (Map.Entry entry : (Set<Map.Entry>) storyFragment.story.profileVariables.entrySet()) {
                            String key = (String) entry.getKey();
                            String value = (String) entry.getValue();
                            String encodedKey = NewsApp.encode(key);
                            extraParams = extraParams + ",'" + encodedKey + "': '" + NewsApp.encode(value) + "'";
                        }
                        try {
                            // Configuration orientation 2 is landscape; any other value keeps
                            // "portrait".
                            if (storyFragment.getActivity().getResources().getConfiguration().orientation != 1
                                    && storyFragment.getActivity().getResources().getConfiguration().orientation == 2) {
                                orientationString = "landscape";
                            }
                        } catch (Exception ignored) {}
                        try {
                            // Screens at least 600 dp wide report "tablet", the same cut-off
                            // StoryFragment2 uses for its device value.
                            if (storyFragment.app.getScreenWidthDp() >= 600) {
                                viewport = "tablet";
                            }
                        } catch (Exception ignored) {}
                        jsString = "javascript: var ev = document.createEvent('Event'); ev.initEvent('didAppear', false, false); ev.detail = {'sitePage': '"
                                + storyFragment.story.adConfig.sitePage + "', 'useAdition': " + storyFragment.app.useAdition
                                + ", 'statCat': '" + storyFragment.story.statCategory
                                + "', 'aditionProfileVariables': {'platform': 'android', 'viewport': '" + viewport
                                + "', 'appid': 'YOUR-APP-ID', 'limitadtrackingenabled': '" + storyFragment.app.limitAdTracking
                                + "', 'appversion': '" + appVersion + "', 'orientation': '" + orientationString
                                + "', 'aaid': '" + NewsApp.encode(adId)
                                + "', 'osversion': '" + NewsApp.encode(Build.VERSION.RELEASE)
                                + "', 'md5udid': '', 'devmake': '" + NewsApp.encode(Build.BRAND)
                                + "', 'devmodel': '" + NewsApp.encode(Build.MODEL)
                                + "', 'user-agent': '" + NewsApp.encode(storyFragment.webView.getSettings().getUserAgentString()) + "'"
                                + extraParams + "}}; window.dispatchEvent(ev);";
                    }
                } catch (Exception ignored) {
                }
                // A null string means building failed, so no event is sent.
                if (jsString != null) {
                    try {
                        storyFragment.webView.loadUrl(jsString);
                    } catch (Exception ignored) {
                    }
                }
            }
            // Cleared whether or not an event was sent, so later page finishes in this fragment do
            // nothing here.
            storyFragment.tickerLoad = false;
            storyFragment.getArguments().remove("isTickerLoad");
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        StoryFragment2 storyFragment = this.storyFragment;
        new LinkClickListener(1, storyFragment.app, storyFragment.hostActivity, url, null, -1, false, true, false, null, -1).onClick(null);
        // Returning true keeps the WebView on the story, so the URL goes only to the listener.
        return true;
    }
}
