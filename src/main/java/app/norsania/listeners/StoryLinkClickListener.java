/*
 * Handles a tap on a story row. Anything that is not a quicklink, or is a quicklink with an empty
 * url, records the story view and opens TickerScreen with the category position, the overall story
 * index and the index within the category. Quicklinks with a url are routed by host. Newsportal
 * story pages go to StoryScreen. Sport story or now pages go to the sport app's launch intent when
 * versionCode is at least 100018. Everything else, including a failed sport launch, goes to
 * WebPreview with the url.
 */
package app.norsania.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import at.orf.news.NewsApp;
import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.StoryScreen;
import at.orf.news.activities.TickerScreen;
import at.orf.news.activities.WebPreview;
import model.StoryItem2;

import java.util.Locale;

public final class StoryLinkClickListener implements View.OnClickListener {

    public final StoryItemBinder2 binder;
    public final StoryItem2 story;
    public final String title;
    /**
     * This is the overall story index across all categories, computed by StoryItemBinder2 and sent
     * as the storyIndex extra.
     */
    public final int index;

    public StoryLinkClickListener(StoryItemBinder2 binder, StoryItem2 story, String title, int index) {
        this.binder = binder;
        this.story = story;
        this.title = title;
        this.index = index;
    }


    @Override
    public final void onClick(View view){
        // The type check ignores case, so Quicklink and QUICKLINK count too.
        boolean quicklink = story.type.toLowerCase().equals("quicklink");
        if (!quicklink || story.url.isEmpty()) {
            final NorsaNia norsaNia = binder.categoryBinder.screen;
            if (norsaNia.app.returnToFront) {
                norsaNia.returnedFromWeather = true;
                // Only the Letzte Meldung section, matched trimmed and case-insensitively, skips
                // webScrollPending; every other section sets it when returnToFront is on.
                if (!title.toLowerCase(Locale.getDefault()).trim().equals("letzte meldung")) {
                    binder.categoryBinder.screen.webScrollPending = true;
                }
            }
            // A failure while recording the view is swallowed, so the ticker still opens.
            try {
                ((NewsApp) binder.categoryBinder.screen.getApplication()).recordStoryView(story.storyId);
            } catch (Exception e) {}

            Intent intent = new Intent(binder.categoryBinder.screen, TickerScreen.class);
            Bundle extras = new Bundle();
            extras.putInt("categoryIndex", binder.categoryBinder.position);
            extras.putInt("storyIndex", index);
            extras.putInt("storyInCategoryIndex", binder.storyIndex);

            intent.putExtras(extras);
            binder.categoryBinder.screen.startActivity(intent);
        } else {
            String url = story.url;
            // own story pages open in the story screen, other links in the web preview or the sport app
            if ((url.contains("://newsportal.example/") || url.contains("://news.newsportal.example/") || url.contains("://www.newsportal.example/") || url.contains("://iptv.newsportal.example/")) && url.contains("stories") && !url.contains("://newsportal.example/einfach/")) {
                Intent i = new Intent(binder.categoryBinder.screen, StoryScreen.class);
                Bundle b = new Bundle();
                // Every occurrence of #/ is stripped from the url before it is passed as
                // urlToLoad.
                b.putString("urlToLoad", url.replace("#/", ""));
                i.putExtras(b);
                binder.categoryBinder.screen.startActivity(i);
            } else if ((url.contains("://sport.newsportal.example/") || url.contains("://www.sport.newsportal.example/")) && (url.contains("stories") || url.contains("/now/"))) {
                final NorsaNia norsaNia = binder.categoryBinder.screen;
                String pckName = "at.orf.sport";
                if (norsaNia.app.versionCode >= 100018) {
                    try {
                        Intent intent = binder.categoryBinder.screen.getPackageManager().getLaunchIntentForPackage(pckName);
                        // NEW_TASK together with CLEAR_TASK starts the sport app in a fresh task,
                        // with deepStory and url passed as extras.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("deepStory", true);
                        bundle.putString("url", url);
                        intent.putExtras(bundle);
                        binder.categoryBinder.screen.startActivity(intent);
                    } catch (Exception e) {
                        Intent intent = new Intent(binder.categoryBinder.screen, WebPreview.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", story.url);
                        intent.putExtras(bundle);
                        binder.categoryBinder.screen.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(binder.categoryBinder.screen, WebPreview.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", story.url);
                    intent.putExtras(bundle);
                    binder.categoryBinder.screen.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(binder.categoryBinder.screen, WebPreview.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", story.url);
                intent.putExtras(bundle);
                binder.categoryBinder.screen.startActivity(intent);
            }
        }
    }

}
