/*
 * Sets audiosReloadPending when the bundle collection changes, and calls updateMediaFragments if
 * videosReloadPending is already set. The bundles argument itself is not read.
 */
package app.norsania.listeners;

import androidx.lifecycle.Observer;

import at.orf.news.activities.NorsaNia;

import collection.CollectorBundleCollection;

public final class FrontConfigObserver implements Observer<CollectorBundleCollection> {
    public final NorsaNia screen;

    public FrontConfigObserver(NorsaNia screen) {
        this.screen = screen;
    }

    @Override
    public void onChanged(CollectorBundleCollection bundles) {
        screen.audiosReloadPending = true;
        if (screen.videosReloadPending) {
            screen.updateMediaFragments();
        }
    }
}
