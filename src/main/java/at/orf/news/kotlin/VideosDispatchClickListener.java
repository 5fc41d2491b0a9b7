/*
 * Dispatches a click, by kind, to nine handlers that take only the owner and the view. Kind 0 goes
 * to BottomVideosFragment, and kinds 1 and up call static handlers in io.didomi.sdk. Owner is
 * stored as Object and cast only when a click arrives, so its type must match the kind chosen at
 * construction, or onClick throws ClassCastException.
 */
package at.orf.news.kotlin;

import android.view.View;

import io.didomi.sdk.B4_2;
import io.didomi.sdk.E2_2;
import io.didomi.sdk.H6;
import io.didomi.sdk.I1_2;
import io.didomi.sdk.L7;
import io.didomi.sdk.Q_2;
import io.didomi.sdk.T4_2;
import io.didomi.sdk.c5_2;
import io.didomi.sdk.i9;

public final class VideosDispatchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public VideosDispatchClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                BottomVideosFragment.onPrimaryClick((BottomVideosFragment) owner, view);
                return;
            case 1:
                B4_2.d((B4_2) owner, view);
                return;
            case 2:
                H6.b((I1_2) owner, view);
                return;
            case 3:
                L7.m((E2_2) owner, view);
                return;
            case 4:
                Q_2.i((Q_2) owner, view);
                return;
            case 5:
                T4_2.c((T4_2) owner, view);
                return;
            case 6:
                c5_2.e((c5_2) owner, view);
                return;
            // Here owner is typed as J5.a_2, the interface that the invokers in this package
            // implement.
            case 7:
                i9.c((J5.a_2) owner, view);
                return;
            // Reached by kind 8 and by any value outside 0 to 7.
            default:
                io.didomi.sdk.notice.ctv.a_2.f((io.didomi.sdk.notice.ctv.a_2) owner, view);
                return;
        }
    }
}
