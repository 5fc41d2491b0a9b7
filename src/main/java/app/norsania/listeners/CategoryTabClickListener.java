/*
 * Handles a tap on a ticker category tab. It centres the tab and refreshes each tab indicator,
 * passing 0 for the tapped tab and -1 for the rest. It then jumps the view pager, without
 * animation, to that category's first story.
 */
package app.norsania.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import at.orf.news.R;
import at.orf.news.activities.TickerScreen;


public final class CategoryTabClickListener implements View.OnClickListener {
    public final TickerScreen screen;
    public final int index;

    public CategoryTabClickListener(TickerScreen screen, int index) {
        this.screen = screen;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        HorizontalScrollView tabLayout = (HorizontalScrollView) screen.findViewById(R.id.categories_scroll_view);

        TickerScreen.centerTab(screen, index);

        int startPos = 0;

        for (int x = 0; x < screen.app.appState.storyCategories.size(); x++) {
            if (x == index) {
                // Tab x is child x + 1 of the strip's inner group, so child 0 is skipped.
                screen.updateTabIndicator(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(x + 1), x, 0);
            } else {
                screen.updateTabIndicator(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(x + 1), x, -1);
            }

            // startPos sums the story counts of all earlier categories; with counts 3 and 5 before
            // the tapped third tab, the pager lands on page 8.
            if (x != index && x < index) startPos = startPos + screen.app.appState.storyCategories.get(x).stories.size();
        }

        screen.viewPager.setCurrentItem(startPos, false);
    }
}
