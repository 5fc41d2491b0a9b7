package app.norsania.listeners;

import android.annotation.SuppressLint;
import android.view.View;

import at.orf.news.activities.NorsaNia;

/**
 * Same refresh as RefreshClickListener, but it holds the NorsaNia directly: fetch, show the
 * BULA window, scroll to it.
 */
public final class NorsaNiaRefreshListener implements View.OnClickListener {
    public final NorsaNia screen;

    public NorsaNiaRefreshListener(NorsaNia screen) {
        this.screen = screen;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        NorsaNia.fetchFrontPage(screen);

        screen.showBulaWindow();

        NorsaNia.scrollToBulaWindow(screen);
    }
}
