/*
 * Exposes a dismiss accessibility action for a bottom sheet dialog, gated by the dialog's j flag.
 * When j is set, node setup advertises ACTION_DISMISS and marks the node dismissable, and
 * performing that action cancels the dialog; otherwise the node is marked not dismissable.
 */
package app.bottomsheet;

import accessibility.NodeInfo;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import app.view.callback.AccessibilityDelegate;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissAccessibilityDelegate extends AccessibilityDelegate {
    public final BottomSheetDialog dialog;

    public DismissAccessibilityDelegate(BottomSheetDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, NodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (dialog.j) {
            info.addAction(AccessibilityNodeInfo.ACTION_DISMISS);
            info.info.setDismissable(true);
        } else {
            info.info.setDismissable(false);
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        if (action == AccessibilityNodeInfo.ACTION_DISMISS) {
            BottomSheetDialog dialog = this.dialog;
            if (dialog.j) {
                dialog.cancel();
                return true;
            }
        }
        // Reached for every other action, and for dismiss while j is clear, so the base delegate
        // handles them.
        return super.performAccessibilityAction(host, action, args);
    }
}
