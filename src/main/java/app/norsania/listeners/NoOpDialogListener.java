/*
 * Dialog click listener whose handler is empty, so any button press triggers nothing of its own.
 */
package app.norsania.listeners;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
