/*
 * Opens StoryScreen for one package in the app's grid data, passing the URL of that package's main
 * story as the "urlToLoad" extra.
 */
package app.norsania.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.StoryScreen;

public final class StoryOpenListener implements View.OnClickListener {
    public final NorsaNia screen;
    public final int storyIndex;

    public StoryOpenListener(NorsaNia screen, int storyIndex) {
        this.screen = screen;
        this.storyIndex = storyIndex;
    }

    @Override
    public void onClick(View v) {
        Intent intentStory = new Intent(screen, StoryScreen.class);
        Bundle bs = new Bundle();
        // The index is resolved at click time, so storyIndex must still be inside
        // gridData.packages when the user clicks, or get throws.
        bs.putString("urlToLoad", screen.app.gridData.packages.get(storyIndex).mainStory.url);
        intentStory.putExtras(bs);
        screen.startActivity(intentStory);
    }
}
