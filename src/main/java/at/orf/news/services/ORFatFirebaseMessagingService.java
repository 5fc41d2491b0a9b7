/*
 * Turns each incoming Firebase data message into a system notification. onMessageReceived lays the
 * message's title, body, url, pushId and topic over fixed defaults and packs url, body, pushId and
 * topic as extras into an intent for NotificationResult. That intent is wrapped in a PendingIntent
 * that the notification opens when tapped. The channel id and SDK level come from the NewsApp
 * application object, and the notification is posted only while the user has notifications
 * enabled.
 */
package at.orf.news.services;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import at.orf.news.NewsApp;
import at.orf.news.R;
import at.orf.news.activities.NotificationResult;

import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class ORFatFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Set from getApplication() on every message before the builder reads channelId and
     * sdkVersion; it is null until the first message arrives.
     */
    public NewsApp app;

    /**
     * These fields live as long as the service instance; each message first sets them to their
     * defaults, so a key that is absent or empty never takes the previous message's value.
     */
    public String nTitle;
    public String nBody;
    public String nUrl;
    public String pushId;
    public String topic;

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        nTitle = "Portal Headlines";
        nBody = "";
        nUrl = "https://portal.example";
        pushId = "0";
        topic = "";

        Map<String, String> data = remoteMessage.getData();

        // A key is taken only when it is present and non-empty, so an empty string counts as
        // missing and the default stays.
        if (data.get("title") != null && !data.get("title").equals("")) {
            nTitle = data.get("title");
        }
        if (data.get("body") != null && !data.get("body").equals("")) {
            nBody = data.get("body");
        }
        if (data.get("url") != null && !data.get("url").equals("")) {
            nUrl = data.get("url");
        }
        if (data.get("pushId") != null && !data.get("pushId").equals("")) {
            pushId = data.get("pushId");
        }
        if (data.get("topic") != null && !data.get("topic").equals("")) {
            topic = data.get("topic");
        }

        // The intent and the builder read these locals from here on, not the fields.
        final String notificationTitle = nTitle;
        final String notificationBody = nBody;
        final String notificationUrl = nUrl;
        final String notificationId = pushId;
        final String notificationTopic = topic;

        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_wm);

        Application app = getApplication();
        Resources res = app.getResources();
        // The platform's large-icon size is read in pixels and truncated to int before the decoded
        // drawable is scaled to it.
        int height = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
        int width = (int) res.getDimension(android.R.dimen.notification_large_icon_width);
        Bitmap largeIcon = Bitmap.createScaledBitmap(icon, width, height, false);

        Intent resultIntent = new Intent(this, NotificationResult.class);
        Bundle ntfBundle = new Bundle();
        ntfBundle.putString("nfUrl", notificationUrl);
        ntfBundle.putString("nfBody", notificationBody);
        ntfBundle.putString("nfPushId", notificationId);
        ntfBundle.putString("nfTopic", notificationTopic);
        resultIntent.putExtras(ntfBundle);
        // NO_HISTORY keeps NotificationResult out of the back stack once the user leaves it.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        // Masking with 0xfffffff keeps the low 28 bits, so the request code is a non-negative int;
        // for example, millis of 0x1234567A give 0x0234567A. Differing request codes keep each
        // message's PendingIntent, and its extras, apart from earlier ones, because an immutable
        // PendingIntent with a matching request code would reuse the old extras.
        int uniqueInt = (int) (System.currentTimeMillis() & 0xfffffff);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, uniqueInt, resultIntent, PendingIntent.FLAG_IMMUTABLE);

        this.app = (NewsApp) getApplication();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, this.app.channelId);
        builder.setContentTitle(notificationTitle);
        builder.setContentText(notificationBody);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_notif);
        // DEFAULT_ALL includes the default lights, which show the notification light.
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentIntent(resultPendingIntent);

        // The accent colour is applied only for SDK levels 21 through 23; other levels keep the
        // system default.
        if (this.app.sdkVersion >= 21 && this.app.sdkVersion <= 23) {
            builder.setColor(getResources().getColor(R.color.primary));
        }

        NotificationManagerCompat sManager = NotificationManagerCompat.from(this);
        // When notifications are turned off, the message is dropped without being posted.
        if (sManager.areNotificationsEnabled()) {
            try {
                // All zib100 links share id 0, so a newer one replaces the previous one. Other ids
                // come from pushId, or from its hash when it is no plain int; a repeated pushId
                // replaces that notification.
                if (notificationUrl.contains("/zib100") || notificationUrl.contains("/m/zib100")) {
                    sManager.notify(0, builder.build());
                } else {
                    // A message with no pushId keeps the default "0", so it gets id 0 and shares
                    // its slot with the zib100 notifications.
                    int id;
                    try {
                        id = Integer.parseInt(notificationId);
                    } catch (NumberFormatException e) {
                        id = notificationId.hashCode();
                    }
                    sManager.notify(id, builder.build());
                }
            } catch (SecurityException se) {
                // Posting may be refused when the notification permission is missing.
            }

        }
    }
}
