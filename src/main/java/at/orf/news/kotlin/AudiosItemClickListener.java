/*
 * Binds a CollectionItem to a click, so that each listener instance forwards its own item. Along
 * with the fragment and the clicked view, that item goes to the primary or the secondary static
 * AudiosFragment item handler, chosen by kind.
 */
package at.orf.news.kotlin;

import android.view.View;

import collection.CollectionItem;

public final class AudiosItemClickListener implements View.OnClickListener {
    public final int kind;
    public final AudiosFragment fragment;
    public final CollectionItem item;

    public AudiosItemClickListener(AudiosFragment fragment, CollectionItem item, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                AudiosFragment.onItemPrimaryClick(fragment, item, view);
                return;
            // Every kind other than 0, negatives included, takes the secondary item handler.
            default:
                AudiosFragment.onItemSecondaryClick(fragment, item, view);
                return;
        }
    }
}
