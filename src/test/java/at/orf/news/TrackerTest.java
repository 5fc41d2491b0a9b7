/*
 * Starts the app's tracking against the content server of the Content.StandIn rule and checks what
 * reaches the measurement paths: the configuration fetch, page views uploaded as one batch, events
 * dropped without vendor consent, and a refetch of an expired configuration. Setup clears the
 * static state of SessionTracker and the OewaSessionTracker and SzmSessionTracker singletons, so
 * that no test inherits another's thread or session. consent() writes the consent values into the
 * default preferences, and the tests call it before startTracking(). requests() and uploaded()
 * inspect what the server recorded.
 */
package at.orf.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import app.config.ConfigFetcher;
import app.config.EventCounter;
import app.config.OewaSessionTracker;
import app.config.SessionTracker;
import app.config.SessionType;
import app.config.SzmSessionTracker;
import at.orf.news.activities.NorsaNia;

import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    @Rule
    public final Content.StandIn content = new Content.StandIn();
    private NewsApp app;

    @Before
    public void startTrackingAgainstTheStandIn() throws Exception {
        // The tracker is one per process; this JVM runs many apps, so each test begins it anew.
        if (SessionTracker.thread != null)
            SessionTracker.thread.quit();
        SessionTracker.thread = null;
        SessionTracker.application = null;
        SessionTracker.activityCount = 0;
        SessionTracker.firstStart = true;
        SzmSessionTracker.instance = null;
        OewaSessionTracker.instance = null;
        app = (NewsApp) RuntimeEnvironment.getApplication();
    }

    /** The consent platform's answer: vendor 730 has consent for all eleven purposes, or none; special feature 1 is on. */
    private void consent(boolean vendor730) {
        StringBuilder vendors = new StringBuilder();
        // Builds one character per vendor, 730 in all. Only index 729, the 730th position, becomes
        // '1', and only when vendor730 is true, so consent(false) yields 730 zeros.
        for (int i = 0; i < 730; i++)
            vendors.append(i == 729 && vendor730 ? '1' : '0');
        // commit() writes synchronously, so the values are stored before the caller goes on to
        // start tracking.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("IABTCF_TCString", "CP-stand-in")
                .putInt("IABTCF_PolicyVersion", 2).putString("IABTCF_VendorConsents", vendors.toString())
                .putString("IABTCF_PurposeConsents", "11111111111").putString("IABTCF_SpecialFeaturesOptIns", "1").commit();
    }

    private static boolean configured() {
        SessionTracker oewa = OewaSessionTracker.getInstance();
        // True only once the session holds a configuration of version "1.1". Each null check keeps
        // the poll from throwing while the session is still being built.
        return oewa.session != null && oewa.session.config != null && "1.1".equals(oewa.session.config.configVersion);
    }

    private long requests(String path) {
        return content.server.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    private boolean uploaded(String text) {
        // Matches only upload requests, by a substring of their body, so a single call can look
        // for one page path among several sent together.
        return content.server.requests().stream().anyMatch(r -> r.path.equals("measurement/upload/oewa") && r.body.contains(text));
    }

    @Test
    public void theStartFetchesTheConfigurationAndPageViewsGoUpAsOneBatch() throws Exception {
        consent(true);
        app.startTracking();
        // Waits until exactly one configuration request was made and the session is active.
        assertTrue(Content.await(() -> requests("measurement/config/oewa") == 1 && OewaSessionTracker.getInstance().isSessionActive(), 10000));
        assertEquals("POST", content.server.requests().stream().filter(r -> r.path.equals("measurement/config/oewa")).findFirst().get().method);
        assertTrue(Content.await(() -> configured(), 10000));

        app.trackOewa("RedCont/Nachrichten/Politik/inland");
        app.trackOewa("RedCont/Nachrichten/Politik/ausland");
        // After two page views and a short pause nothing has been uploaded, so the events are held
        // back.
        Thread.sleep(300);
        assertFalse(uploaded("Politik"));
        app.trackOewa("RedCont/Wetter/Oesterreichwetter");
        // The third page view sends all three, and the count below shows that they went up in one
        // request.
        assertTrue(Content.await(() -> uploaded("Oesterreichwetter") && uploaded("inland") && uploaded("ausland"), 10000));
        assertEquals(1, requests("measurement/upload/oewa"));
        // the vendor's entry: purposes 1 to 10 in the low ten bits, special feature 1 above them
        assertTrue(uploaded("0107ff"));
    }

    @Test
    public void withoutTheVendorsConsentNothingIsSent() throws Exception {
        consent(false);
        app.startTracking();
        assertTrue(Content.await(() -> configured(), 10000));
        // The counter is read first, because it comes from getInstance and may already hold drops;
        // the check then needs three more.
        long dropped = EventCounter.getInstance(app).dropped.get();
        app.trackOewa("RedCont/Nachrichten/Politik/inland");
        app.trackOewa("RedCont/Nachrichten/Politik/ausland");
        app.trackOewa("RedCont/Wetter/Oesterreichwetter");
        assertTrue(Content.await(() -> EventCounter.getInstance(app).dropped.get() >= dropped + 3, 10000));
        assertEquals(0, requests("measurement/upload/oewa"));
    }

    @Test
    public void anExpiredConfigurationIsFetchedAgainWhenTheAppComesBack() throws Exception {
        // No consent is written here; only the configuration requests are counted.
        app.startTracking();
        assertTrue(Content.await(() -> requests("measurement/config/oewa") == 1 && OewaSessionTracker.getInstance().isSessionActive(), 10000));
        // the app comes to the foreground and goes again, twice
        Robolectric.buildActivity(NorsaNia.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(NorsaNia.class).setup().pause().stop().destroy();
        // Lets 500 ms pass. The two foreground returns must not have fetched the configuration
        // again.
        Content.await(() -> false, 500);
        assertEquals(1, requests("measurement/config/oewa"));

        // An expiry one second in the past makes the stored configuration expired, so the next
        // start of NorsaNia must fetch it a second time.
        ConfigFetcher.ConfigCache.writeExpiry(app, new Date(System.currentTimeMillis() - 1000), SessionType.OEWA);
        Robolectric.buildActivity(NorsaNia.class).setup();
        assertTrue(Content.await(() -> requests("measurement/config/oewa") == 2, 10000));
    }
}
