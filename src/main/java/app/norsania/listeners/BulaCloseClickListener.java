/*
 * Click handler for the bula close control that StoryCategoryBinder sets up: it refetches the
 * front page for the binder's screen, shows the bula window again and scrolls to it.
 */
package app.norsania.listeners;

import android.annotation.SuppressLint;
import android.view.View;

import at.orf.news.activities.NorsaNia;

public final class BulaCloseClickListener implements View.OnClickListener {

    public final StoryCategoryBinder binder;

    public BulaCloseClickListener(StoryCategoryBinder storyCategoryBinder) {
        this.binder = storyCategoryBinder;
    }

    @Override
    @SuppressLint("NewApi")
    public final void onClick(View view) {
        NorsaNia.fetchFrontPage(binder.screen);
        binder.screen.showBulaWindow();
        NorsaNia.scrollToBulaWindow(binder.screen);
    }

}
