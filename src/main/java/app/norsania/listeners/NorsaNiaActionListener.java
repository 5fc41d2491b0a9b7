package app.norsania.listeners;

import android.view.View;

import at.orf.news.activities.NorsaNia;

/**
 * A click hides the first-view info through the static helper on NorsaNia.
 */
public final class NorsaNiaActionListener implements View.OnClickListener {
    public final NorsaNia screen;

    public NorsaNiaActionListener(NorsaNia screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        NorsaNia.hideFirstViewInfo(screen);
    }
}
