/*
 * Handles the easy-language switch. It stores the new state under "showEasyLang" in the default
 * SharedPreferences and reports it to NorsaNia.fetchEinfachStructure with index -1 and "enable" or
 * "disable". It then shows or hides the article layout and sets the matching label text.
 * EasyLangPanelBinder and ExpandCollapseListener read the stored flag later.
 */
package app.norsania.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.orf.news.NewsApp;
import at.orf.news.activities.NorsaNia;

public final class EasyLangSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final EasyLangPanelBinder panel;
    public final LinearLayout layout;
    public final TextView label;

    public EasyLangSwitchListener(EasyLangPanelBinder panel, LinearLayout layout, TextView label) {
        this.panel = panel;
        this.layout = layout;
        this.label = label;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(NewsApp.appContext);
        if (isChecked) {
            // Store the setting and show the easy-language articles
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("showEasyLang", true);
            // commit() writes synchronously, so the flag is stored before fetchEinfachStructure
            // runs and before any later read.
            editor.commit();

            // Index -1 is used here because the switch concerns no single article, unlike article
            // clicks.
            NorsaNia.fetchEinfachStructure(panel.screen, -1, "enable");

            layout.setVisibility(View.VISIBLE);
            label.setText(panel.screen.app.easyLangStrings.enabledLabel);
        } else {
            // Store the setting and hide the easy-language articles
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("showEasyLang", false);
            editor.commit();

            NorsaNia.fetchEinfachStructure(panel.screen, -1, "disable");

            layout.setVisibility(View.GONE);
            label.setText(panel.screen.app.easyLangStrings.disabledLabel);
        }
    }
}
