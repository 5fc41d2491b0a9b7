/*
 * Reacts to a topic switch being flipped. Turning it on asks for the notification permission and
 * subscribes the topic with Firebase; turning it off unsubscribes it. On success, each completion
 * callback updates the stored flag and token and reports the change through
 * NotificationSettingsFragment.sendSubscriptionRequest. On failure, it quietly puts the switch
 * back. It reads the fragment's pushToken when the switch flips and again when a subscribe
 * completes.
 */
package app.story;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public final class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final NotificationSettingsFragment fragment;
    /**
     * Firebase topic name. The stored flag key is "nf_" followed by it.
     */
    public final String categoryId;
    public final SharedPreferences preferences;

    public final SwitchCompat toggle;

    public NotificationToggleListener(SharedPreferences preferences, SwitchCompat toggle, String categoryId, NotificationSettingsFragment fragment) {
        this.fragment = fragment;
        this.categoryId = categoryId;
        this.preferences = preferences;
        this.toggle = toggle;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // A switch-on while the token is still empty does not subscribe: the switch goes back
        // off, and nothing is unsubscribed or reported.
        if (isChecked && fragment.pushToken.equals("")) {
            setCheckedQuietly(false);
            return;
        }
        if (isChecked) {

            // The permission is asked before the subscribe starts, and the subscription does not
            // wait for the answer.
            fragment.requestNotificationPermission();
            FirebaseMessaging messaging = FirebaseMessaging.getInstance();
            messaging.subscribeToTopic(categoryId).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {

                            SharedPreferences.Editor editor = preferences.edit();

                            if (!task.isSuccessful()) {
                                // The switch goes back off without calling this listener, so
                                // no unsubscribe starts.
                                setCheckedQuietly(false);
                                editor.remove("nf_" + categoryId);
                                editor.commit();
                            } else {
                                // The token is stored so a later renderSettings can tell whether
                                // it has changed and resubscribe.
                                editor.putString("lastSubscribedToken", fragment.pushToken);
                                editor.putBoolean("nf_" + categoryId, true);
                                editor.commit();

                                NotificationSettingsFragment.sendSubscriptionRequest(fragment, categoryId, "enable");
                            }
                        }
                    });
            return;
        }

        // Unsubscribe counterpart of the subscribe above, with the same completion handling.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(categoryId).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        SharedPreferences.Editor editor = preferences.edit();

                        if (!task.isSuccessful()) {
                            // The switch goes back on without calling this listener, so no
                            // subscribe starts.
                            setCheckedQuietly(true);
                        } else {
                            // This key is shared by all topics. After one topic is switched off,
                            // the next render finds no stored token and resubscribes every topic
                            // that is still active.
                            editor.remove("lastSubscribedToken");
                            editor.remove("nf_" + categoryId);
                            editor.commit();

                            NotificationSettingsFragment.sendSubscriptionRequest(fragment, categoryId, "disable");
                        }
                    }
                });
    }

    /** Sets the switch without calling this listener. */
    private void setCheckedQuietly(boolean checked) {
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(checked);
        // Reattached so that later user flips are handled again.
        toggle.setOnCheckedChangeListener(this);
    }
}
