/*
 * Routes a tap on a front-page story row. A quicklink item with a url is sent by host: matching
 * story pages load in StoryScreen, and matching sport pages go to another installed app with a
 * deepStory flag. Everything else, or a failed launch, opens in WebPreview. Any other item is
 * marked read and opens TickerScreen at its category and positions, after setting the screen's
 * return flags when the ticker is enabled.
 */
package app.norsania.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.norsania.model.StoryItem;
import at.orf.news.NewsApp;
import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.StoryScreen;
import at.orf.news.activities.TickerScreen;
import at.orf.news.activities.WebPreview;

import java.util.Locale;

public final class QuickLinkClickListener implements View.OnClickListener {
    public final StoryItemBinder binder;
    public final StoryItem item;
    /**
     * link holds the category name, not a url; it is compared with letzte meldung below.
     */
    public final String link;
    /**
     * storyIndex is the story's running position across all categories, as computed by
     * StoryItemBinder.
     */
    public final int storyIndex;

    public QuickLinkClickListener(StoryItemBinder binder, StoryItem item, String link, int storyIndex) {
        this.binder = binder;
        this.item = item;
        this.link = link;
        this.storyIndex = storyIndex;
    }

    @Override
    public void onClick(View view) {
        // The type check ignores case; a quicklink with an empty url falls through to the ticker
        // branch like a normal story.
        if (item.type.toLowerCase().equals("quicklink") && !item.url.isEmpty()) {
            // quicklink, go to url
            final String storyUrl = item.url;
            // A url on any of the four listed hosts that contains stories loads natively, unless
            // it lies under the /einfach/ path, which goes to WebPreview.
            if ((storyUrl.contains("://orf.at/") || storyUrl.contains("://news.orf.at/") || storyUrl.contains("://www.orf.at/") || storyUrl.contains("://iptv.orf.at/"))
                    && storyUrl.contains("stories")
                    && !storyUrl.contains("://orf.at/einfach/")) {
                // loadable
                Intent storyIntent = new Intent(binder.parent.screen, StoryScreen.class);

                Bundle b = new Bundle();
                // Every #/ is removed, so a path like a/#/b reaches StoryScreen as a/b.
                b.putString("urlToLoad", storyUrl.replace("#/", ""));
                storyIntent.putExtras(b);
                binder.parent.screen.startActivity(storyIntent);
            } else if ((storyUrl.contains("://sport.orf.at/") || storyUrl.contains("://www.sport.orf.at/"))
                    && (storyUrl.contains("stories") || storyUrl.contains("/now/"))
                    && binder.parent.screen.app.appVersionCode >= 100018) {
                // open link in at.orf.sport if installed
                try {
                    // This route needs a sport host url containing stories or /now/ and an
                    // appVersionCode of at least 100018; otherwise the url goes to WebPreview.
                    NorsaNia screen = binder.parent.screen;
                    // getLaunchIntentForPackage returns null when the package is not installed, so
                    // addFlags throws and the catch opens WebPreview instead; any other failure
                    // here does the same.
                    Intent intent = screen.getPackageManager().getLaunchIntentForPackage("at.orf.sport");
                    // NEW_TASK together with CLEAR_TASK starts the other app in a fresh task,
                    // clearing whatever that task held.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    Bundle b = new Bundle();
                    b.putBoolean("deepStory", true);
                    b.putString("url", storyUrl);

                    intent.putExtras(b);
                    screen.startActivity(intent);
                } catch (Exception e) {
                    // This fallback matches the final branch and opens the item's url in
                    // WebPreview.
                    Intent quicklinkIntent = new Intent(binder.parent.screen, WebPreview.class);
                    Bundle b = new Bundle();
                    b.putString("url", item.url);
                    quicklinkIntent.putExtras(b);
                    binder.parent.screen.startActivity(quicklinkIntent);
                }
            } else {
                Intent quicklinkIntent = new Intent(binder.parent.screen, WebPreview.class);
                Bundle b = new Bundle();
                b.putString("url", item.url);
                quicklinkIntent.putExtras(b);
                binder.parent.screen.startActivity(quicklinkIntent);
            }
        } else {
            // no quicklink -> go to ticker
            NorsaNia screen = binder.parent.screen;
            // With the ticker enabled, returnedFromWeather is always set, and webScrollPending is
            // set too unless the category name, trimmed and lower-cased, is letzte meldung.
            if (screen.app.tickerEnabled) {
                screen.returnedFromWeather = true;
                if (!link.toLowerCase(Locale.getDefault()).trim().equals("letzte meldung")) screen.webScrollPending = true;
            }

            // A failed cast or markRead error is ignored, so the ticker still opens.
            try {
                NewsApp an = (NewsApp) screen.getApplication();
                an.markRead(item.storyId);
            } catch (Exception e) {
            }

            Intent newIntent = new Intent(screen, TickerScreen.class);

            // After a first category of 4 stories, rows 0 to 2 of the second category carry
            // storyInCategoryIndex 0 to 2 and storyIndex 4 to 6.
            Bundle b = new Bundle();
            b.putInt("categoryIndex", binder.parent.section);
            b.putInt("storyIndex", storyIndex);
            b.putInt("storyInCategoryIndex", binder.position);
            newIntent.putExtras(b);

            screen.startActivity(newIntent);
        }
    }
}
