/*
 * One listener class serves seven targets. Kinds 0 and 1 forward an OnVideo to the bottom or the
 * top videos fragment. Kinds 2 to 6 forward to static handlers in io.didomi.sdk. Owner and
 * argument are stored as Object and cast only when a click arrives, so the pair given to the
 * constructor must have the types its kind expects, or onClick throws ClassCastException. Any kind
 * above 5, or below 0, reaches the default branch.
 */
package at.orf.news.kotlin;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import collection.OnVideo;

import io.didomi.sdk.B4_2;
import io.didomi.sdk.E6;
import io.didomi.sdk.Q6;
import io.didomi.sdk.S6;
import io.didomi.sdk.X8;
import io.didomi.sdk.a9;
import io.didomi.sdk.e9;
import io.didomi.sdk.i7;
import io.didomi.sdk.l9;
import io.didomi.sdk.models.InternalPurpose;
import io.didomi.sdk.o7;

public final class ConsentChoiceClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public ConsentChoiceClickListener(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                BottomVideosFragment.onVideoChoiceClick((BottomVideosFragment) owner, (OnVideo) this.argument, view);
                return;
            case 1:
                TopVideosFragment.onVideoChoiceClick((TopVideosFragment) owner, (OnVideo) this.argument, view);
                return;
            case 2:
                B4_2.c((B4_2) owner, (InternalPurpose) this.argument, view);
                return;
            case 3:
                S6.b((S6) owner, (Q6.b_2) this.argument, view);
                return;
            case 4:
                // For this kind, owner is a String instead of a component, and it is passed on
                // together with the button.
                X8.e((String) owner, (AppCompatButton) this.argument, view);
                return;
            case 5:
                l9.c((e9.a_2) owner, (a9.c_2) this.argument, view);
                return;
            default:
                o7.d((i7.a_2) owner, (E6.f) this.argument, view);
                return;
        }
    }
}
