/*
 * A one-shot layout listener: on the first layout change of the tab layout it scrolls the current
 * tab into view, then removes itself.
 */
package app.norsania.listeners;

import android.view.View;
import android.widget.LinearLayout;

import at.orf.news.activities.WeatherScreen;

public final class WeatherLayoutListener implements View.OnLayoutChangeListener {
    public final WeatherScreen screen;
    public final LinearLayout layout;

    public WeatherLayoutListener(WeatherScreen screen, LinearLayout layout) {
        this.screen = screen;
        this.layout = layout;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        screen.scrollTabIntoView(screen.currentTabIndex);
        // Removing itself inside the callback means scrollTabIntoView runs once per registration,
        // not on every later relayout.
        layout.removeOnLayoutChangeListener(this);
    }
}
