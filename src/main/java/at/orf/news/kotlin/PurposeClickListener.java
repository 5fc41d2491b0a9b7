/*
 * One listener class serves seven targets. Kinds 0 and 1 send an OnVideo to the option handler of
 * the bottom or the top videos fragment. Kinds 2 to 6 call static handlers in io.didomi.sdk. Owner
 * and argument are stored as Object and cast only at click time, so their types must match the
 * kind set at construction, or onClick throws ClassCastException.
 */
package at.orf.news.kotlin;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import collection.OnVideo;

import io.didomi.sdk.B4_2;
import io.didomi.sdk.D2_2;
import io.didomi.sdk.K4_2;
import io.didomi.sdk.L4_2;
import io.didomi.sdk.P4_2;
import io.didomi.sdk.R4_2;
import io.didomi.sdk.X8;
import io.didomi.sdk.models.InternalPurpose;
import io.didomi.sdk.r8;

public final class PurposeClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public PurposeClickListener(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                BottomVideosFragment.onVideoOptionClick((BottomVideosFragment) owner, (OnVideo) argument, view);
                return;
            case 1:
                TopVideosFragment.onVideoOptionClick((TopVideosFragment) owner, (OnVideo) argument, view);
                return;
            case 2:
                B4_2.e((B4_2) owner, (InternalPurpose) argument, view);
                return;
            case 3:
                // The static handler is on the argument's type, P4_2, while the owner is a K4_2.
                P4_2.c((K4_2) owner, (P4_2) argument, view);
                return;
            case 4:
                R4_2.c((R4_2) owner, (L4_2) argument, view);
                return;
            case 5:
                // For this kind, owner is a String, passed on together with the button.
                X8.f((String) owner, (AppCompatButton) argument, view);
                return;
            // Reached by kind 6 and by any value outside 0 to 5.
            default:
                r8.o((D2_2) owner, (r8) argument, view);
                return;
        }
    }
}
