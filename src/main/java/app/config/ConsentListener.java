/*
 * Watches shared preferences for changes to four consent keys and debounces them. Each matching
 * change cancels the tracker's pending consent update on the main-thread handler and posts a new
 * one, so a burst of writes leads to a single update.
 */
package app.config;

import android.content.SharedPreferences;

import tasks.ConsentUpdateRunnable;

public final class ConsentListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final Tracker tracker;

    public ConsentListener(Tracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        if (key != null) {
            if (key.equals("IABTCF_TCString") || key.equals("IABTCF_PurposeConsents") || key.equals("IABTCF_VendorConsents") || key.equals("IABTCF_PolicyVersion")) {
                if (tracker.pendingSave != null) {
                    tracker.handler.removeCallbacks(tracker.pendingSave);
                }
                // A one-second delay; another matching change within it cancels this runnable and
                // starts the wait again.
                ConsentUpdateRunnable consentUpdateRunnable = new ConsentUpdateRunnable(1, tracker, sharedPreferences);
                tracker.pendingSave = consentUpdateRunnable;
                tracker.handler.postDelayed(consentUpdateRunnable, 1000L);
            }
        }
    }
}
