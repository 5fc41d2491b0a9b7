/*
 * Runs as a Didomi callback. It obtains the default SharedPreferences, sets up the consent UI on
 * the screen and enables the consent button. When openAfterSetup is set, it then loads the banner
 * ad or the web front, depending on bannerEnabled.
 */
package app.norsania.listeners;

import android.preference.PreferenceManager;

import at.orf.news.NewsApp;
import at.orf.news.activities.NorsaNia;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;

public final class ConsentSetupBackupCallback implements DidomiCallable {
    public final NorsaNia screen;
    public final boolean openAfterSetup;

    public ConsentSetupBackupCallback(NorsaNia screen, boolean openAfterSetup) {
        this.screen = screen;
        this.openAfterSetup = openAfterSetup;
    }

    @Override
    public void call() {
        // Initial setup
        PreferenceManager.getDefaultSharedPreferences(NewsApp.appContext);
        Didomi.getInstance().setupUI(screen);
        screen.setupConsentButton(true);

        if (openAfterSetup) {
            // An exception from either load is printed and swallowed, so call() returns normally.
            try {
                if (screen.app.bannerEnabled) {
                    screen.loadBannerAd();
                } else {
                    screen.loadWebFront();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
