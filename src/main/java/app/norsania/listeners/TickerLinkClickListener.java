/*
 * Follows the same steps as TickerClickListener. With returnToFront on, it sets
 * returnedFromWeather, and for any title other than Letzte Meldung it also sets webScrollPending.
 * It then records the story view and starts TickerScreen with the three given indices.
 */
package app.norsania.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import at.orf.news.NewsApp;
import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.TickerScreen;
import model.StoryItem2;

import java.util.Locale;

public final class TickerLinkClickListener implements View.OnClickListener {

    public final NorsaNia screen;
    public final String title;
    public final StoryItem2 story;
    public final int categoryIndex;
    public final int storyIndex;
    public final int storyInCategoryIndex;

    public TickerLinkClickListener(NorsaNia norsaNia, String title, StoryItem2 story, int categoryIndex, int storyIndex, int storyInCategoryIndex) {
        this.screen = norsaNia;
        this.title = title;
        this.story = story;
        this.categoryIndex = categoryIndex;
        this.storyIndex = storyIndex;
        this.storyInCategoryIndex = storyInCategoryIndex;
    }

    @Override
    public final void onClick(View view){
        if (screen.app.returnToFront) {
            screen.returnedFromWeather = true;
            // The title is lower-cased with the default locale and trimmed, so a padded or
            // upper-case Letzte Meldung still skips the scroll flag.
            if (!title.toLowerCase(Locale.getDefault()).trim().equals("letzte meldung")) {
                screen.webScrollPending = true;
            }
        }

        // A failure in recordStoryView, including a cast failure, is swallowed and does not stop
        // the navigation below.
        try {
            ((NewsApp) screen.getApplication()).recordStoryView(story.storyId);
        } catch (Exception e) { }

        Intent intent = new Intent(screen, TickerScreen.class);
        Bundle extras = new Bundle();
        extras.putInt("categoryIndex", categoryIndex);
        extras.putInt("storyIndex", storyIndex);
        extras.putInt("storyInCategoryIndex", storyInCategoryIndex);
        intent.putExtras(extras);
        screen.startActivity(intent);
    }
}
