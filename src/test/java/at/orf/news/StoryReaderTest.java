/*
 * Checks StoryScreen in four cases: a story package paged by index, a single story fetched by URL,
 * the inline video player opened by the page's script, and a story the service doesn't know. The
 * @Before method sets up NorsaNia and waits for its sections, since a package is picked by its
 * index in that content. open makes StoryScreen the target of the given extras and gives the
 * screen 300 ms to settle, and later checks poll for the loaded story. NATIVE graphics mode is
 * needed to read the pager's dots pixel by pixel.
 */
package at.orf.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentStatePagerAdapter;

import app.story.StoryFragment;
import app.story.VideoPlayerFragment;
import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.StoryScreen;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoryReaderTest {
    @Rule
    public final Content.StandIn content = new Content.StandIn();
    private NorsaNia front;

    @Before
    public void loadTheFrontPage() throws Exception {
        front = Robolectric.buildActivity(NorsaNia.class).setup().get();
        assertTrue(Content.await(() -> front.sections != null, 10000));
    }

    private StoryScreen open(Intent extras) throws Exception {
        // setClass turns the given extras-only Intent into an explicit one for StoryScreen.
        StoryScreen screen = Robolectric.buildActivity(StoryScreen.class, extras.setClass(front, StoryScreen.class)).setup().get();
        Content.await(() -> false, 300);
        return screen;
    }

    @Test
    public void aPackagePagesThroughItsStoriesWithOneDotEach() throws Exception {
        StoryScreen screen = open(new Intent().putExtra("packageIndex", 0));
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) screen.pager.getAdapter();
        // Package 0 holds three stories, one page each.
        assertEquals(3, pages.getCount());
        StoryFragment main = (StoryFragment) pages.instantiateItem(screen.pager, 0);
        // The story is rendered as HTML through loadDataWithBaseURL, so its text is checked in the
        // data passed there.
        String html = shadowOf(main.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Budget für das kommende Jahr vorgelegt"));
        assertTrue(html.contains("<p>Die Regierung hat ihren Entwurf präsentiert.</p>"));

        screen.pager.setCurrentItem(2, false);
        Bitmap dots = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.story_pager_indicator)).getDrawable()).getBitmap();
        // Three dots of 8 dp with two gaps of 14 dp between them: the width is 28 dp plus 3 × 8
        // dp, each converted to pixels.
        assertEquals(screen.app.dpToPx(2 * 14) + screen.app.dpToPx(8) * 3, dots.getWidth());
        // Dots repeat every 22 dp (an 8 dp dot plus a 14 dp gap), so x = 44 dp + 1 falls inside
        // the third dot, the current page, which has the first colour. The first dot, at x = 1,
        // has the second.
        assertEquals(Color.parseColor("#344977"), dots.getPixel(screen.app.dpToPx(22) * 2 + 1, 1));
        assertEquals(Color.parseColor("#d2d4dd"), dots.getPixel(1, 1));
        assertEquals("Opposition kritisiert Entwurf", ((StoryFragment) pages.instantiateItem(screen.pager, 2)).story.title);

        screen.findViewById(R.id.fab).performClick();
        // The fab starts a chooser. The Intent it wraps under EXTRA_INTENT carries the current
        // story's link as text.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://newsportal.example/stories/3012/", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aStoryLinkLoadsTheStoryAndItsCardsOpenTheirStories() throws Exception {
        StoryScreen screen = open(new Intent().putExtra("urlToLoad", "https://newsportal.example/stories/3001/"));
        // The story is fetched from the content server, so the screen is polled until currentStory
        // is set.
        assertTrue(Content.await(() -> screen.currentStory != null, 10000));
        String html = shadowOf(screen.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Der Entwurf im Überblick"));
        // a breaking story shows the settings' breaking-news keyword
        assertTrue(html.contains("<p class=\"keyword breaking\">Eilmeldung</p>"));

        ViewGroup cards = screen.findViewById(R.id.scroll_view_container);
        // Two related-story cards. Clicking the first opens its story in a new StoryScreen and
        // sends a POST to a path starting with moretoread/.
        assertEquals(2, cards.getChildCount());
        cards.getChildAt(0).findViewById(R.id.grid_item_container).performClick();
        Intent story = shadowOf(screen).getNextStartedActivity();
        assertEquals(StoryScreen.class.getName(), story.getComponent().getClassName());
        assertEquals("https://newsportal.example/stories/3003/", story.getStringExtra("urlToLoad"));
        assertTrue(Content.await(() -> content.server.requests().stream().anyMatch(r -> r.method.equals("POST") && r.path.startsWith("moretoread/")), 10000));
    }

    @Test
    public void theInlinePlayerPlaysTheVideoThePageHandsIt() throws Exception {
        StoryScreen screen = open(new Intent().putExtra("urlToLoad", "https://newsportal.example/stories/3001/"));
        assertTrue(Content.await(() -> screen.currentStory != null, 10000));
        // Calls the bridge as the page's script would, then pauses so the player fragment can come
        // up.
        screen.jsBridge.openInlinePlayerWindow("segment=1");
        Content.await(() -> false, 200);
        VideoPlayerFragment player = screen.playerFragment;
        // The player's page reaches PlayerJsBridge through the JavaScript interface named
        // "orfonapp".
        VideoPlayerFragment.PlayerJsBridge bridge = (VideoPlayerFragment.PlayerJsBridge) shadowOf(player.webView).getJavascriptInterface("orfonapp");
        // changeVideo takes the video as JSON, and its URL points at the content server.
        bridge.changeVideo("{\"id\": \"v1\", \"url\": \"" + content.server.baseUrl() + "video/v1.mp4\", \"autoplay\": false}");
        Content.await(() -> false, 200);
        assertEquals(content.server.baseUrl() + "video/v1.mp4", shadowOf(player.videoView).getVideoPath());

        // played past its end time, the video ends and the page hears nothing after "ended"
        bridge.changeVideo("{\"id\": \"v2\", \"url\": \"" + content.server.baseUrl() + "video/v2.mp4\", \"autoplay\": false, \"endTime\": 1}");
        Content.await(() -> false, 200);
        player.videoView.seekTo(5000);
        player.videoView.start();
        Content.await(() -> false, 500);
        assertEquals("javascript:oon.pubsub.publish('ended.v2');", shadowOf(player.webView).getLastLoadedUrl());
        // the page quits the player: the loading dialog goes with it
        bridge.quitPlayer("");
        Content.await(() -> false, 200);
        assertFalse(player.loadingDialog.isShowing());
    }

    @Test
    public void aStoryTheServiceDoesNotKnowClosesTheScreen() throws Exception {
        // Story 9999 is not known to the service, so the screen finishes. This is polled because
        // the story is looked up asynchronously.
        StoryScreen screen = open(new Intent().putExtra("urlToLoad", "https://newsportal.example/stories/9999/"));
        assertTrue(Content.await(screen::isFinishing, 10000));
    }
}
