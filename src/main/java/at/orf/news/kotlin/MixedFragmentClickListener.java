/*
 * Forwards a click with two captured values to one of three handlers. Kind 0 goes to
 * AudiosFragment with a CollectionItem, kind 1 goes to BottomVideosFragment with an OnVideo, and
 * any other kind goes to a static io.didomi.sdk handler. First and second are cast on each click,
 * so they must have the types their kind expects.
 */
package at.orf.news.kotlin;

import android.view.View;

import collection.CollectionItem;
import collection.OnVideo;

import io.didomi.sdk.R7;
import io.didomi.sdk.W7;
import io.didomi.sdk.c8;

public final class MixedFragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public MixedFragmentClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                AudiosFragment.onItemActionClick((AudiosFragment) first, (CollectionItem) second, view);
                return;
            case 1:
                BottomVideosFragment.onVideoItemClick((BottomVideosFragment) first, (OnVideo) second, view);
                return;
            // Catches every kind except 0 and 1, so first and second must then be R7.a_2 and
            // c8.e_2.
            default:
                W7.c((R7.a_2) first, (c8.e_2) second, view);
                return;
        }
    }
}
