package app.norsania.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import at.orf.news.activities.NorsaNia;

/**
 * Drawer entry that launches the sport app if its package is installed and otherwise opens the
 * app's store page.
 */
public final class SportAppClickListener implements View.OnClickListener {

    public final NorsaNia screen;

    public SportAppClickListener(NorsaNia norsaNia) {
        this.screen = norsaNia;
    }

    @Override
    public final void onClick(View view) {
        final NorsaNia norsaNia = this.screen;
        String pckName = "at.orf.sport";
        PackageManager pm = norsaNia.app.getPackageManager();
        try {
            // The returned info is not used; this call only checks that the package is installed.
            pm.getPackageInfo(pckName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // sport app not installed
            norsaNia.openInStore(pckName);
            // Returning here means the drawer is not closed on the store path.
            return;
        }
        // sport app is installed, launch it
        Intent intent = norsaNia.getPackageManager().getLaunchIntentForPackage(pckName);
        norsaNia.startActivity(intent);
        norsaNia.drawer.close();
    }
}
