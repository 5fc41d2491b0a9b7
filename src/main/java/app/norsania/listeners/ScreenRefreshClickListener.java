/*
 * Click handler that refetches the front page for the given screen, then shows the bula window and
 * scrolls to it, with the same three calls in the same order as BulaCloseClickListener.
 */
package app.norsania.listeners;

import android.annotation.SuppressLint;
import android.view.View;

import at.orf.news.activities.NorsaNia;

public final class ScreenRefreshClickListener implements View.OnClickListener {

    public final NorsaNia screen;

    public ScreenRefreshClickListener(NorsaNia norsaNia) {
        this.screen = norsaNia;
    }

    @Override
    @SuppressLint("NewApi")
    public final void onClick(View view){
        NorsaNia.fetchFrontPage(screen);
        screen.showBulaWindow();
        NorsaNia.scrollToBulaWindow(screen);
    }
}
