/*
 * Feeds ConnectActivity the deep link a panel page opens, then checks the page it loads back and
 * what it keeps in the "Settings" preferences. open builds the link as a browser would, confirms
 * the manifest routes it to ConnectActivity, starts the activity and returns the decoded URL its
 * WebView last loaded, or null if it loaded none. The state parameter is a JSON object keyed by
 * app id, and only this app's entry is meant to change. All calls share the app's preferences, so
 * the test connects before it disconnects.
 */
package at.orf.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvinex.s2s.connect.ConnectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PanelConnectTest {

    /** Sends the panel's link as Android does and returns the page ConnectActivity loads. */
    private static String open(String state) {
        return open(state, "https://panel.example/page");
    }

    private static String open(String state, String webview) {
        Context context = RuntimeEnvironment.getApplication();
        // state and webview are Uri.encode'd because they hold JSON and a full URL that would
        // otherwise break the query string.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("at.orf.news://panel.example/connect?pid=7&paneluserid=u1"
                + "&suigenerator=g&suitp=t&processid=p9&state=" + Uri.encode("{\"at.orf.news\":\"" + state + "\",\"other.app\":\"ShouldConnect\"}")
                + "&webview=" + Uri.encode(webview)));
        // Links from a web page carry BROWSABLE, so resolveActivity only matches an activity whose
        // intent filter accepts that category.
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = context.getPackageManager().resolveActivity(link, 0);
        assertNotNull(target);
        assertEquals(ConnectActivity.class.getName(), target.activityInfo.name);
        ConnectActivity screen = Robolectric.buildActivity(ConnectActivity.class, link).setup().get();
        // The WebView is taken as the first child of connectView, so this depends on the layout
        // holding it at index 0.
        WebView page = (WebView) ((ViewGroup) screen.findViewById(com.cyvinex.s2s.R.id.connectView)).getChildAt(0);
        // Decoding lets the assertions compare the returned state JSON as plain text.
        return shadowOf(page).getLastLoadedUrl() == null ? null : Uri.decode(shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void thePanelsLinkConnectsAndDisconnectsThisApp() {
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String page = open("ShouldConnect");
        // Only the start and end of the returned page are fixed, and the parameters between them
        // are not checked. The other app's entry keeps its ShouldConnect.
        assertTrue(page, page.startsWith("https://panel.example/page?pid=7&lastapp=null&paneluserid=u1&webview=https://panel.example/page"
                + "&state={\"at.orf.news\":\"Connected\",\"other.app\":\"ShouldConnect\"}&"));
        assertTrue(page, page.endsWith("&suigenerator=g&goto=null&suitp=t"));
        assertTrue(settings.getString("suiId", ""), settings.getString("suiId", "").contains("\"paneluserid\":\"u1\""));

        page = open("ShouldDisconnect");
        assertTrue(page, page.contains("&state={\"at.orf.news\":\"Disconnected\","));
        // Disconnecting removes the suiId key entirely rather than storing an empty value.
        assertFalse(settings.contains("suiId"));

        // a page on another host is not loaded
        assertNull(open("ShouldConnect", "https://elsewhere.example/page"));
    }
}
