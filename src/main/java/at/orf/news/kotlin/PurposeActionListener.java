/*
 * Forwards a click with an owner and an argument to one of three handlers, chosen by kind:
 * BottomVideosFragment's action handler for an OnVideo, or one of two static io.didomi.sdk
 * handlers. Both values are cast only when the click arrives, so their types must match the kind.
 */
package at.orf.news.kotlin;

import android.view.View;

import collection.OnVideo;

import io.didomi.sdk.R7;
import io.didomi.sdk.S7;
import io.didomi.sdk.V5_2;
import io.didomi.sdk.c8;
import io.didomi.sdk.g4_2;

public final class PurposeActionListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public PurposeActionListener(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                BottomVideosFragment.onVideoActionClick((BottomVideosFragment) owner, (OnVideo) argument, view);
                return;
            case 1:
                S7.c((c8.a_2) owner, (R7.a_2) argument, view);
                return;
            // Reached by kind 2 and by any value outside 0 and 1.
            default:
                V5_2.c((V5_2) owner, (g4_2) argument, view);
                return;
        }
    }
}
