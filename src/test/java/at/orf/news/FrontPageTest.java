/*
 * Robolectric tests of NorsaNia's news sections, which are built from front.json. Before each
 * test, FRONT is put on the server as front.json; the Content.StandIn rule has already started the
 * server by then. The front page shows one section per category with a row per story, and a tap
 * opens TickerScreen or StoryScreen. startFrontPage waits until screen.sections is set, the sign
 * that the fetched data was applied.
 */
package at.orf.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.StoryScreen;
import at.orf.news.activities.TickerScreen;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrontPageTest {
    /**
     * Two categories: Inland has a story and a quicklink, and Sport has one story. The storyIds
     * run from 1 to 3, and the quicklink's url has a #/ before its path.
     */
    private static final String FRONT = "{\"categories\": ["
            + "{\"title\": \"Inland\", \"stories\": ["
            + "{\"storyId\": \"1\", \"title\": \"Erste\", \"type\": \"story\", \"url\": \"https://newsportal.example/stories/1/\"},"
            + "{\"storyId\": \"2\", \"title\": \"Zweite\", \"type\": \"quicklink\", \"url\": \"https://newsportal.example/#/stories/2/\"}]},"
            + "{\"title\": \"Sport\", \"stories\": ["
            + "{\"storyId\": \"3\", \"title\": \"Dritte\", \"type\": \"story\", \"url\": \"https://newsportal.example/stories/3/\"}]}]}";

    @Rule
    public final Content.StandIn content = new Content.StandIn();

    @Before
    public void startContent() throws Exception {
        // This runs after the rule's before, so server is already set when front.json is replaced.
        content.server.put("front.json", FRONT);
    }

    private NorsaNia startFrontPage() throws Exception {
        NorsaNia screen = Robolectric.buildActivity(NorsaNia.class).setup().get();
        assertTrue(Content.await(() -> screen.sections != null, 10000));
        return screen;
    }

    private static ViewGroup rows(NorsaNia screen, int section) {
        // The section index counts the children of sectionsContainer, one per category with FRONT.
        return screen.sectionsContainer.getChildAt(section).findViewById(R.id.row_items);
    }

    @Test
    public void showsOneSectionPerCategoryWithItsStoriesAndRefreshes() throws Exception {
        NorsaNia screen = startFrontPage();
        assertEquals(2, screen.sectionsContainer.getChildCount());
        // Category titles are shown in capitals.
        assertEquals("INLAND", ((TextView) screen.sectionsContainer.getChildAt(0).findViewById(R.id.section_title)).getText().toString());
        assertEquals(2, rows(screen, 0).getChildCount());
        // The plain row is compared whole; the quicklink row below uses startsWith, because its
        // icon follows a no-break space.
        assertEquals("Erste", ((TextView) rows(screen, 0).getChildAt(0).findViewById(R.id.row_title)).getText().toString());
        // a quick link carries the link icon after its title
        assertTrue(((TextView) rows(screen, 0).getChildAt(1).findViewById(R.id.row_title)).getText().toString().startsWith("Zweite\u00a0"));
        assertEquals(1, rows(screen, 1).getChildCount());

        // A tap on the toolbar fetches again, so front.json is requested a second time.
        screen.findViewById(R.id.toolbar).performClick();
        assertTrue(Content.await(() -> content.server.requests().stream().filter(r -> r.path.equals("front.json")).count() == 2, 10000));
    }

    @Test
    public void tappingARowOpensTheTickerOrTheQuickLinksStory() throws Exception {
        NorsaNia screen = startFrontPage();
        rows(screen, 1).getChildAt(0).findViewById(R.id.row_click).performClick();
        Intent ticker = shadowOf(screen).getNextStartedActivity();
        assertEquals(TickerScreen.class.getName(), ticker.getComponent().getClassName());
        // categoryIndex and storyInCategoryIndex place the row, while storyIndex counts over all
        // categories: Inland's two stories are 0 and 1, so Sport's first story is 2.
        assertEquals(1, ticker.getIntExtra("categoryIndex", -1));
        assertEquals(2, ticker.getIntExtra("storyIndex", -1));
        assertEquals(0, ticker.getIntExtra("storyInCategoryIndex", -1));

        rows(screen, 0).getChildAt(1).findViewById(R.id.row_click).performClick();
        Intent story = shadowOf(screen).getNextStartedActivity();
        assertEquals(StoryScreen.class.getName(), story.getComponent().getClassName());
        // The quicklink's story opens with the #/ removed from its url.
        assertEquals("https://newsportal.example/stories/2/", story.getStringExtra("urlToLoad"));
    }

    @Test
    public void aFailedFetchLeavesTheFrontPageUp() throws Exception {
        // The base URL moves one level down, to missing/, so the app's fetches go to paths there;
        // this is written before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(NewsApp.BASE_URL_PREFERENCE, content.server.baseUrl() + "missing/").commit();
        NorsaNia screen = Robolectric.buildActivity(NorsaNia.class).setup().get();
        // Any request reaching the server shows the fetch was tried; the extra 300 ms lets its
        // failure be handled before the checks.
        assertTrue(Content.await(() -> !content.server.requests().isEmpty(), 10000));
        Content.await(() -> false, 300);
        assertNull(screen.sections);
        assertEquals(0, screen.sectionsContainer.getChildCount());
        assertFalse(screen.isFinishing());
    }
}
