/*
 * Has the same fields and call() body as ConsentSetupBackupCallback: it sets up the Didomi UI and
 * the consent button, then, if openAfterSetup is set, loads the banner ad or the web front
 * according to bannerEnabled.
 */
package app.norsania.listeners;

import android.preference.PreferenceManager;

import at.orf.news.NewsApp;
import at.orf.news.activities.NorsaNia;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;

public final class ConsentSetupCallback implements DidomiCallable {
    public final NorsaNia screen;
    public final boolean openAfterSetup;

    public ConsentSetupCallback(NorsaNia screen, boolean openAfterSetup) {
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
            // Load failures are printed and swallowed, so the Didomi callback itself does not
            // throw.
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
