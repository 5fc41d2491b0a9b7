/*
 * Shows one switch per notification topic and keeps each switch, a stored flag and the Firebase
 * topic subscription in step. onStart fetches the installation's push token and then calls
 * renderSettings. renderSettings rebuilds the rows from the app's title and topic lists,
 * resubscribes active topics when the token has changed, and attaches a NotificationToggleListener
 * to each switch. The listener and SubscribeCallback read pushToken and write the shared
 * preferences. sendSubscriptionRequest reports each change to the server at baseUrl.
 */
package app.story;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import at.orf.news.NewsApp;
import at.orf.news.R;
import at.orf.news.activities.NorsaNia;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettingsFragment extends Fragment {

    /**
     * Registered in the constructor because AndroidX requires result launchers to be registered
     * before the fragment is started. The grant result is not used.
     */
    public final ActivityResultLauncher<String> permissionLauncher;

    public View v;

    public String pushToken;
    public NewsApp app;

    public String baseUrl;
    public NorsaNia activity;

    public NotificationSettingsFragment() {
        // An empty value means there is no token yet or the fetch failed. The toggle listener
        // refuses to switch a topic on while it is empty.
        this.pushToken = "";
        this.permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                });
    }

    /**
     * Static, and uses the fragment only for its baseUrl. The JSON text is URL-encoded and
     * followed by "?lt=" and the current millis, so each request URL differs. If encoding fails,
     * the query stays empty and only baseUrl is requested. A JSON error sends nothing.
     */
    public static void sendSubscriptionRequest(NotificationSettingsFragment settingsFragment, String key, String action) {
        try {
            final JSONObject object = new JSONObject();
            object.put("structure", key);
            object.put("id", action);
            object.put("device", "androidapp");
            object.put("resolve", false);

            String paramString = "";
            try {
                paramString = URLEncoder.encode (object.toString(), "UTF-8") + "?lt=" + System.currentTimeMillis();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(settingsFragment.baseUrl + paramString, new EmptyResponseHandler());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestNotificationPermission() {
        if (ContextCompat.checkSelfPermission(NewsApp.appContext, android.Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(), android.Manifest.permission.POST_NOTIFICATIONS)) {

                this.permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);

            } else {
                this.permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * Reads v, activity and app, which onCreateView and onCreate set before the token callback
     * from onStart calls this.
     */
    public void renderSettings() {
        // keep only the header, remove the previously added switch rows
        LinearLayout parent = (LinearLayout) v;
        // Child 0 is the header. Removing at index 1 until one child remains lets a repeated
        // render replace the rows instead of adding a second set.
        while (parent.getChildCount() > 1) {
            parent.removeViewAt(1);
        }
        ((LinearLayout)v).invalidate();

        int i = 0;
        // The permission is asked for once per render, when any topic is active.
        boolean anyActive = false;

        final Typeface boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/ORFUniversalCondTX_A_Bold.ttf");
        ((TextView) v.findViewById(R.id.notification_settings_header)).setTypeface(boldFont);

        // Titles and topics are matched by index, so notificationTopics needs at least as many
        // entries as notificationTitles. Example: titles [A, B] with topics [a, b] give two rows
        // whose flags are stored under "nf_a" and "nf_b".
        while (i < this.app.notificationTitles.size()) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View notificationItem = inflater.inflate(R.layout.notification_switch_cell, (LinearLayout) v, false);
            TextView descriptionView = notificationItem.findViewById(R.id.notification_switch_description);
            descriptionView.setText(this.app.notificationTitles.get(i).toUpperCase(Locale.getDefault()));
            final Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/ORFUniversalCondTX_A_Regular.ttf");
            descriptionView.setTypeface(font);

            String technicalName = this.app.notificationTopics.get(i);

            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(NewsApp.appContext);
            boolean isActive = prefs.getBoolean("nf_"+technicalName, false);
            SwitchCompat notificationSwitch = notificationItem.findViewById(R.id.notification_switch);

            if (isActive) {
                notificationSwitch.setChecked(true);
                anyActive = true;

                // resubscribe when the push token changed since the last subscription
                if (!pushToken.equals("")) {
                    // With no stored token, the default "n/a" is compared instead, so an active
                    // topic is resubscribed.
                    String lastKnownToken = prefs.getString("lastSubscribedToken", "n/a");
                    if (!this.pushToken.equals(lastKnownToken)) {
                        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                        messaging.subscribeToTopic(technicalName)
                                .addOnCompleteListener(new SubscribeCallback(prefs, notificationSwitch, technicalName, this));
                    }
                }

            } else {
                notificationSwitch.setChecked(false);
            }


            // The listener is attached after setChecked, so setting the initial state does not
            // start a subscribe or unsubscribe.
            notificationSwitch.setOnCheckedChangeListener(new NotificationToggleListener(prefs, notificationSwitch, technicalName, this));

            ((LinearLayout)v).addView(notificationItem);
            i++;
        }
        // Checked once after the loop, so a render makes at most one permission request.
        if (anyActive) {
            requestNotificationPermission();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (NewsApp) getActivity().getApplication();
        this.baseUrl = this.app.notificationUrl;
        activity = (NorsaNia) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.notification_settings, container, false);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The FCM token of this installation.
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        Task<String> tokenTask = messaging.getToken();

        tokenTask.addOnCompleteListener(
                new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(final Task<String> task) {
                       // A failed fetch leaves pushToken empty, so the rows still render but
                       // switching a topic on is refused.
                       if (!task.isSuccessful()) {
                           NotificationSettingsFragment.this.pushToken = "";
                       } else {
                           NotificationSettingsFragment.this.pushToken = task.getResult();
                       }

                       renderSettings();
                    }
                }
        );
    }



}
