package app.norsania.listeners;

import android.annotation.SuppressLint;
import android.view.View;

import at.orf.news.activities.NorsaNia;

/**
 * Header-title click: refetches the front page, then shows the BULA window and scrolls to it.
 */
public final class RefreshClickListener implements View.OnClickListener {
    public final CategoryBinder screen;

    public RefreshClickListener(CategoryBinder screen) {
        this.screen = screen;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // These are the same three steps in the same order as NorsaNiaRefreshListener, reached
        // through the binder's screen.
        NorsaNia.fetchFrontPage(screen.screen);

        screen.screen.showBulaWindow();

        NorsaNia.scrollToBulaWindow(screen.screen);
    }
}
