/*
 * Checks the regional window NorsaNia shows among its sections. It is a pager in
 * BulaWindowFragment with one RegionFeedFragment per region and a RegionOptOutFragment as its last
 * page. The @Before method waits for the fragment tagged "bulaWindow", then pauses briefly so the
 * pages can fill. page and rows reach into the pager's fragments and their row views. requested
 * searches the URL-decoded paths the content server has been asked for.
 */
package at.orf.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;

import app.story.BulaWindowFragment;
import app.story.RegionFeedFragment;
import app.story.RegionOptOutFragment;
import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.WebPreview;

import java.net.URLDecoder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegionWindowTest {
    @Rule
    public final Content.StandIn content = new Content.StandIn();
    private NorsaNia screen;
    private BulaWindowFragment window;

    @Before
    public void startFrontPage() throws Exception {
        screen = Robolectric.buildActivity(NorsaNia.class).setup().get();
        // The window is added only after the front page's content arrives, so setup polls for the
        // fragment instead of looking it up once.
        assertTrue(Content.await(() -> screen.getSupportFragmentManager().findFragmentByTag("bulaWindow") != null, 10000));
        window = (BulaWindowFragment) screen.getSupportFragmentManager().findFragmentByTag("bulaWindow");
        // The condition never holds, so this call only gives pending work up to 200 ms.
        Content.await(() -> false, 200);
    }

    private Object page(int position) {
        // instantiateItem returns the fragment the adapter already holds for that position, or
        // creates it, so off-screen pages can be inspected too.
        return ((FragmentStatePagerAdapter) window.pager.getAdapter()).instantiateItem(window.pager, position);
    }

    /** The rows of a region's page (they scroll within the page). */
    private ViewGroup rows(int position) {
        return (ViewGroup) ((ViewGroup) ((RegionFeedFragment) page(position)).getView()).getChildAt(0);
    }

    private boolean requested(String text) {
        return content.server.requests().stream().anyMatch(r -> {
            try {
                // A path that can't be decoded throws, and that counts as no match rather than
                // failing the search.
                return URLDecoder.decode(r.path, "UTF-8").contains(text);
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void showsAPagePerRegionBeforeItsSectionAndAStoryOpensWithItsTracking() throws Exception {
        // Three pages: two region feeds, and the opt-out page at position 2.
        assertEquals(3, window.pager.getAdapter().getCount());
        View container = screen.findViewById(R.id.bulaFragmentContainer);
        ViewGroup sections = screen.sectionsContainer;
        // The window's container sits directly before the INLAND section in sectionsContainer.
        assertEquals("INLAND", ((TextView) sections.getChildAt(sections.indexOfChild(container) + 1).findViewById(R.id.section_title)).getText().toString());

        ViewGroup vienna = rows(0);
        // three stories, the "Kompakt" row and the weather row, each as tall as it needs
        assertEquals(5, vienna.getChildCount());
        assertTrue(((TextView) vienna.getChildAt(0).findViewById(R.id.textview_norsania_story_row_headline)).getText().toString().startsWith("Neue U-Bahn-Linie"));
        View weather = vienna.getChildAt(4);
        // The weather row is at least as tall as its icon wrapper, so the icon is not cut off.
        assertTrue(weather.getHeight() >= weather.findViewById(R.id.bulafeed_weatherblock_iconwrapper).getHeight());
        assertEquals(2, rows(1).getChildCount());

        // Row 1 is the second story. Its click opens WebPreview and sends a tracking request with
        // structure W and the story's id.
        vienna.getChildAt(1).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebPreview.class.getName(), preview.getComponent().getClassName());
        assertEquals("https://wien.broadcaster.example/stories/5002/", preview.getStringExtra("url"));
        assertTrue(Content.await(() -> requested("track/{\"structure\":\"W\",\"device\":\"androidapp\",\"id\":\"5002\""), 10000));
    }

    @Test
    public void optingOutHidesTheWindowAndSendsTheDisableRequest() throws Exception {
        window.pager.setCurrentItem(2, false);
        ((RegionOptOutFragment) page(2)).getView().findViewById(R.id.bula_opt_out_button).performClick();
        View container = screen.findViewById(R.id.bulaFragmentContainer);
        // The header is the child just before the container in sectionsContainer, and opting out
        // hides both.
        View header = screen.sectionsContainer.getChildAt(screen.sectionsContainer.indexOfChild(container) - 1);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.GONE, header.getVisibility());
        // showBulaWindow makes the header visible again.
        screen.showBulaWindow();
        assertEquals(View.VISIBLE, header.getVisibility());
        // The disable request is sent asynchronously, so it is polled for.
        assertTrue(Content.await(() -> requested("\"id\":\"disable\""), 10000));
    }
}
