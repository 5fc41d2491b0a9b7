/*
 * Dispatches a click, by kind, to handlers that need only the owner and the view. Kind 0 goes to
 * BottomVideosFragment. Kind 1 runs a date-picker mode switch inline. Kinds 2 to 6 call
 * io.didomi.sdk handlers. Every other kind calls u() on a z3.j_2 owner. Owner is cast at click
 * time, so its type must match the kind given at construction, or ClassCastException is thrown.
 */
package at.orf.news.kotlin;

import android.view.View;

import io.didomi.sdk.D2_2;
import io.didomi.sdk.L6;
import io.didomi.sdk.S5_2;
import io.didomi.sdk.c5_2;
import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity;

public final class FragmentDispatchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public FragmentDispatchClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                BottomVideosFragment.onSecondaryClick((BottomVideosFragment) this.owner, view);
                return;
            case 1:
                {
                    // Switches the date picker between its two input modes.
                    com.google.android.material.datepicker.r_2 picker = (com.google.android.material.datepicker.r_2) this.owner;
                    // The enabled state is set from m().o() before the toggle, so it does not
                    // depend on the mode being switched.
                    picker.b0.setEnabled(picker.m().o());
                    picker.Z.toggle();
                    // O flips between two values: 1 becomes 0, and any other value, 0 included,
                    // becomes 1.
                    picker.O = picker.O == 1 ? 0 : 1;
                    // q gets the widget after its toggle, and p runs last, once O already holds
                    // its new value.
                    picker.q(picker.Z);
                    picker.p();
                    return;
                }
            case 2:
                L6.f((D2_2) this.owner, view);
                return;
            case 3:
                S5_2.c((S5_2) this.owner, view);
                return;
            case 4:
                c5_2.g((c5_2) this.owner, view);
                return;
            case 5:
                io.didomi.sdk.notice.ctv.a_2.g((io.didomi.sdk.notice.ctv.a_2) this.owner, view);
                return;
            case 6:
                TVPreferencesDialogActivity.s((TVPreferencesDialogActivity) this.owner, view);
                return;
            // Reached by kind 7 and by any value outside 0 to 6.
            default:
                ((z3.j_2) this.owner).u();
                return;
        }
    }
}
