/*
 * Binds an OnVideo to a click, so that each listener forwards its own video. Along with the
 * fragment and the view, that video goes to the primary or the secondary static action handler of
 * TopVideosFragment, chosen by kind.
 */
package at.orf.news.kotlin;

import android.view.View;

import collection.OnVideo;

public final class TopVideosItemActionListener implements View.OnClickListener {
    public final int kind;
    public final TopVideosFragment fragment;
    public final OnVideo item;

    public TopVideosItemActionListener(TopVideosFragment fragment, OnVideo item, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                TopVideosFragment.onVideoActionClick(fragment, item, view);
                return;
            // Every kind other than 0, negatives included, takes the secondary action handler.
            default:
                TopVideosFragment.onVideoSecondaryActionClick(fragment, item, view);
                return;
        }
    }
}
