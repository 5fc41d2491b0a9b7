/*
 * Checks the front screen's video strip, a PlayerFragment: one tile per item in list order, and
 * the player each tile opens. Setup waits until the media list shows three tiles, so both tests
 * see the full list. Clicking a tile loads the player page for that item and fills a header later,
 * which the tests wait for. Closing the player hides its container.
 */
package at.orf.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import app.story.PlayerFragment;
import at.orf.news.activities.NorsaNia;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoStripTest {
    @Rule
    public final Content.StandIn content = new Content.StandIn();
    private PlayerFragment strip;

    @Before
    public void startFrontPage() throws Exception {
        NorsaNia screen = Robolectric.buildActivity(NorsaNia.class).setup().get();
        // The null check lets the poll run before the list view exists.
        assertTrue(Content.await(() -> screen.findViewById(R.id.media_videolist) != null
                && ((android.view.ViewGroup) screen.findViewById(R.id.media_videolist)).getChildCount() == 3, 10000));
        strip = (PlayerFragment) screen.getSupportFragmentManager().findFragmentById(R.id.media_fragment);
    }

    private String title(int tile) {
        // Reads the title of the tile at the given index of the fragment's item list.
        return ((TextView) strip.itemList.getChildAt(tile).findViewById(R.id.videoitem_title)).getText().toString();
    }

    @Test
    public void showsATilePerItemInItsOrderAndPlaysASegmentWithItsHeader() throws Exception {
        assertEquals(View.VISIBLE, strip.getView().getVisibility());
        assertEquals("Parlament live", title(0));
        assertEquals("Budget im Überblick", title(1));
        assertEquals("Abendnachrichten", title(2));
        assertEquals("2:05", ((TextView) strip.itemList.getChildAt(1).findViewById(R.id.videoitem_timebox)).getText().toString());

        // Tile 1 is a segment, so the player page is loaded with "#/segment/" and its id.
        strip.itemList.getChildAt(1).performClick();
        assertEquals("https://newsportal.example/video/player.html#/segment/S801", shadowOf(strip.webView).getLastLoadedUrl());
        // The header is filled later, so the test waits for text before comparing it.
        assertTrue(Content.await(() -> strip.headlineView.getText().length() > 0, 10000));
        assertEquals("Budget im Überblick", strip.headlineView.getText().toString());
        assertEquals("Was sich ändert", strip.dateView.getText().toString());

        strip.getView().findViewById(R.id.player_close).performClick();
        assertEquals(View.GONE, strip.playerContainer.getVisibility());
        // After closing, the close button sits first in the container and the chrome client is
        // cleared.
        assertEquals(0, strip.playerContainer.indexOfChild(strip.playerContainer.findViewById(R.id.player_close)));
        assertNull(strip.chromeClient);
    }

    @Test
    public void aLivestreamsHeaderSaysSinceWhenItRuns() throws Exception {
        // Tile 0 is a livestream, loaded as an episode. Its time line says how long it has been
        // running, and the live badge shows.
        strip.itemList.getChildAt(0).performClick();
        assertEquals("https://newsportal.example/video/player.html#/episode/L901", shadowOf(strip.webView).getLastLoadedUrl());
        assertTrue(Content.await(() -> strip.timeView.getText().toString().startsWith("Gestartet vor "), 10000));
        assertEquals(View.VISIBLE, strip.liveBadge.getVisibility());
    }
}
