/*
 * Holds a bottom sheet behavior together with a boolean animated flag, both fixed at construction.
 */
package app.bottomsheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class PendingSettle {

    public final BottomSheetBehavior behavior;
    public final boolean animated;

    public PendingSettle(BottomSheetBehavior behavior, boolean animated) {
        this.behavior = behavior;
        this.animated = animated;
    }
}
