/*
 * Moves the weather pager, without animation, to the first page of the tab at the given position.
 */
package app.norsania.listeners;

import android.view.View;

import at.orf.news.activities.WeatherScreen;

public final class WeatherScrollListener implements View.OnClickListener {
    public final WeatherScreen screen;
    public final int position;

    public WeatherScrollListener(WeatherScreen screen, int position) {
        this.screen = screen;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int result = 0;
        for (int i = 0; i < screen.tabIndices.size(); i++) {
            // Adds up the item counts of every tab before position. Example: tabs holding 3, 5 and
            // 4 items with position 2 give page 3 + 5 = 8, and position 0 gives page 0.
            if (i != position && i < position) {
                result += screen.sections.sectionItems.get(screen.tabIndices.get(i)).items.size();
            }
        }
        screen.pager.setCurrentItem(result, false);
    }
}
