/*
 * Robolectric tests of NorsaNia's side drawer and the screens its entries start, of the
 * consent-gated web block and banner, and of the first-start hint. The drawer is driven by tapping
 * menuButton and then an entry. The settled helper pumps the looper and calls computeScroll
 * itself, because nothing is drawn here to move the slide along. The started screens are never
 * run: the tests read the intents Robolectric recorded through getNextStartedActivity.
 */
package at.orf.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.BannerView;
import app.norsania.listeners.ConsentSetupCallback;
import at.orf.news.activities.Licenses;
import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.OrfApps;
import at.orf.news.activities.StoryScreen;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    @Rule
    public final Content.StandIn content = new Content.StandIn();
    private NorsaNia screen;

    @Before
    public void startFrontPage() throws Exception {
        screen = Robolectric.buildActivity(NorsaNia.class).setup().get();
    }

    /** Lets the drawer slide as drawing would, until it is open or closed. */
    private boolean settled(boolean open) throws Exception {
        return Content.await(() -> {
            // Without this call the slide would not advance under Robolectric, and isOpen would
            // not change within the 2 s limit.
            screen.drawer.computeScroll();
            return screen.drawer.isOpen() == open;
        }, 2000);
    }

    private Intent tapInOpenDrawer(int entry) throws Exception {
        screen.findViewById(R.id.menuButton).performClick();
        assertTrue(settled(true));
        screen.findViewById(entry).performClick();
        // The closing result is not asserted here; callers check isOpen afterwards where it
        // matters.
        settled(false);
        // This pops the next recorded intent, so each call returns the intent that its own tap
        // started.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void eachDrawerEntryStartsItsScreenAndClosesTheDrawer() throws Exception {
        assertEquals(OrfApps.class.getName(), tapInOpenDrawer(R.id.drawerApps).getComponent().getClassName());
        assertFalse(screen.drawer.isOpen());
        assertEquals(Licenses.class.getName(), tapInOpenDrawer(R.id.drawerLicenses).getComponent().getClassName());
        assertFalse(screen.drawer.isOpen());
        Intent privacy = tapInOpenDrawer(R.id.drawerPrivacy);
        assertEquals(StoryScreen.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://newsportal.example/m/stories/datenschutz/", privacy.getStringExtra("urlToLoad"));
        assertFalse(screen.drawer.isOpen());
        assertEquals("https://newsportal.example/m/stories/impressum", tapInOpenDrawer(R.id.drawerImpressum).getStringExtra("urlToLoad"));
        // the sport app is not installed: its store page
        Intent sport = tapInOpenDrawer(R.id.drawerSport);
        assertEquals(Intent.ACTION_VIEW, sport.getAction());
        assertEquals("market://details?id=at.orf.sport", sport.getDataString());
    }

    @Test
    public void orfAppsListsTheServicesAppsButTheOwnTwoAndOpensTheStorePageOfOneNotInstalled() throws Exception {
        OrfApps apps = Robolectric.buildActivity(OrfApps.class).setup().get();
        LinearLayout list = apps.findViewById(R.id.list);
        // The list fills asynchronously, so the test waits up to 10 s for its first row.
        assertTrue(Content.await(() -> list.getChildCount() > 0, 10000));
        assertEquals("TV-Mediathek", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals("Radio", ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.text)).getText().toString());
        // The first row's app is not installed, so tapping its middle view starts a VIEW intent
        // for its store page instead of a launch.
        list.getChildAt(0).findViewById(R.id.middle).performClick();
        assertEquals("market://details?id=at.orf.tvthek", shadowOf(apps).getNextStartedActivity().getDataString());
    }

    @Test
    public void licensesShowsTheLicencesAssetAndATapClosesIt() {
        Licenses licenses = Robolectric.buildActivity(Licenses.class).setup().get();
        assertEquals("file:///android_asset/licenses", shadowOf((android.webkit.WebView) licenses.findViewById(R.id.licensesWebview)).getLastLoadedUrl());
        licenses.findViewById(R.id.txtLicenses).performClick();
        // isFinishing shows that the tap called finish.
        assertTrue(licenses.isFinishing());
    }

    @Test
    public void consentReadyLoadsTheFrontWebBlockWhoseReportSizesIt() {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.drawerConsent).getVisibility());
        // The web block's page sits under the content server's base URL, which is the URL that
        // Content.start wrote to the preferences.
        assertEquals(content.server.baseUrl() + "webfront.html", shadowOf(screen.webView).getLastLoadedUrl());
        // The bridge method is called directly, as the page's script would call it; screen.new is
        // needed because JsBridge is an inner class of NorsaNia.
        screen.new JsBridge().checkParallaxAdAvailable(true, "300", "250", "Werbung", false);
        // The checks come after idle, which runs anything the call posted to the main looper.
        Content.idle();
        assertEquals(View.VISIBLE, screen.webView.getVisibility());
        assertEquals("Werbung", ((TextView) screen.findViewById(R.id.webViewHeadline)).getText().toString());
        float density = screen.getResources().getDisplayMetrics().density;
        // The reported height of 250 is scaled by the screen density: at density 2.0 the stored
        // value would be 500 pixels.
        assertEquals((int) (250 * density), screen.adNativeHeight);
        screen.findViewById(R.id.webViewReload).performClick();
        // Tapping the reload view hides the web view.
        assertEquals(View.GONE, screen.webView.getVisibility());

        // A false availability flag sets webHidden instead of showing the block.
        screen.new JsBridge().checkParallaxAdAvailable(false, "300", "250", "Werbung", false);
        Content.idle();
        assertTrue(screen.webHidden);
    }

    @Test
    public void withBannersConsentReadyLoadsTheBannerWhichItsCloseLabelClears() {
        // bannerEnabled is set first so the callback takes its banner branch; the callback is
        // called directly rather than waiting for a consent answer.
        screen.app.bannerEnabled = true;
        new ConsentSetupCallback(screen, true).call();
        FrameLayout ads = screen.findViewById(R.id.adContainer);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals("front", ((BannerView) ads.getChildAt(0)).placement);
        screen.findViewById(R.id.adClose).performClick();
        assertEquals(View.GONE, ads.getVisibility());
        // After the close label is tapped, the container's first child is no longer the
        // BannerView.
        assertFalse(ads.getChildAt(0) instanceof BannerView);
    }

    @Test
    public void theFirstStartHintOpensAndHidesForGood() {
        View hint = screen.findViewById(R.id.firstViewInfo);
        assertEquals(View.VISIBLE, hint.getVisibility());
        screen.findViewById(R.id.hintShow).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hintPanel).getVisibility());
        screen.findViewById(R.id.hintHide).performClick();
        assertEquals(View.GONE, hint.getVisibility());
        // The choice is stored under firstViewInfoHidden in the default preferences, which a
        // second NorsaNia in the same test reads to keep the hint hidden.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("firstViewInfoHidden", false));
        NorsaNia again = Robolectric.buildActivity(NorsaNia.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.firstViewInfo).getVisibility());
    }
}
