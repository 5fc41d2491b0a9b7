/*
 * Routes a tap on a link to the screen, external app or in-place page load that should show it.
 * The constructor takes a click type from 0 to 6 and keeps only the data that type needs: the
 * story item with its package index and preview flag for 0, the link card and story index for 2,
 * and just the url for the rest. onClick first runs side effects such as tracking and flags on the
 * hosting activity, then parses the url and tries routing rules in a fixed order, each ending in
 * one launch or load. findStoryPosition maps a story id to its place in app.appState so that short
 * news can open in the ticker.
 */
package links;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import at.orf.news.NewsApp;
import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.StoryScreen;
import at.orf.news.activities.TickerScreen;
import at.orf.news.activities.WeatherScreen;
import at.orf.news.activities.WebPreview;
import at.orf.news.activities.WebViewScreen;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Pattern;

import model.LinkCard;
import model.StoryCategory;
import model.StoryItem;
import model.StoryItem2;

public final class LinkClickListener implements View.OnClickListener {
    /**
     * Selects both the constructor branch and most routing in onClick; the unguarded casts in
     * onClick assume type 4 runs inside a WebPreview and type 5 inside a WebViewScreen.
     */
    public final int clickType;
    public final NewsApp app;
    public final Activity activity;
    /**
     * Stays -1 unless type is 0; type 0 items reach StoryScreen through this index, including the
     * fallback after a failed sport launch.
     */
    public int packageIndex = -1;
    /**
     * Copied from the story item for type 0 or from the link card for type 2; only those two types
     * read it, and only after every host rule above that branch has declined the url.
     */
    public boolean useWebPreview = false;
    public StoryItem storyItemRef = null;
    /**
     * Set only for type 2, where onClick treats it as a story id for findStoryPosition and uses it
     * only when above 0.
     */
    public int storyIndex = -1;
    public LinkCard storyRef = null;

    /**
     * The two return flags are forwarded as extras; every builder tests backToTicker first, so
     * when both are set only backToTicker is sent.
     */
    public final boolean backToFront;
    public final boolean backToTicker;
    /**
     * Read only for type 3, to tell the front activity that a web scroll is pending.
     */
    public final boolean fromFront;

    /**
     * For type 0 this comes from item.url and the url argument is ignored; an unknown type leaves
     * it null.
     */
    public String url = null;

    public StoryItem storyItem = null;

    /**
     * Arguments a type does not use are ignored, so callers may pass null for them, but type 0
     * dereferences item and type 2 dereferences link.
     */
    public LinkClickListener(int type, NewsApp app, Activity activity, String url, StoryItem item, int packageIndex, boolean backToFront, boolean backToTicker, boolean fromFront, LinkCard link, int storyIndex) {
        this.clickType = type;
        this.app = app;
        this.activity = activity;
        this.backToFront = backToFront;
        this.backToTicker = backToTicker;
        this.fromFront = fromFront;

        switch(clickType) {
            case 0: { // story item
                this.url = item.url;
                storyItem = item;
                this.packageIndex = packageIndex;
                useWebPreview = storyItem.webPreview;
                break;
            }
            case 1: { // link
                this.url = url;
                break;
            }
            case 2: { // link inside a story
                this.url = url;
                storyItemRef = item;
                storyRef = link;
                useWebPreview = storyRef.webPreview;
                this.storyIndex = storyIndex;
                break;
            }
            case 3: { // tracked link
                this.url = url;
                break;
            }
            case 4: { // link inside a WebPreview
                this.url = url;
                break;
            }
            case 5: { // link inside a WebViewScreen
                this.url = url;
                break;
            }
            case 6: { // link opened directly in a StoryScreen
                this.url = url;
                break;
            }
        }
    }

    /**
     * Returns category index, index within the category and continuous index of the story with the given id.
     */
    public ArrayList<Integer> findStoryPosition(String id) {
        // Returns [categoryIndex, indexInCategory, continuousIndex], or null when there is no
        // state or no match. The id is compared with item.storyId. Example: with categories of 3 and 2
        // items, the second item of the second category gives [1, 1, 4].
        if(app.appState == null)
            return null;
        // continuousIndex counts every item before the match across all categories, so it is the
        // position in one flattened list.
        int continuousIndex = 0;
        int categoryIndex = -1;
        for(StoryCategory category : app.appState.storyCategories) {
            categoryIndex++;
            int storyIndex = -1;
            for(StoryItem2 item : category.stories) {
                storyIndex++;
                // The first match is returned, so a duplicate id further on is never reported.
                if(item.storyId.equals(id)) {
                    ArrayList<Integer> returnValues = new ArrayList<>();
                    returnValues.add(categoryIndex);
                    returnValues.add(storyIndex);
                    returnValues.add(continuousIndex);
                    return returnValues;
                }
                continuousIndex++;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Type 2 reports the opened link to its StoryScreen before routing; the try means a
        // different host activity or a failure there never blocks navigation.
        if(clickType == 2) {
            try {
                ((StoryScreen)activity).sendMoreToRead(storyItemRef.id, storyRef.url);
            }
            catch(Exception e) {}
        }

        // With app.returnToFront set, types 0 and 3 mark the front activity; a host that is not a
        // NorsaNia makes the cast fail silently.
        if((clickType == 0 || clickType == 3) && app.returnToFront) {
            try {
                ((NorsaNia)activity).returnedFromWeather = true;
            }
            catch(Exception e) {}
        }

        StoryItem item = storyItem;
        // Type 0 tracks the item's openUrl, not the url being routed, while type 3 below tracks
        // url itself.
        if(clickType == 0) {
            try {
                app.trackLink(item.openUrl);
            } catch(Exception e) {}
        }

        if(clickType == 3) {
            try {
                app.trackLink(url);
            } catch(Exception e) {}
            if(fromFront) {
                try {
                    ((NorsaNia)activity).webScrollPending = true;
                }
                catch(Exception e) {}
            }
        }

        // urlUrl stays null for strings java.net.URL rejects, such as relative links or unknown
        // schemes; that skips the two path rules below while the string checks still run.
        URL urlUrl;
        try {
            urlUrl = new URL(url);
        }
        catch(MalformedURLException e) {
            urlUrl = null;
        }
        // Leaves here only for type 3 with exactly this url, with or without the trailing slash,
        // and only when the sport package has a launch intent.
        if(clickType == 3 && (url.equals("https://sport.broadcaster.example/paris2024/") || url.equals("https://sport.broadcaster.example/paris2024")) && activity.getPackageManager().getLaunchIntentForPackage("at.orf.sport") != null) {
            // Below versionCode 100018 the url goes to the system view intent instead of the
            // package.
            if(app.versionCode < 100018) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return;
            }
            else {
                try {
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage("at.orf.sport");
                    // NEW_TASK with CLEAR_TASK starts the external app in a fresh task, and the
                    // deepWebview flag plus url say what to show; any failure falls back to a
                    // plain view intent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    Bundle data = new Bundle();
                    data.putBoolean("deepWebview", true);
                    data.putString("url", url);
                    intent.putExtras(data);

                    activity.startActivity(intent);
                    return;
                }
                catch(Exception e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return;
                }
            }
        }
        if(urlUrl != null && app.urlPatterns != null && app.urlPatterns.size() > 0) {
            for (int i = 0; i < app.urlPatterns.size(); i++) {
                if (Pattern.matches(app.urlPatterns.get(i), urlUrl.getPath())) {
                    // Inside a WebViewScreen the page loads in place instead of stacking another
                    // screen.
                    if(clickType == 5) {
                        ((WebViewScreen)activity).loadPage(url);
                        return;
                    }
                    else {
                        Intent intent = new Intent(activity, WebViewScreen.class);
                        Bundle data = new Bundle();
                        data.putString("url", NewsApp.prepareUrl(url));
                        // orientation=landscape gives landscape and fullscreen, and
                        // fullscreen=true forces fullscreen in either orientation, so a portrait
                        // page can still be fullscreen.
                        if (url.contains("orientation=landscape")) {
                            data.putString("orientation", "landscape");
                            data.putBoolean("fullscreen", true);
                        }
                        else {
                            data.putString("orientation", "portrait");
                            data.putBoolean("fullscreen", false);
                        }
                        if(url.contains("fullscreen=true")) {
                            data.putBoolean("fullscreen", true);
                        }
                        if(backToTicker)
                            data.putBoolean("backToTicker", true);
                        else if(backToFront)
                            data.putBoolean("backToFront", true);
                        intent.putExtras(data);
                        activity.startActivity(intent);
                        return;
                    }
                }
            }
        }
        // The prefix test is on the path alone, so it applies to any host; unlike the pattern rule
        // it always opens portrait without fullscreen, and it returns for every type.
        if(urlUrl != null && app.customDomainRouting && urlUrl.getPath().startsWith(app.customDomainPrefix)) {
            if(clickType == 5) {
                ((WebViewScreen)activity).loadPage(url);
            }
            else {
                Intent intent = new Intent(activity, WebViewScreen.class);
                Bundle data = new Bundle();
                data.putString("url", NewsApp.prepareUrl(url));
                data.putString("orientation", "portrait");
                data.putBoolean("fullscreen", false);
                if(backToTicker)
                    data.putBoolean("backToTicker", true);
                else if(backToFront)
                    data.putBoolean("backToFront", true);
                intent.putExtras(data);
                activity.startActivity(intent);
            }
            return;
        }
        // From here the branches are exclusive and tried in order, so a url fitting several takes
        // the first; type 6 opens StoryScreen with the raw url ahead of every host check, and a
        // type 5 url containing :///reload reloads the current WebViewScreen page.
        if(clickType == 6) {
            Intent intent = new Intent(activity, StoryScreen.class);
            Bundle data = new Bundle();
            data.putString("urlToLoad", url);
            if(backToTicker)
                data.putBoolean("backToTicker", true);
            else if(backToFront)
                data.putBoolean("backToFront", true);
            intent.putExtras(data);
            activity.startActivity(intent);
        }
        else if(clickType == 5 && (url.contains(":///reload"))) {
            ((WebViewScreen)activity).loadPage(((WebViewScreen)activity).url);
        }
        else if(url.startsWith("mailto:")) {
            // MailTo splits address, subject, body and cc out of the mailto string for NewsApp's
            // mail intent.
            MailTo mt = MailTo.parse(url);
            activity.startActivity(NewsApp.createMailIntent(mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc()));
        }
        else if(url.contains("://wetter.broadcaster.example/")) {
            // Any url on the weather host opens WeatherScreen, whatever the type.
            Intent intent = new Intent(activity, WeatherScreen.class);
            Bundle data = new Bundle();
            data.putString("url", url);
            intent.putExtras(data);
            activity.startActivity(intent);
        }
        else if(clickType != 0 && (url.contains("://broadcaster.example/") || url.contains("://news.broadcaster.example/") || url.contains("://www.broadcaster.example/") || url.contains("://iptv.broadcaster.example/")) && url.contains("stories") && !url.contains("://broadcaster.example/einfach/")) {
            Intent intent = new Intent(activity, StoryScreen.class);
            Bundle data = new Bundle();
            data.putString("urlToLoad", url.replace("#/", ""));
            if(backToTicker)
                data.putBoolean("backToTicker", true);
            else if(backToFront)
                data.putBoolean("backToFront", true);
            intent.putExtras(data);
            activity.startActivity(intent);
        }
        else if(((url.contains("://sport.broadcaster.example/") || url.contains("://www.sport.broadcaster.example/")) && (url.contains("stories") || url.contains("/now/"))) && app.versionCode >= 8) {
            // Needs versionCode 8 or more; from 100018 the sport package's launch intent gets the
            // deepStory flag, below that its story activity is addressed by component name with
            // externalCallUrlToLoad.
            if(app.versionCode >= 100018) {
                try {
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage("at.orf.sport");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    Bundle data = new Bundle();
                    data.putBoolean("deepStory", true);
                    data.putString("url", url);
                    intent.putExtras(data);

                    activity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    // create our own
                }
            }
            else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("at.orf.sport", "at.orf.sport.activities.StoryScreen"));
                Bundle data = new Bundle();
                data.putString("externalCallUrlToLoad", url);
                if (url.contains("pyeongchang"))
                    data.putString("header", "pyeongchang");
                intent.putExtras(data);

                try {
                    activity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    // create our own
                }
            }

            // When the external launch fails, the story opens in the app: type 0 by its package,
            // the other types by the url.
            Intent intent = new Intent(activity, StoryScreen.class);
            Bundle data = new Bundle();
            if (clickType == 0)
                data.putInt("packageIndex", packageIndex);
            else
                data.putString("urlToLoad", url);
            if(backToTicker)
                data.putBoolean("backToTicker", true);
            else if(backToFront)
                data.putBoolean("backToFront", true);
            intent.putExtras(data);
            activity.startActivity(intent);
        }
        else if((url.contains("://sport.broadcaster.example") || url.contains("://www.sport.broadcaster.example")) && activity.getPackageManager().getLaunchIntentForPackage("at.orf.sport") != null) {
            // Other sport-host urls just start the sport app when it has a launch intent, without
            // passing the url.
            activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage("at.orf.sport"));
        }
        else if(url.contains("tvthek.broadcaster.example/live/")) {
            try {
                String arr[] = url.split("/");
                String id = arr[arr.length-1].equals("") ? arr[arr.length-2] : arr[arr.length-1];
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tvthek://live/" + id)));
            }
            catch(Exception e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
        else if(app.excludedUrls.contains(url) || ((url.contains("/broadcaster.example/") || url.contains("/www.broadcaster.example/") || url.contains("/news.broadcaster.example/")) && url.contains("/live/"))) {
            // Urls listed in app.excludedUrls, and live pages on the main hosts, open StoryScreen
            // by url.
            Intent intent = new Intent(activity, StoryScreen.class);
            Bundle data = new Bundle();
            data.putString("urlToLoad", url);
            if(backToTicker)
                data.putBoolean("backToTicker", true);
            else if(backToFront)
                data.putBoolean("backToFront", true);
            intent.putExtras(data);
            activity.startActivity(intent);
        }
        else if((clickType == 0 || clickType == 2) && useWebPreview) {
            // Types 0 and 2 honour the preview flag only at this point, after all host rules
            // above.
            Intent intent = new Intent(activity, WebPreview.class);
            Bundle data = new Bundle();
            data.putString("url", url);
            intent.putExtras(data);
            activity.startActivity(intent);
        }
        else if(clickType == 0 && (storyItem.type != null && storyItem.type.equals("shortnews") && findStoryPosition(storyItem.id + "") != null)) {
            // Short news found in the loaded categories opens the ticker at its position; the
            // lookup runs once in the condition and again here, and a result of [1, 1, 4] sends
            // categoryIndex 1, storyIndex 4 and storyInCategoryIndex 1.
            ArrayList<Integer> storyPosition = findStoryPosition(storyItem.id + "");

            Intent intent = new Intent(activity, TickerScreen.class);
            Bundle data = new Bundle();
            data.putInt("categoryIndex", storyPosition.get(0));
            data.putInt("storyIndex", storyPosition.get(2));  // continuous index over all categories
            data.putInt("storyInCategoryIndex", storyPosition.get(1));
            intent.putExtras(data);
            activity.startActivity(intent);
        }
        else if(clickType == 0) {
            // Every other type 0 item opens StoryScreen by package index and always sets
            // backToFront, ignoring the stored return flags.
            Intent intent = new Intent(activity, StoryScreen.class);
            Bundle data = new Bundle();
            data.putInt("packageIndex", packageIndex);
            data.putBoolean("backToFront", true);
            intent.putExtras(data);
            activity.startActivity(intent);
        }
        else if(clickType == 2 && storyIndex > 0 && findStoryPosition(storyIndex + "") != null) {
            // For type 2 the stored storyIndex is turned into a string and looked up as a story
            // id.
            ArrayList<Integer> storyPosition = findStoryPosition(storyIndex + "");

            Intent intent = new Intent(activity, TickerScreen.class);
            Bundle data = new Bundle();
            data.putInt("categoryIndex", storyPosition.get(0));
            data.putInt("storyIndex", storyPosition.get(2));  // continuous index over all categories
            data.putInt("storyInCategoryIndex", storyPosition.get(1));
            intent.putExtras(data);
            activity.startActivity(intent);
        }
        else if(clickType == 2) {
            // Remaining type 2 links open StoryScreen by url.
            Intent intent = new Intent(activity, StoryScreen.class);
            Bundle data = new Bundle();
            data.putString("urlToLoad", url);
            if(backToTicker)
                data.putBoolean("backToTicker", true);
            else if(backToFront)
                data.putBoolean("backToFront", true);
            intent.putExtras(data);
            activity.startActivity(intent);
        }
        else if((clickType == 1 || clickType == 5) && Pattern.matches("https?://([a-zA-Z0-9\\-]*\\.)?broadcaster\\.example/.*", url)) {
            // Types 1 and 5 show WebPreview for urls on the broadcaster domain or one subdomain
            // level; Pattern.matches needs the whole url to fit.
            Intent intent = new Intent(activity, WebPreview.class);
            Bundle data = new Bundle();
            data.putString("url", url);
            intent.putExtras(data);
            activity.startActivity(intent);
        }
        else if(clickType == 4 && Pattern.matches("https?://(news\\.|www\\.)?broadcaster\\.example(\\/m)?\\/?", url)) {
            activity.startActivity(new Intent(activity, NorsaNia.class));
        }
        else if(clickType == 4 && Pattern.matches("https?://([a-zA-Z0-9\\-]*\\.)?broadcaster\\.example/.*", url)) {
            WebPreview wp = (WebPreview)activity;
            if(url.contains("?"))
                wp.webView.loadUrl(url + "&didomiConfig.notice.enable=false");
            else
                wp.webView.loadUrl(url + "?didomiConfig.notice.enable=false");
        }
        else {
            try {
                // Everything left goes to the system viewer; a failure such as having no handler
                // is swallowed, so the tap then does nothing.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {}
        }
    }
}
