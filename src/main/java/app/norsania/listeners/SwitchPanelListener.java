/*
 * Hides one pair of views and shows another. Clicking again gives the same result, so this
 * listener never toggles back on its own. In EasyLangPanelBinder it hides the top headline and the
 * subtitle and shows the bottom headline and the description.
 */
package app.norsania.listeners;

import android.view.View;

public final class SwitchPanelListener implements View.OnClickListener {
    public final View collapseView;
    public final View collapseLabelView;
    public final View expandView;
    public final View expandLabelView;

    public SwitchPanelListener(View collapseView, View collapseLabelView, View expandView, View expandLabelView) {
        this.collapseView = collapseView;
        this.collapseLabelView = collapseLabelView;
        this.expandView = expandView;
        this.expandLabelView = expandLabelView;
    }

    @Override
    public void onClick(View v) {
        collapseView.setVisibility(View.GONE);
        collapseLabelView.setVisibility(View.GONE);
        expandView.setVisibility(View.VISIBLE);
        expandLabelView.setVisibility(View.VISIBLE);
    }
}
