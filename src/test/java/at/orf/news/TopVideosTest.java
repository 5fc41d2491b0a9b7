/*
 * Drives the front screen NorsaNia under Robolectric, with the Content.StandIn rule supplying the
 * content server, and checks the top-videos tiles, the inline player they open and the refetch of
 * the video list. Setup waits until the second tile table is filled, so every test starts with the
 * list already laid out. table() and fragment() then reach the views and the player fragment by
 * id. The first test keeps the activity controller so it can run the screen through to destroy and
 * see the player's web view torn down.
 */
package at.orf.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import at.orf.news.activities.NorsaNia;
import at.orf.news.kotlin.MainViewModel;
import at.orf.news.kotlin.TopVideosFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TopVideosTest {
    @Rule
    public final Content.StandIn content = new Content.StandIn();
    private ActivityController<NorsaNia> controller;
    private NorsaNia screen;

    @Before
    public void startFrontPage() throws Exception {
        controller = Robolectric.buildActivity(NorsaNia.class).setup();
        screen = controller.get();
        // Polls for up to ten seconds until table 2 holds its one tile; a false result fails the
        // setup instead of letting the tests read empty tables.
        assertTrue(Content.await(() -> table(2).getChildCount() == 1, 10000));
    }

    private ViewGroup table(int number) {
        // Looks the id up by its name, so table(1) and table(2) reach the views whose ids are
        // topVideosTable1 and topVideosTable2.
        return screen.findViewById(screen.getResources().getIdentifier("topVideosTable" + number, "id", screen.getPackageName()));
    }

    private TopVideosFragment fragment() {
        return (TopVideosFragment) screen.getSupportFragmentManager().findFragmentById(R.id.top_videos_fragment);
    }

    @Test
    public void theTopVideosShowAsTilesATapPlaysOneInlineWithAdsOnlyOncePerInterval() {
        assertEquals("Budget im Überblick", ((TextView) table(1).findViewById(R.id.item1Title)).getText().toString());
        assertEquals("Börse aktuell", ((TextView) table(2).findViewById(R.id.item1Title)).getText().toString());
        assertEquals("2:05", ((TextView) table(1).findViewById(R.id.topItemDuration)).getText().toString());

        // A tap on the first table's tile loads the fullscreen page into the fragment's player web
        // view, with video V1 after the fragment mark and the headline shown above it.
        table(1).findViewById(R.id.item1Share).performClick();
        assertEquals("https://newsportal.example/video/fullscreen.html?nuragoPlayer=news-app&adSitePage=news_app_video&hasCloseButton=true#/sophora/V1",
                shadowOf(fragment().getPlayerWebview()).getLastLoadedUrl());
        assertEquals("Budget im Überblick", ((TextView) table(1).findViewById(R.id.topVideoPlayerHeadline)).getText().toString());

        // the next video within the ad interval: a segment, without ads
        table(2).findViewById(R.id.item1Share).performClick();
        assertEquals("https://newsportal.example/video/fullscreen.html?nuragoPlayer=news-app&adSitePage=news_app_video&hasCloseButton=true&disableAds=true#/segment/V4",
                shadowOf(fragment().getPlayerWebview()).getLastLoadedUrl());
        // After the second tap the first table's player slot is empty, so only one inline player
        // is shown at a time.
        assertEquals(0, ((ViewGroup) table(1).findViewById(R.id.itemTopVideoPlayer)).getChildCount());

        // the screen goes: the open player's web view is destroyed
        WebView player = fragment().getPlayerWebview();
        controller.pause().stop().destroy();
        assertTrue(shadowOf(player).wasDestroyCalled());
    }

    @Test
    public void aFetchWithinFiveMinutesThatCancelsAPendingOneKeepsTheShownVideos() throws Exception {
        MainViewModel model = screen.mainViewModel;
        model.fetchVideos(true);
        // the forced fetch is under way, its answer not yet handed to the screen
        long end = System.currentTimeMillis() + 10000;
        // Setup already made one request for this path, so a count of 2 means the forced fetch has
        // reached the server; the loop gives up after ten seconds and goes on anyway.
        while (System.currentTimeMillis() < end && content.server.requests().stream()
                .filter(r -> r.path.equals("media/videos/nsrGetFrontPageVideos.json")).count() < 2)
            Thread.sleep(20);
        Thread.sleep(300);
        // An unforced fetch right after the forced one; the videos already set must survive it.
        model.fetchVideos(false);
        // The condition never holds, so this call only waits out its 300 ms before the check.
        Content.await(() -> false, 300);
        assertNotNull(model.getTopVideos().getValue());
    }
}
