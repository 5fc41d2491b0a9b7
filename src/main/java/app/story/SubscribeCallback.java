/*
 * Completes a topic resubscription that NotificationSettingsFragment.renderSettings starts when
 * the push token has changed. On success, it stores the current token and the topic's flag. On
 * failure, it unchecks the switch and removes the flag. Unlike NotificationToggleListener, it
 * reports nothing to the server.
 */
package app.story;

import android.content.SharedPreferences;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SubscribeCallback implements OnCompleteListener<Void> {
    public final NotificationSettingsFragment fragment;
    public final SharedPreferences preferences;
    public final SwitchCompat toggle;
    public final String categoryId;

    public SubscribeCallback(SharedPreferences preferences, SwitchCompat toggle, String categoryId, NotificationSettingsFragment fragment) {
        this.fragment = fragment;
        this.preferences = preferences;
        this.toggle = toggle;
        this.categoryId = categoryId;
    }

    @Override
    public void onComplete(Task<Void> task) {
        SharedPreferences.Editor editor = preferences.edit();

        if (!task.isSuccessful()) {
            toggle.setChecked(false);
            editor.remove("nf_" + categoryId);
            editor.commit();
            return;
        }

        editor.putString("lastSubscribedToken", fragment.pushToken);
        editor.putBoolean("nf_" + categoryId, true);
        editor.commit();
    }
}
