/*
 * Counterpart of FrontConfigObserver: a list change sets videosReloadPending, and
 * updateMediaFragments runs only if audiosReloadPending is already set.
 */
package app.norsania.listeners;

import androidx.lifecycle.Observer;

import at.orf.news.activities.NorsaNia;

import java.util.List;

public final class FrontListObserver implements Observer<List<?>> {
    public final NorsaNia screen;

    public FrontListObserver(NorsaNia screen) {
        this.screen = screen;
    }

    @Override
    public void onChanged(List<?> items) {
        screen.videosReloadPending = true;
        if (screen.audiosReloadPending) {
            screen.updateMediaFragments();
        }
    }
}
