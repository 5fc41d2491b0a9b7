/*
 * Drawer click handler for the package at.orf.sport. If the package manager knows the package, its
 * launch intent is started and the drawer closed; otherwise the package is opened in the store.
 */
package app.norsania.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import at.orf.news.activities.NorsaNia;

public final class SportAppClickListener implements View.OnClickListener {

    public final NorsaNia screen;

    public SportAppClickListener(NorsaNia norsaNia) {
        this.screen = norsaNia;
    }

    @Override
    public final void onClick(View view) {
        String pckName = "at.orf.sport";
        PackageManager pm = screen.app.getPackageManager();
        try {
            // getPackageInfo serves only as an existence check, and NameNotFoundException means
            // the package is absent.
            pm.getPackageInfo(pckName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // sport app not installed
            screen.openInStore(pckName);
            // The early return leaves the drawer open on the store path.
            return;
        }
        // sport app is installed, launch it
        Intent intent = screen.getPackageManager().getLaunchIntentForPackage(pckName);
        screen.startActivity(intent);
        screen.drawer.close();
    }
}
