/*
 * Accessibility action that, on any host view, passes its fixed state integer to behavior.I and
 * always reports the action as handled.
 */
package app.bottomsheet;

import accessibility.Action;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SetStateAction implements Action {
    public final BottomSheetBehavior behavior;
    public final int state;

    public SetStateAction(BottomSheetBehavior behavior, int state) {
        this.behavior = behavior;
        this.state = state;
    }

    @Override
    public boolean performAction(View host) {
        behavior.I(state);
        return true;
    }
}
