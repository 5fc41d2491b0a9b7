/*
 * A Robolectric test of the video grid that BottomVideosFragment shows on NorsaNia, run against
 * the ContentServer from the Content.StandIn rule. Setup waits until videoContainer1 holds one
 * child. The heading helper reads a tile's heading from that child and returns null when the tile
 * is missing or its parent is not visible, which is how a filtered-out tile appears. The test then
 * drives the filter chips, a tile tap that loads the player and the activity's teardown.
 */
package at.orf.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import at.orf.news.activities.NorsaNia;
import at.orf.news.kotlin.BottomVideosFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BottomVideosTest {
    @Rule
    public final Content.StandIn content = new Content.StandIn();
    private ActivityController<NorsaNia> controller;
    private NorsaNia screen;

    @Before
    public void startFrontPage() throws Exception {
        controller = Robolectric.buildActivity(NorsaNia.class).setup();
        screen = controller.get();
        // Unlike the audio tests there is no null check, so videoContainer1 must exist as soon as
        // setup returns; the grid gets up to 10 s to fill.
        assertTrue(Content.await(() -> grid().getChildCount() == 1, 10000));
    }

    private ViewGroup grid() {
        return screen.findViewById(R.id.videoContainer1);
    }

    private String heading(int tile) {
        View heading = grid().getChildAt(0).findViewById(tile);
        // Visibility is taken from the heading's parent, the tile, because filtering hides the
        // tile rather than the text view.
        return heading == null || ((View) heading.getParent()).getVisibility() != View.VISIBLE ? null : ((TextView) heading).getText().toString();
    }

    @Test
    public void theGridShowsItsVideosAFilterChipNarrowsItToItsCategoryAndATapPlaysOne() {
        assertEquals("Abendnachrichten", heading(R.id.item1Heading));
        assertEquals("Wetter am Abend", heading(R.id.item2Heading));
        ViewGroup chips = screen.findViewById(R.id.filterGroup);
        assertEquals("ALLE", ((TextView) chips.getChildAt(0)).getText().toString());
        assertEquals("POLITIK", ((TextView) chips.getChildAt(1)).getText().toString());

        // Chip 1 keeps only the first tile, and chip 0 brings the second back.
        chips.getChildAt(1).performClick();
        assertEquals("Abendnachrichten", heading(R.id.item1Heading));
        assertEquals(null, heading(R.id.item2Heading));
        chips.getChildAt(0).performClick();
        assertEquals("Wetter am Abend", heading(R.id.item2Heading));

        grid().getChildAt(0).findViewById(R.id.item1).performClick();
        BottomVideosFragment fragment = (BottomVideosFragment) screen.getSupportFragmentManager().findFragmentById(R.id.bottom_videos_fragment);
        // Only the end of the loaded URL is checked, so the player page's base may change without
        // breaking the test.
        assertTrue(shadowOf(fragment.getPlayerWebview()).getLastLoadedUrl().endsWith("#/sendung/V2"));
        assertEquals("Abendnachrichten", ((TextView) grid().findViewById(R.id.player_title)).getText().toString());

        // the screen goes: the open player's web view is destroyed
        WebView player = fragment.getPlayerWebview();
        // Runs the full teardown in Android's order: pause, then stop, then destroy.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(player).wasDestroyCalled());
    }
}
