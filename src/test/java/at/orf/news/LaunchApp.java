/*
 * A driver that prints results rather than asserting, apart from requiring a launcher activity.
 * launch sets up the server and the consent preferences and starts the launcher screen through
 * show. At most one of the app.row, app.link, app.tap, app.push or app.view branches then picks a
 * follow-up intent, which is shown too when it targets this package. show waits, optionally
 * scrolls and hands over to report, which writes the screenshot and prints the texts and web
 * pages. webViews walks the view tree for both report and the app.js step.
 */
package at.orf.news;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import at.orf.news.activities.NorsaNia;
import at.orf.news.stubs.ContentServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import links.LinkClickListener;

import org.junit.Test;
import android.app.Notification;
import android.app.NotificationManager;
import at.orf.news.activities.NotificationResult;
import at.orf.news.services.ORFatFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the content stand-in, points the app at it (with the consent a user gave the consent
 * platform) and starts the app as a launcher would (the
 * manifest's MAIN/LAUNCHER intent), lets it run, writes a screenshot and prints the texts on the
 * screen. Not part of `mvn test` (its name matches none of Surefire's patterns):
 *   mvn -q test -Dtest=LaunchApp [-Dapp.seconds=5] [-Dapp.screenshot=name]
 *       [-Dapp.scroll=ID] [-Dapp.row=SECTION,ROW | -Dapp.link=URL | -Dapp.tap=ID,... | -Dapp.push=URL | -Dapp.view=URI] [-Dapp.js=METHOD]
 * app.scroll scrolls the front page to its view of that id name (top_videos_fragment: the media sections) before the screenshot,
 * app.row taps that row of the front page's news sections (counted from 0), app.link opens that link from the front page,
 * app.tap taps the front page's views of those id names in turn (menuButton,drawerApps: the drawer's apps entry; a list
 * without a click handler, such as media_videolist, is tapped on its first entry) and
 * writes the front page after the taps (screenshot NAME-tapped),
 * app.push hands the app's messaging service a data message with that URL and opens the notification it posts,
 * app.view sends a VIEW intent for that URI from outside the app (as a browser does) and prints the preferences "Settings"; each prints the
 * screen it starts with its extras and starts that screen too (screenshot NAME-next); app.js then calls that method
 * of its web views' "orfonapp" bridge, as their page would (showPiPButton: a video player's picture-in-picture button), screenshot NAME-next-js.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Unlike the tests, this starts the server directly instead of through the rule, and
        // closes it at the end of launch.
        ContentServer server = Content.start();
        Context context = RuntimeEnvironment.getApplication();
        // A user who has given the consent platform their consent for the measurement vendor (730).
        StringBuilder vendors = new StringBuilder();
        // This builds 730 characters, all 0 except the last (index 729), which is position 730
        // when counted from 1.
        for (int i = 0; i < 730; i++)
            vendors.append(i == 729 ? '1' : '0');
        // commit writes synchronously, so these values are stored before startTracking and the
        // launch below.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("IABTCF_TCString", "CP-stand-in")
                .putInt("IABTCF_PolicyVersion", 2).putString("IABTCF_VendorConsents", vendors.toString())
                .putString("IABTCF_PurposeConsents", "1111111111").commit();
        // the measurement sessions started with the app; they go on against the stand-in
        ((NewsApp) context).startTracking();
        // Robolectric takes the launcher activity from the manifest; null means that none is
        // declared.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
        String name = System.getProperty("app.screenshot", "launch");
        // The class is loaded by name from the intent, so the run follows whatever the manifest
        // declares.
        Activity screen = show(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent, name);

        Intent next = null;
        if (System.getProperty("app.row") != null) {
            // SECTION,ROW counts from 0: for example, 1,0 taps the first row of the second news
            // section.
            String[] at = System.getProperty("app.row").split(",");
            List<ViewGroup> sections = new ArrayList<>();
            ViewGroup all = ((NorsaNia) screen).sectionsContainer;
            // Only children that hold row_items count as sections, so SECTION skips any other
            // views in the container.
            for (int i = 0; i < all.getChildCount(); i++) {
                if (all.getChildAt(i).findViewById(R.id.row_items) != null)
                    sections.add(all.getChildAt(i).findViewById(R.id.row_items));
            }
            ViewGroup rows = sections.get(Integer.parseInt(at[0]));
            rows.getChildAt(Integer.parseInt(at[1])).findViewById(R.id.row_click).performClick();
            // Robolectric records the activity the tap started without running it, and it is
            // popped here as the follow-up.
            next = shadowOf(screen).getNextStartedActivity();
        } else if (System.getProperty("app.link") != null) {
            // Only the URL, the app and the screen are given; the other arguments are null, -1 or
            // false, and onClick gets a null view.
            new LinkClickListener(1, (NewsApp) context, screen, System.getProperty("app.link"), null, -1, false, false, false, null, -1).onClick(null);
            next = shadowOf(screen).getNextStartedActivity();
        } else if (System.getProperty("app.tap") != null) {
            for (String id : System.getProperty("app.tap").split(",")) {
                // Names are resolved at run time, so the property takes plain id names. A plain
                // View is clicked even without a listener; only a ViewGroup without one is
                // replaced by its first child.
                View view = screen.findViewById(context.getResources().getIdentifier(id, "id", context.getPackageName()));
                // a list without a click handler of its own (media_videolist: the video strip): its first entry
                (view.hasOnClickListeners() || !(view instanceof ViewGroup) ? view : ((ViewGroup) view).getChildAt(0)).performClick();
                // Each tap's posted work runs before the next tap.
                Content.idle();
            }
            report(screen, name + "-tapped");
            // Only one started intent is taken, even when several taps each started one.
            next = shadowOf(screen).getNextStartedActivity();
        } else if (System.getProperty("app.push") != null) {
            // A data message whose keys title, body, url and pushId are handed to the service.
            Bundle data = new Bundle();
            data.putString("title", "Push");
            data.putString("body", "Eine Push-Nachricht");
            data.putString("url", System.getProperty("app.push"));
            data.putString("pushId", "1");
            // setupService creates the service so onMessageReceived can be called directly, with
            // no messaging platform involved.
            Robolectric.setupService(ORFatFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
            // getNotification(1) is null if the service posted under another id, and the lines
            // after it would then throw.
            Notification posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
            System.out.println("Notification: " + posted.extras.getString(Notification.EXTRA_TITLE) + " / "
                    + posted.extras.getString(Notification.EXTRA_TEXT) + " on channel " + posted.getChannelId());
            // getSavedIntent reads the intent inside the PendingIntent without firing it.
            Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
            System.out.println("Its tap: " + tap + " extras " + describe(tap.getExtras()));
            // The tap is replayed by creating NotificationResult with that intent; only create
            // runs, and the screen it starts becomes next.
            next = shadowOf(Robolectric.buildActivity(NotificationResult.class, tap).create().get()).getNextStartedActivity();
        } else if (System.getProperty("app.view") != null) {
            // With CATEGORY_BROWSABLE, only activities whose filters declare that category can
            // match, as for a link opened in a browser.
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("app.view"))).addCategory(Intent.CATEGORY_BROWSABLE);
            ResolveInfo target = context.getPackageManager().resolveActivity(view, 0);
            System.out.println("Resolved to: " + (target == null ? "nothing" : target.activityInfo.name));
            // setClassName pins the resolved activity, so the step below treats it like an intent
            // the app started.
            next = target == null ? null : view.setClassName(context, target.activityInfo.name);
        }
        if (next != null) {
            System.out.println("Started: " + next + " extras " + describe(next.getExtras()));
            // Intents to other packages, such as a store page, are only printed, and a null
            // component skips the show as well.
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(context.getPackageName())) {
                Activity shown = show(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next, name + "-next");
                if (System.getProperty("app.js") != null) {
                    // as the page's script would: the method of each web view's "orfonapp" bridge
                    for (WebView view : webViews(shown.getWindow().getDecorView(), new ArrayList<>())) {
                        // Robolectric keeps the objects added with addJavascriptInterface, so the
                        // bridge can be reached and called by reflection.
                        Object bridge = shadowOf(view).getJavascriptInterface("orfonapp");
                        // getMethod finds only a public method without parameters, so the METHOD
                        // name must take none.
                        if (bridge != null)
                            bridge.getClass().getMethod(System.getProperty("app.js")).invoke(bridge);
                    }
                    // Runs what the bridge calls posted before the screenshot is taken.
                    shadowOf(Looper.getMainLooper()).idle();
                    report(shown, name + "-next-js");
                }
            }
        }
        if (System.getProperty("app.view") != null) {
            // Printed only for app.view; getAll lists every key in the Settings file.
            System.out.println("Preferences Settings: " + context.getSharedPreferences("Settings", Context.MODE_PRIVATE).getAll());
        }
        // Lists every path the server received during the run.
        System.out.println("Requests the content stand-in got: " + server.requests());
        server.close();
    }

    private static Activity show(Class<? extends Activity> type, Intent intent, String name) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // An await that never succeeds serves as a wait that keeps the looper running;
        // Long.getLong defaults app.seconds to 3, giving 3000 ms.
        Content.await(() -> false, 1000 * Long.getLong("app.seconds", 3));
        // Adds one more second on the looper clock only, with no real sleep, so delays posted late
        // in the wait come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (System.getProperty("app.scroll") != null && controller.get() instanceof NorsaNia) {
            NorsaNia front = (NorsaNia) controller.get();
            // Sums getTop from the target up to scrollView to get its offset in the content: a
            // view at top 40 in a section at top 1200 gives 1240.
            int top = 0;
            for (View view = front.findViewById(front.getResources().getIdentifier(
                    System.getProperty("app.scroll"), "id", front.getPackageName())); view != front.scrollView; view = (View) view.getParent())
                top += view.getTop();
            // x stays 0; only the vertical offset is set.
            front.scrollView.scrollTo(0, top);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Launched " + type.getName() + " in " + controller.get().getApplication().getClass().getName());
        report(controller.get(), name);
        return controller.get();
    }

    /** Writes the screenshot, prints the texts on the screen and the pages its web views load. */
    private static void report(Activity screen, String name) throws Exception {
        File png = Screenshots.save(screen, name);
        List<String> texts = new ArrayList<>();
        Screenshots.texts(screen.getWindow().getDecorView(), texts);
        System.out.println("Screenshot: " + png.getAbsolutePath());
        System.out.println("Texts on the screen: " + texts);
        for (WebView view : webViews(screen.getWindow().getDecorView(), new ArrayList<>())) {
            ShadowWebView web = shadowOf(view);
            // A page loaded with loadDataWithBaseURL is printed as its data; otherwise the last
            // loaded URL is printed.
            System.out.println("Web page: " + (web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data : web.getLastLoadedUrl()));
        }
    }

    /** The web views under view (web views draw nothing here, and no page script runs). */
    private static List<WebView> webViews(View view, List<WebView> out) {
        // WebView is itself a ViewGroup, so it is tested first, and its children are never
        // searched.
        if (view instanceof WebView) {
            out.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                webViews(((ViewGroup) view).getChildAt(i), out);
        }
        // out is filled in place and returned, so callers pass in a fresh list.
        return out;
    }

    private static String describe(Bundle extras) {
        StringBuilder out = new StringBuilder("{");
        // A null bundle prints as {}; the keys are copied into a list before the loop.
        for (String key : extras == null ? new ArrayList<String>() : new ArrayList<>(extras.keySet())) {
            // The separator is added only once the buffer holds more than the opening brace.
            out.append(out.length() > 1 ? ", " : "").append(key).append('=').append(extras.get(key));
        }
        return out.append('}').toString();
    }
}
