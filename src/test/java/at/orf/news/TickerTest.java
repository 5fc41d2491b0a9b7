/*
 * Checks TickerScreen, which pages through every story of every category in one pager. Each
 * category has a tab whose indicator bitmap draws one dot per story. The @Before method loads the
 * front page, waits for its sections and opens the ticker at category 1, story 1, which is page 3
 * overall. The tests then read pages through the adapter and dots through the tabs' bitmaps.
 * NATIVE graphics mode lets dotColor read those pixels.
 */
package at.orf.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentStatePagerAdapter;

import app.story.StoryFragment3;
import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.TickerScreen;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TickerTest {
    @Rule
    public final Content.StandIn content = new Content.StandIn();
    private TickerScreen ticker;

    @Before
    public void openTickerFromTheFrontPage() throws Exception {
        NorsaNia front = Robolectric.buildActivity(NorsaNia.class).setup().get();
        assertTrue(Content.await(() -> front.sections != null, 10000));
        // the second story of "Inland", the second category: page 2 + 1 of all stories
        Intent start = new Intent(front, TickerScreen.class)
                .putExtra("categoryIndex", 1).putExtra("storyIndex", 3).putExtra("storyInCategoryIndex", 1);
        ticker = Robolectric.buildActivity(TickerScreen.class, start).setup().get();
        // The condition never holds, so this only gives the pages up to 400 ms to load.
        Content.await(() -> false, 400);
    }

    private StoryFragment3 page(int position) {
        return (StoryFragment3) ((FragmentStatePagerAdapter) ticker.viewPager.getAdapter()).instantiateItem(ticker.viewPager, position);
    }

    private int dotColor(int category, int dot) {
        ViewGroup tabs = ticker.findViewById(R.id.categories_container);
        // Tab child 0 is not a category tab, so category n is child n + 1.
        Bitmap dots = ((BitmapDrawable) ((ImageView) tabs.getChildAt(category + 1).findViewById(R.id.tab_indicator)).getDrawable()).getBitmap();
        // Dots repeat every 18 dp, so x = 18 dp × dot + 1 lies inside the dot asked for.
        return dots.getPixel(ticker.app.dpToPx(18) * dot + 1, 1);
    }

    @Test
    public void opensAtTheStoryRendersItAndMarksItsDot() {
        // Seven stories over three categories, opened at page 3.
        assertEquals(7, ticker.viewPager.getAdapter().getCount());
        assertEquals(3, ticker.viewPager.getCurrentItem());
        StoryFragment3 shown = page(3);
        assertEquals("Schulen starten mit neuem Lehrplan", shown.story.title);
        String html = shadowOf(shown.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h1>Schulen starten mit neuem Lehrplan</h1>"));
        assertTrue(html.contains("<p>Ab Herbst gilt der neue Lehrplan.</p>"));
        // The current story's dot (dot 1 of category 1) has the first colour, and the category's
        // first dot has the second.
        assertEquals(Color.parseColor("#344977"), dotColor(1, 1));
        assertEquals(Color.parseColor("#d2d4dd"), dotColor(1, 0));

        ticker.findViewById(R.id.tvg_share).performClick();
        Intent share = shadowOf(ticker).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://newsportal.example/stories/3002/", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aTabJumpsToItsFirstStoryAndTheLastStoryIsReached() {
        ViewGroup tabs = ticker.findViewById(R.id.categories_container);
        // Child 3 is the tab of category 2, whose first story is page 5.
        tabs.getChildAt(3).performClick();
        assertEquals(5, ticker.viewPager.getCurrentItem());
        assertEquals(2, ticker.currentCategory);

        // paging on hands the story after the new one its "didDisappear", up to the last page
        ticker.viewPager.setCurrentItem(4, false);
        ticker.viewPager.setCurrentItem(5, false);
        assertTrue(shadowOf(page(6).webView).getLastLoadedUrl().contains("videos[i].pause()"));
        ticker.viewPager.setCurrentItem(6, false);
        // Page 6 is the second story of category 2, so currentStoryInCategory is 1.
        assertEquals(1, ticker.currentStoryInCategory);
        assertEquals("Wahlbeteiligung auf Rekordhoch", page(6).story.title);
    }

    @Test
    public void aCategoryWithoutStoriesGetsATabWithoutDots() throws Exception {
        // The file is read relative to the working directory the test runs in.
        JSONObject front = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/content/front.json")), StandardCharsets.UTF_8));
        front.getJSONArray("categories").put(new JSONObject().put("title", "Sport").put("stories", new JSONArray()));
        // The changed copy replaces front.json on the server before a new front page loads it, so
        // the ticker sees a fourth, empty category.
        content.server.put("front.json", front.toString());
        NorsaNia screen = Robolectric.buildActivity(NorsaNia.class).setup().get();
        assertTrue(Content.await(() -> screen.app.appState.storyCategories.size() == 4, 10000));
        TickerScreen withEmpty = Robolectric.buildActivity(TickerScreen.class, new Intent(screen, TickerScreen.class)
                .putExtra("categoryIndex", 2).putExtra("storyIndex", 6).putExtra("storyInCategoryIndex", 1)).setup().get();
        ViewGroup tabs = withEmpty.findViewById(R.id.categories_container);
        // Child 4 is the tab of the empty category 3. With no stories it gets no drawable at all
        // rather than an empty bitmap.
        assertNull(((ImageView) tabs.getChildAt(4).findViewById(R.id.tab_indicator)).getDrawable());
    }
}
