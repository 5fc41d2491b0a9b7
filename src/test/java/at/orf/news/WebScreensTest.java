/*
 * Starts three web-based screens straight from intents that carry a url extra, and checks through
 * the web views' shadows what they load, how they handle links and what they share or open. The
 * first test sets the application's state from JSON with no categories before WebPreview starts.
 * WeatherScreen fills its tabs later, so that test waits for its sections first.
 */
package at.orf.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import at.orf.news.activities.WeatherScreen;
import at.orf.news.activities.WebPreview;
import at.orf.news.activities.WebViewScreen;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import state.AppState;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    @Rule
    public final Content.StandIn content = new Content.StandIn();

    private static ShadowWebView web(WebView view) {
        return shadowOf(view);
    }

    @Test
    public void webPreviewLoadsItsPageSharesItAndOpensItInTheBrowser() throws Exception {
        ((NewsApp) RuntimeEnvironment.getApplication()).appState = AppState.fromJson(new JSONObject("{\"categories\": []}"));
        Intent start = new Intent().putExtra("url", "https://broadcaster.example/m/thema?x=1");
        WebPreview preview = Robolectric.buildActivity(WebPreview.class, start).setup().get();
        // The loaded address gets a consent parameter appended with "&", because the url already
        // has a query.
        assertEquals("https://broadcaster.example/m/thema?x=1&didomiConfig.notice.enable=false", web(preview.webView).getLastLoadedUrl());

        preview.findViewById(R.id.webpreview_share_fab).performClick();
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the url as given, without the appended parameter.
        assertEquals("https://broadcaster.example/m/thema?x=1", share.getStringExtra(Intent.EXTRA_TEXT));

        preview.findViewById(R.id.webpreview_open_browser).performClick();
        Intent browser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser gets whatever URL the web view currently reports.
        assertEquals(preview.webView.getUrl(), browser.getDataString());
    }

    @Test
    public void webViewScreenLoadsItsPageAndKeepsInAppLinksInPlace() {
        Intent start = new Intent().putExtra("url", "https://broadcaster.example/wahl/").putExtra("backToFront", true);
        WebViewScreen screen = Robolectric.buildActivity(WebViewScreen.class, start).setup().get();
        assertEquals("https://broadcaster.example/wahl/", web(screen.webView).getLastLoadedUrl());

        // A link within the same site updates the screen's url field and is loaded in the same web
        // view.
        web(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView, "https://broadcaster.example/wahl/karte");
        assertEquals("https://broadcaster.example/wahl/karte", screen.url);
        assertEquals("https://broadcaster.example/wahl/karte", web(screen.webView).getLastLoadedUrl());
    }

    @Test
    public void weatherScreenShowsTheTabsAndOpensAtTheLinkedPage() throws Exception {
        Intent start = new Intent().putExtra("url", "https://wetter.broadcaster.example/wien/");
        WeatherScreen screen = Robolectric.buildActivity(WeatherScreen.class, start).setup().get();
        assertTrue(Content.await(() -> screen.sections != null, 10000));
        assertEquals(3, screen.tabs.getChildCount());
        // The pager index runs one ahead of the tab index: tab 1 shows page 2.
        assertEquals(2, screen.pager.getCurrentItem());
        assertEquals(1, screen.currentTabIndex);

        // Clicking the third tab moves both indexes on by one, to tab 2 and page 3.
        screen.tabs.getChildAt(2).performClick();
        assertEquals(3, screen.pager.getCurrentItem());
        assertEquals(2, screen.currentTabIndex);
    }
}
