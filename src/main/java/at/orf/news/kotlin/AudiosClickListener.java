/*
 * Routes a view click to one of two static AudiosFragment click handlers, chosen by the kind fixed
 * at construction, and passes the captured fragment and the clicked view.
 */
package at.orf.news.kotlin;

import android.view.View;

public final class AudiosClickListener implements View.OnClickListener {
    public final int kind;
    public final AudiosFragment fragment;

    public AudiosClickListener(AudiosFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                AudiosFragment.onPrimaryClick(fragment, view);
                return;
            // Every kind other than 0, negatives included, takes the secondary handler.
            default:
                AudiosFragment.onSecondaryClick(fragment, view);
                return;
        }
    }
}
