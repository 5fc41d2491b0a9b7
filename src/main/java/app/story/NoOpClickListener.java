/*
 * Does nothing on click, so pressing this button only closes the dialog.
 */
package app.story;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener
{
    public void onClick(final DialogInterface dialog, final int which)
    {}
}
