/*
 * After a layout change, it centres the ticker's tab strip on the current category and then
 * unregisters itself from container. Registered there, it acts only on the first layout that
 * follows.
 */
package app.norsania.listeners;

import android.view.View;
import android.widget.LinearLayout;

import at.orf.news.activities.TickerScreen;

public final class TickerLayoutChangeListener implements View.OnLayoutChangeListener {
    public final TickerScreen screen;
    public final LinearLayout container;

    public TickerLayoutChangeListener(TickerScreen screen, LinearLayout container) {
        this.screen = screen;
        this.container = container;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        TickerScreen.centerTab(screen, screen.currentCategory);

        container.removeOnLayoutChangeListener(this);
    }
}
