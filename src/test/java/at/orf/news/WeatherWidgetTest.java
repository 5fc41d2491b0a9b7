/*
 * Checks the front screen's weather widget, a WeatherPagerFragment with one page per station, and
 * how the widget and the region picker store the home station under weatherHomeShortCut in the
 * default preferences. startFrontPage waits until the widget has an adapter. The tests then swipe
 * pages, preset the stored value, or remove the widget and use the picker. The shortcuts line up
 * with the pages: "W" is page 0, "S" page 1 and "T" page 2.
 */
package at.orf.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import app.story.WeatherPagerFragment;
import app.story.WeatherStationFragment;
import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.WeatherScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest {
    @Rule
    public final Content.StandIn content = new Content.StandIn();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static WeatherPagerFragment widget(NorsaNia screen) {
        return (WeatherPagerFragment) screen.getSupportFragmentManager().findFragmentById(R.id.weatherOverviewFragment);
    }

    private NorsaNia startFrontPage() throws Exception {
        NorsaNia screen = Robolectric.buildActivity(NorsaNia.class).setup().get();
        // The adapter is only set once the stations are loaded, so tests that use it wait here for
        // up to ten seconds.
        assertTrue(Content.await(() -> widget(screen).adapter != null, 10000));
        return screen;
    }

    @Test
    public void showsAPagePerStationAndSwipingMakesItTheHomeStation() throws Exception {
        NorsaNia screen = startFrontPage();
        WeatherPagerFragment widget = widget(screen);
        assertEquals(3, widget.adapter.getCount());
        assertEquals("Salzburg", widget.adapter.getPageTitle(1));
        assertEquals(0, widget.viewPager.getCurrentItem());
        // On the first start page 0 is shown and its shortcut "W" is already stored.
        assertEquals("W", preferences.getString("weatherHomeShortCut", null));

        // The old adapter is kept so that a new one can be told apart by identity after the swipe.
        Object pages = widget.adapter;
        widget.viewPager.setCurrentItem(2);
        // The shortcut is stored at once on the swipe, before the adapter is replaced.
        assertEquals("T", preferences.getString("weatherHomeShortCut", null));
        assertTrue(Content.await(() -> widget.adapter != pages, 2000));
        // Even with the new adapter the pager stays on page 2.
        assertEquals(2, widget.viewPager.getCurrentItem());

        WeatherStationFragment station = (WeatherStationFragment) widget.adapter.getItem(2);
        // The station page's view may come later, so the test waits for it.
        assertTrue(Content.await(() -> station.getView() != null, 2000));
        // the name ends where the icon starts, both measured from the row's left edge
        assertEquals(station.getView().findViewById(R.id.stationName).getRight(), station.getView().findViewById(R.id.iconImage).getLeft());
        station.getView().findViewById(R.id.detailArrow).performClick();
        assertEquals(WeatherScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStoredHomeStationIsShownAtStart() throws Exception {
        // commit() stores "S" before the screen starts, and the widget then opens at page 1.
        preferences.edit().putString("weatherHomeShortCut", "S").commit();
        NorsaNia screen = startFrontPage();
        assertEquals(1, widget(screen).viewPager.getCurrentItem());
    }

    @Test
    public void withoutTheWidgetTheRegionPickerStoresTheRegion() throws Exception {
        NorsaNia screen = startFrontPage();
        // commitNow removes the widget at once, so the picker's click runs without it.
        screen.getSupportFragmentManager().beginTransaction().remove(widget(screen)).commitNow();
        screen.findViewById(R.id.regionPicker).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, dialog.getListView().getCount());
        // Item 2 of the picker stores "T", the same value that swiping to page 2 stores.
        shadowOf(dialog.getListView()).performItemClick(2);
        assertEquals("T", preferences.getString("weatherHomeShortCut", null));
    }
}
