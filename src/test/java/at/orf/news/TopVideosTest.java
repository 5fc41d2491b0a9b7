package at.orf.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import at.orf.news.activities.NorsaNia;
import at.orf.news.kotlin.TopVideosFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopVideosTest {
    @Rule
    public final Content.StandIn content = new Content.StandIn();
    private NorsaNia screen;

    @Before
    public void startFrontPage() throws Exception {
        screen = Robolectric.buildActivity(NorsaNia.class).setup().get();
        assertTrue(Content.await(() -> table(2).getChildCount() == 1, 10000));
    }

    private ViewGroup table(int number) {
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

        table(1).findViewById(R.id.item1Share).performClick();
        assertEquals("https://newsportal.example/video/fullscreen.html?nuragoPlayer=news-app&adSitePage=news_app_video&hasCloseButton=true#/sophora/V1",
                shadowOf(fragment().getPlayerWebview()).getLastLoadedUrl());
        assertEquals("Budget im Überblick", ((TextView) table(1).findViewById(R.id.topVideoPlayerHeadline)).getText().toString());

        // the next video within the ad interval: a segment, without ads
        table(2).findViewById(R.id.item1Share).performClick();
        assertEquals("https://newsportal.example/video/fullscreen.html?nuragoPlayer=news-app&adSitePage=news_app_video&hasCloseButton=true&disableAds=true#/segment/V4",
                shadowOf(fragment().getPlayerWebview()).getLastLoadedUrl());
        assertEquals(0, ((ViewGroup) table(1).findViewById(R.id.itemTopVideoPlayer)).getChildCount());
    }
}
