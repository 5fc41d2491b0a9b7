/*
 * Routes a view click to one of two static AudiosFragment handlers, chosen by the kind fixed at
 * construction, and passes the captured fragment and the clicked view.
 */
package at.orf.news.kotlin;

import android.view.View;

public final class AudiosActionListener implements View.OnClickListener {
    public final int kind;
    public final AudiosFragment fragment;

    public AudiosActionListener(AudiosFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                AudiosFragment.onPrimaryAction(fragment, view);
                return;
            // Every kind other than 0, negatives included, takes the secondary handler.
            default:
                AudiosFragment.onSecondaryAction(fragment, view);
                return;
        }
    }
}
