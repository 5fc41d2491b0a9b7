/*
 * Drawer click handler that opens a fixed impressum page in StoryScreen, passing the address under
 * the extra key urlToLoad, then closes the drawer.
 */
package app.norsania.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.StoryScreen;

public final class ImpressumClickListener implements View.OnClickListener {

    public final NorsaNia screen;

    public ImpressumClickListener(NorsaNia norsaNia) {
        this.screen = norsaNia;
    }

    @Override
    public final void onClick(View view){
        // returnedFromWeather is set on the screen before it is left, and only while
        // app.returnToFront is on.
        if (screen.app.returnToFront) {
            screen.returnedFromWeather = true;
        }
        Intent i = new Intent(screen, StoryScreen.class);
        Bundle b = new Bundle();
        b.putString("urlToLoad", "https://newsportal.example/m/stories/impressum");
        i.putExtras(b);
        screen.startActivity(i);
        screen.drawer.close();
    }
}
