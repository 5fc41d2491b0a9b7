/*
 * Checks both ends of a push. ORFatFirebaseMessagingService turns a data message into a
 * notification. NotificationResult then opens it, reports it to the content server and forwards to
 * the matching screen. The last test drives the topic switches of NotificationSettingsFragment in
 * the front page's drawer and hands SubscribeCallback the two outcomes a subscribe task can have.
 * The Content.StandIn rule serves the front page's content and also holds the request log the
 * report check reads.
 */
package at.orf.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.widget.SwitchCompat;

import app.story.NotificationSettingsFragment;
import app.story.SubscribeCallback;
import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.NotificationResult;
import at.orf.news.activities.StoryScreen;
import at.orf.news.activities.WeatherScreen;
import at.orf.news.services.ORFatFirebaseMessagingService;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;

import java.net.URLDecoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public final Content.StandIn content = new Content.StandIn();

    @Test
    public void aDataMessagePostsANotificationThatOpensNotificationResultWithItsUrl() {
        Bundle data = new Bundle();
        data.putString("title", "Eilmeldung");
        data.putString("body", "Neue Regierung angelobt");
        data.putString("url", "https://news.broadcaster.example/stories/3001/");
        data.putString("pushId", "42");
        data.putString("topic", "breaking");
        // setupService calls the service's onCreate first, so onMessageReceived runs on a started
        // service.
        Robolectric.setupService(ORFatFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 42, the message's numeric pushId.
        Notification notification = shadowOf(manager).getNotification(42);
        assertEquals("Eilmeldung", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Neue Regierung angelobt", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("news", notification.getChannelId());
        // getSavedIntent returns the Intent the PendingIntent wraps, so this checks what tapping
        // the notification would start.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationResult.class.getName(), opens.getComponent().getClassName());
        assertEquals("https://news.broadcaster.example/stories/3001/", opens.getStringExtra("nfUrl"));

        // a pushId that is no plain number still posts its notification
        data.putString("pushId", "eil-7");
        Robolectric.setupService(ORFatFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        // Two notifications means the second message neither failed nor replaced the first, so it
        // was posted under an id other than 42.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
    }

    private Intent open(String url) {
        // nfPushId and nfTopic feed the report whose JSON the second test looks for in the request
        // log.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NotificationResult.class)
                .putExtra("nfUrl", url).putExtra("nfPushId", "42").putExtra("nfTopic", "breaking");
        // Only create() runs, so the activity must forward and finish inside onCreate; isFinishing
        // confirms that.
        NotificationResult result = Robolectric.buildActivity(NotificationResult.class, push).create().get();
        assertTrue(result.isFinishing());
        return shadowOf(result).getNextStartedActivity();
    }

    @Test
    public void openingAPushReportsItAndRoutesStoriesWeatherAndTheRest() throws Exception {
        Intent story = open("https://news.broadcaster.example/stories/3001/");
        assertEquals(StoryScreen.class.getName(), story.getComponent().getClassName());
        // Pushed story links reach StoryScreen under "externalCallUrlToLoad", not the "urlToLoad"
        // extra that in-app links use.
        assertEquals("https://news.broadcaster.example/stories/3001/", story.getStringExtra("externalCallUrlToLoad"));
        // The report is sent in the background, so the log is polled for up to 10 s. The JSON in
        // the decoded path carries the topic as structure and the pushId as id.
        assertTrue(Content.await(() -> content.server.requests().stream().anyMatch(r -> r.path.startsWith("push/")
                && URLDecoder.decode(r.path).contains("{\"structure\":\"breaking\",\"id\":\"42\",\"device\":\"androidapp\",\"resolve\":true}")), 10000));

        assertEquals(WeatherScreen.class.getName(), open("https://wetter.broadcaster.example/wien/").getComponent().getClassName());
        // A link that matches neither a story nor the weather falls back to the front page.
        assertEquals(NorsaNia.class.getName(), open("https://example.org/").getComponent().getClassName());
    }

    @Test
    public void theTopicSettingsInTheFrontPagesDrawerShowOneSwitchPerTopicAndKeepTheResubscribeResult() throws Exception {
        NorsaNia screen = Robolectric.buildActivity(NorsaNia.class).setup().get();
        NotificationSettingsFragment settings = (NotificationSettingsFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.notificationSettings);
        int topics = screen.app.notificationTopics.size();
        // The fragment's view gets one child plus one per topic once the topics load, so the count
        // is polled for up to 30 s. Child 0 is not a topic switch, which is why the first topic's
        // switch is child 1.
        assertTrue(Content.await(() -> ((ViewGroup) settings.v).getChildCount() == 1 + topics, 30000));

        // a resubscribe after a token change: the library's results, as the test hands them in
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        SwitchCompat toggle = ((ViewGroup) settings.v).getChildAt(1).findViewById(R.id.notification_switch);
        // switched on before there is a push token, the switch goes back off and nothing is stored
        toggle.setChecked(true);
        assertFalse(toggle.isChecked());
        assertFalse(prefs.contains("nf_breaking"));
        settings.pushToken = "token-2";
        // A successful task stores the token it subscribed with and turns the topic's key on.
        new SubscribeCallback(prefs, toggle, "breaking", settings).onComplete(Tasks.forResult(null));
        assertEquals("token-2", prefs.getString("lastSubscribedToken", null));
        assertTrue(prefs.getBoolean("nf_breaking", false));
        // Removing the listener lets the switch be checked without starting another subscribe, so
        // only the callback's handling of the failure is seen.
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(true);
        new SubscribeCallback(prefs, toggle, "breaking", settings).onComplete(Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE")));
        // A failed task unchecks the switch and removes the key the earlier success stored.
        assertFalse(toggle.isChecked());
        assertFalse(prefs.contains("nf_breaking"));
    }
}
