/*
 * Robolectric tests of the front page's audio section, run against the ContentServer that the
 * Content.StandIn rule starts. Each test builds NorsaNia and waits until the first audio container
 * holds three rows. It then taps rows or buttons and checks views, toasts and the request paths
 * the server logged. The requested and count helpers both read the server's request list:
 * requested matches a path prefix, while count matches whole paths.
 */
package at.orf.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.orf.news.activities.NorsaNia;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    @Rule
    public final Content.StandIn content = new Content.StandIn();
    private ActivityController<NorsaNia> controller;
    private NorsaNia screen;

    @Before
    public void startFrontPage() throws Exception {
        controller = Robolectric.buildActivity(NorsaNia.class).setup();
        screen = controller.get();
        // The null check comes first because the container may not be in the layout yet when await
        // starts; the wait is up to 10 s.
        assertTrue(Content.await(() -> rows(R.id.audioContainerOne) != null && rows(R.id.audioContainerOne).getChildCount() == 3, 10000));
    }

    private ViewGroup rows(int container) {
        return screen.findViewById(container);
    }

    private String title(ViewGroup rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.audioItemTitle)).getText().toString();
    }

    private boolean requested(String path) {
        // A prefix match, so a requested path that carries a query string still counts.
        return content.server.requests().stream().anyMatch(r -> r.path.startsWith(path));
    }

    private long count(String path) {
        // An exact match, so a path with any query string added is not counted here.
        return content.server.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    @Test
    public void theAudioSectionShowsItsPreviewAndMoreShowsTheRest() {
        ViewGroup preview = rows(R.id.audioContainerOne);
        assertEquals("Journal um acht", title(preview, 0));
        assertEquals("8:02", ((TextView) preview.getChildAt(0).findViewById(R.id.audioItemDuration)).getText().toString());
        assertEquals("Podcast: Die Woche", title(preview, 2));
        assertEquals(View.GONE, rows(R.id.audioContainerTwo).getVisibility());
        // The second container stays GONE until More is tapped; after the tap, its first row is
        // checked by title.
        screen.findViewById(R.id.audioButtonMore).performClick();
        assertEquals(View.VISIBLE, rows(R.id.audioContainerTwo).getVisibility());
        assertEquals("Mittagsjournal", title(rows(R.id.audioContainerTwo), 0));
    }

    private void tap(ViewGroup rows, int row) {
        rows.getChildAt(row).findViewById(R.id.itemLayout).performClick();
    }

    @Test
    public void aTappedRowAsksForItsItemByTargetTypeAndPlaysItsStream() throws Exception {
        ViewGroup preview = rows(R.id.audioContainerOne);
        tap(preview, 0);
        // The row's item is fetched by a path made of its target type and id, so each of the three
        // rows below leads to a different path.
        assertTrue(Content.await(() -> requested("media/oe1/broadcastitem/77"), 10000));
        // the stream URL with its placeholders filled reaches the player, which asks the stand-in for it
        assertTrue(Content.await(() -> requested("audio/77.mp3?a=1&shoutcast=0&player=news-app&userid="), 10000));
        // After the first tap, the tapped row's frame holds exactly one child view.
        assertEquals(1, ((ViewGroup) preview.getChildAt(0).findViewById(R.id.frame)).getChildCount());
        // position, bar and duration wait for the player to be ready
        assertEquals(View.INVISIBLE, preview.getChildAt(0).findViewById(R.id.playerPosition).getVisibility());

        tap(preview, 1);
        assertTrue(Content.await(() -> requested("media/radiothek/upload/88"), 10000));
        assertTrue(Content.await(() -> requested("audio/88.mp3"), 10000));
        // Tapping row 1 leaves row 0's frame empty again, so only the current row keeps a child in
        // its frame.
        assertEquals(0, ((ViewGroup) preview.getChildAt(0).findViewById(R.id.frame)).getChildCount());

        tap(preview, 2);
        assertTrue(Content.await(() -> requested("media/radiothek/episode/ep-99"), 10000));
        assertTrue(Content.await(() -> requested("audio/ep-99.mp3"), 10000));

        // the same episode without enclosures: the play error
        content.server.put("media/radiothek/episode/ep-99", "{\"payload\": {\"guid\": \"ep-99\", \"enclosures\": []}}");
        // Row 0 is tapped in between, so row 2 is tapped while it is not the current row, now with
        // the reply that has no enclosures.
        tap(preview, 0);
        tap(preview, 2);
        assertTrue(Content.await(() -> ShadowToast.getLatestToast() != null, 10000));

        // a broadcast item without its station can't be asked for
        ShadowToast.reset();
        // The toast is checked right after the tap, with no await, so it must appear without
        // waiting on the server.
        tap(rows(R.id.audioContainerTwo), 0);
        assertEquals("Dieses Element kann momentan nicht abgespielt werden.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pausingWhileAnItemIsAskedForShowsNoErrorAndTheDataIsNotFetchedAgainWithinFiveMinutes() throws Exception {
        tap(rows(R.id.audioContainerOne), 0);
        assertTrue(Content.await(() -> requested("media/oe1/broadcastitem/77"), 10000));
        // Half a second of real time lets the fetch get under way on its own thread before the
        // pause.
        Thread.sleep(500);
        controller.pause();
        // An await whose condition never holds just keeps the main looper running for the given
        // time.
        Content.await(() -> false, 500);
        assertNull(ShadowToast.getLatestToast());

        controller.resume();
        Content.await(() -> false, 1000);
        // Each startup path was fetched exactly once even after pause and resume, so resuming did
        // not fetch the data again.
        assertEquals(1, count("media/audio/collections/5"));
        assertEquals(1, count("media/videos/nsrGetFrontPageVideos.json"));
    }
}
