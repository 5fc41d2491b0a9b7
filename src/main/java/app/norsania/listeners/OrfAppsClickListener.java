package app.norsania.listeners;

import android.content.Intent;
import android.view.View;

import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.OrfApps;

/**
 * Drawer entry that opens the OrfApps screen and then closes the drawer.
 */
public final class OrfAppsClickListener implements View.OnClickListener {

    public final NorsaNia screen;

    public OrfAppsClickListener(NorsaNia norsaNia) {
        this.screen = norsaNia;
    }

    @Override
    public final void onClick(View view){
        final NorsaNia norsaNia = this.screen;
        Intent appsIntent = new Intent(norsaNia, OrfApps.class);
        norsaNia.startActivity(appsIntent);
        norsaNia.drawer.close();
    }
}
