/*
 * Switches part of the easy-language panel between two arrangements on each click, using
 * toggleView's visibility as the current state. On the way back it reads the stored showEasyLang
 * flag, so easyLangView reappears only while the feature is off.
 */
package app.norsania.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import at.orf.news.NewsApp;

public final class ExpandCollapseListener implements View.OnClickListener {
    public final EasyLangPanelBinder panel;
    public final View toggleView;
    public final View summaryView;
    public final View easyLangView;
    public final View detailView;

    public ExpandCollapseListener(EasyLangPanelBinder panel, View toggleView, View summaryView, View easyLangView, View detailView) {
        this.panel = panel;
        this.toggleView = toggleView;
        this.summaryView = summaryView;
        this.easyLangView = easyLangView;
        this.detailView = detailView;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(NewsApp.appContext);
        // If toggleView is gone, it and summaryView are shown and easyLangView and detailView are
        // hidden. Otherwise toggleView and summaryView are hidden and detailView is shown.
        if (toggleView.getVisibility() == View.GONE) {
            toggleView.setVisibility(View.VISIBLE);
            summaryView.setVisibility(View.VISIBLE);
            easyLangView.setVisibility(View.GONE);
            detailView.setVisibility(View.GONE);
        } else {
            toggleView.setVisibility(View.GONE);
            summaryView.setVisibility(View.GONE);
            detailView.setVisibility(View.VISIBLE);
            // When the flag is on, easyLangView keeps whatever visibility it already had.
            if (!sp.getBoolean("showEasyLang", false)) {
                easyLangView.setVisibility(View.VISIBLE);
            }
        }
    }
}
