/*
 * Drives the app's link handling through LinkClickListener on a fully set-up front page and checks
 * which Intent each kind of link produces. The Content.StandIn rule serves the content the front
 * page loads. The @Before method waits until the front page's sections exist, because the story
 * and ticker routes look stories up in that loaded content. route builds a listener for one link,
 * clicks it and reads back the next Intent the front page started, so each call consumes exactly
 * one started Intent.
 */
package at.orf.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.StoryScreen;
import at.orf.news.activities.TickerScreen;
import at.orf.news.activities.WeatherScreen;
import at.orf.news.activities.WebPreview;
import at.orf.news.activities.WebViewScreen;

import links.LinkClickListener;
import model.StoryItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkRoutingTest {
    @Rule
    public final Content.StandIn content = new Content.StandIn();
    private NorsaNia screen;

    @Before
    public void startFrontPage() throws Exception {
        screen = Robolectric.buildActivity(NorsaNia.class).setup().get();
        // Waits up to 10 s. A false result fails setup, so the routing assertions never run on an
        // empty front page.
        assertTrue(Content.await(() -> screen.sections != null, 10000));
    }

    private Intent route(int type, String url, StoryItem item) {
        // Clicks with no View, so the routing must not need the clicked view.
        new LinkClickListener(type, screen.app, screen, url, item, 0, false, false, false, null, -1).onClick(null);
        // getNextStartedActivity takes the Intent off Robolectric's queue. A link that starts
        // nothing yields null, and a later call never sees an earlier Intent.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void assertScreen(Class<? extends Activity> expected, Intent intent) {
        assertNotNull(intent);
        // Compares class names, so the Intent must carry an explicit component; an implicit one
        // would make getComponent() return null and throw here.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void eachKindOfLinkReachesItsScreen() {
        // A mailto link becomes a SENDTO Intent, and its subject query parameter is moved into
        // EXTRA_SUBJECT.
        Intent mail = route(1, "mailto:redaktion@broadcaster.example?subject=Hallo", null);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Hallo", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The "#/" in the link is dropped before the page is handed to WebViewScreen, and
        // orientation=landscape turns on its fullscreen extra.
        Intent inApp = route(1, "https://broadcaster.example/wahl/#/ergebnis?orientation=landscape", null);
        assertScreen(WebViewScreen.class, inApp);
        assertEquals("https://broadcaster.example/wahl/ergebnis?orientation=landscape", inApp.getStringExtra("url"));
        assertTrue(inApp.getBooleanExtra("fullscreen", false));

        Intent weather = route(1, "https://wetter.broadcaster.example/wien/", null);
        assertScreen(WeatherScreen.class, weather);
        assertEquals("https://wetter.broadcaster.example/wien/", weather.getStringExtra("url"));

        // The same "#/" removal applies to story links, which reach StoryScreen under the
        // "urlToLoad" extra.
        Intent story = route(1, "https://news.broadcaster.example/#/stories/3001/", null);
        assertScreen(StoryScreen.class, story);
        assertEquals("https://news.broadcaster.example/stories/3001/", story.getStringExtra("urlToLoad"));

        Intent preview = route(1, "https://sport.broadcaster.example/ergebnisse/", null);
        assertScreen(WebPreview.class, preview);

        // A host the app doesn't handle gets a plain VIEW Intent with the link unchanged, which
        // the system then resolves.
        Intent browser = route(1, "https://elsewhere.example/artikel", null);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/artikel", browser.getDataString());

        // a sport story the sport app can't take opens in the app
        screen.app.versionCode = 100018;
        Intent sport = route(3, "https://sport.broadcaster.example/stories/4711/", null);
        assertScreen(StoryScreen.class, sport);
        assertEquals("https://sport.broadcaster.example/stories/4711/", sport.getStringExtra("urlToLoad"));
    }

    @Test
    public void aShortNewsStoryOpensTheTickerAtItsPlace() throws Exception {
        // A shortnews item is routed by its place in the loaded content, not by a URL. It is story
        // 1 of category 1, and category 0 holds pages 0 and 1, so it is storyIndex 3 across all
        // categories.
        StoryItem item = StoryItem.fromJson(new JSONObject(
                "{\"id\": 3002, \"type\": \"shortnews\", \"url\": \"https://newsportal.example/stories/3002/\"}"));
        Intent ticker = route(0, null, item);
        assertScreen(TickerScreen.class, ticker);
        assertEquals(1, ticker.getIntExtra("categoryIndex", -1));
        assertEquals(1, ticker.getIntExtra("storyInCategoryIndex", -1));
        assertEquals(3, ticker.getIntExtra("storyIndex", -1));
    }
}
