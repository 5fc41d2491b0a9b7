/*
 * Cancels the bottom sheet dialog on a click when dialog.j is set, the dialog is showing, and the
 * windowCloseOnTouchOutside theme attribute (default true) allows it. The attribute is read only
 * once: its value is kept in dialog.k and dialog.l is set so later clicks skip the lookup.
 */
package app.bottomsheet;

import android.content.res.TypedArray;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class OutsideTouchClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public OutsideTouchClickListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        BottomSheetDialog dialog = this.dialog;
        if (dialog.j && dialog.isShowing()) {
            if (!dialog.l) {
                TypedArray array = dialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                dialog.k = array.getBoolean(0, true);
                array.recycle();
                dialog.l = true;
            }
            if (dialog.k) {
                dialog.cancel();
            }
        }
    }
}
