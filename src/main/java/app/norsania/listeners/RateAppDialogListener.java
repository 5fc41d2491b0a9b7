/*
 * Dialog click listener that ignores which button was pressed and calls openInStore on the
 * NorsaNia screen with the same fixed package name.
 */
package app.norsania.listeners;

import android.content.DialogInterface;

import at.orf.news.activities.NorsaNia;

public final class RateAppDialogListener implements DialogInterface.OnClickListener {
    public final NorsaNia screen;

    public RateAppDialogListener(NorsaNia screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        screen.openInStore("at.orf.news");
    }
}
