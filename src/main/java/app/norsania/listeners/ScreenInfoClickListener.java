/*
 * View click listener that calls clearAdView on its NorsaNia screen, whatever view was tapped.
 */
package app.norsania.listeners;

import android.view.View;

import at.orf.news.activities.NorsaNia;

public final class ScreenInfoClickListener implements View.OnClickListener {
    public final NorsaNia screen;

    public ScreenInfoClickListener(NorsaNia screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.clearAdView();
    }
}
