/*
 * Dialog click listener with an empty body, so a click does nothing of its own.
 */
package app.norsania.listeners;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
