/*
 * One listener class serves five targets. Kinds 0 and 1 send an OnVideo to the bottom or the top
 * videos fragment's control handler. Kinds 2 to 4 call static handlers in io.didomi.sdk. Owner and
 * argument are cast only when a click arrives, so they must match the kind chosen at construction,
 * or onClick throws ClassCastException.
 */
package at.orf.news.kotlin;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import collection.OnVideo;

import io.didomi.sdk.D2_2;
import io.didomi.sdk.L6;
import io.didomi.sdk.R7;
import io.didomi.sdk.V7;
import io.didomi.sdk.X8;
import io.didomi.sdk.c8;

public final class ConsentClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public ConsentClickListener(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                BottomVideosFragment.onVideoControlClick((BottomVideosFragment) owner, (OnVideo) argument, view);
                return;
            case 1:
                TopVideosFragment.onVideoControlClick((TopVideosFragment) owner, (OnVideo) argument, view);
                return;
            // The handler is static on L6 and gets the L6 instance as its second argument, with a
            // D2_2 owner in first place.
            case 2:
                L6.d((D2_2) owner, (L6) argument, view);
                return;
            case 3:
                V7.b((R7.a_2) owner, (c8.d_2) argument, view);
                return;
            // Reached by kind 4 and by any value outside 0 to 3.
            default:
                X8.c((X8) owner, (AppCompatButton) argument, view);
                return;
        }
    }
}
