/*
 * A Runnable that clears the tracker's pendingSave and then, only when the tracker's
 * consentGranted is set, has the tracker parse consent from the preferences given at construction.
 */
package tasks;

import android.content.SharedPreferences;

import app.config.Tracker;

/** Reads the user's changed consent into the tracker (kind 1, after the debounce). */
public final class ConsentUpdateRunnable implements Runnable {
    public final int kind;
    public final Tracker tracker;
    public final SharedPreferences preferences;

    public ConsentUpdateRunnable(int kind, Tracker tracker, SharedPreferences preferences) {
        this.kind = kind;
        this.tracker = tracker;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        // Cleared before the check, so pendingSave ends up null even when consent is not granted.
        tracker.pendingSave = null;
        if (tracker.consentGranted)
            tracker.parseConsent(preferences);
    }
}
