/*
 * Drawer click handler that opens the Licenses activity and closes the drawer. When
 * app.returnToFront is set it first flags returnedFromWeather, as the impressum and privacy
 * handlers do.
 */
package app.norsania.listeners;

import android.content.Intent;
import android.view.View;

import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.Licenses;

public final class LicensesClickListener implements View.OnClickListener {

    public final NorsaNia screen;

    public LicensesClickListener(NorsaNia norsaNia) {
        this.screen = norsaNia;
    }

    @Override
    public final void onClick(View view){
        if (screen.app.returnToFront) {
            screen.returnedFromWeather = true;
        }
        Intent i = new Intent(screen, Licenses.class);
        screen.startActivity(i);
        screen.drawer.close();
    }
}
