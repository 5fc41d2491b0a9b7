/*
 * Dialog click listener that, for any button, calls openInStore on the NorsaNia screen with a
 * fixed package name.
 */
package app.norsania.listeners;

import android.content.DialogInterface;

import at.orf.news.activities.NorsaNia;

public final class OpenPackageDialogListener implements DialogInterface.OnClickListener {
    public final NorsaNia screen;

    public OpenPackageDialogListener(NorsaNia screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        screen.openInStore("at.orf.news");
    }
}
