/*
 * Drawer click handler that starts the OrfApps activity and closes the drawer; unlike the
 * impressum, licenses and privacy handlers, it leaves returnedFromWeather untouched.
 */
package app.norsania.listeners;

import android.content.Intent;
import android.view.View;

import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.OrfApps;

public final class OrfAppsClickListener implements View.OnClickListener {

    public final NorsaNia screen;

    public OrfAppsClickListener(NorsaNia norsaNia) {
        this.screen = norsaNia;
    }

    @Override
    public final void onClick(View view){
        Intent appsIntent = new Intent(screen, OrfApps.class);
        screen.startActivity(appsIntent);
        screen.drawer.close();
    }
}
