/*
 * Builds the easy-language panel on the front screen. It applies fonts and texts from
 * app.easyLangStrings and sizes paddings, margins and widths from the screen width and
 * narrowLayout. The stored showEasyLang flag decides whether the article list starts shown, and
 * one article row is inflated per configured entry before the panel is appended to
 * sectionsContainer. Three listeners then share the panel's child views: EasyLangSwitchListener
 * stores the flag and toggles the list, while SwitchPanelListener and ExpandCollapseListener swap
 * the headline and description modules. Of the three NorsaNia fields, screen supplies app data and
 * containers, activity the inflater context, and opener is what article rows use to start
 * previews.
 */
package app.norsania.listeners;

import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import at.orf.news.NewsApp;
import at.orf.news.R;
import at.orf.news.activities.NorsaNia;

import config.EasyLangConfig;

import inflater.ItemInflater;

public final class EasyLangPanelBinder implements ItemInflater.ItemBinder {
    public final NorsaNia screen;
    public final NorsaNia activity;
    public final NorsaNia opener;

    public EasyLangPanelBinder(NorsaNia screen, NorsaNia activity, NorsaNia opener) {
        this.screen = screen;
        this.activity = activity;
        this.opener = opener;
    }

    @Override
    public void bind(int position, View view) {
        Typeface headlineFont = Typeface.createFromAsset(screen.getAssets(), screen.app.headlineFont);
        TextView easyLangHeadline = (TextView) view.findViewById(R.id.easy_lang_headline);
        easyLangHeadline.setTypeface(headlineFont);
        easyLangHeadline.setText(screen.app.easyLangStrings.headline);
        Typeface titleFont = Typeface.createFromAsset(screen.getAssets(), screen.app.bodyFont);
        TextView easyLangTitle = (TextView) view.findViewById(R.id.easy_lang_title);
        easyLangTitle.setTypeface(titleFont);
        easyLangTitle.setText(screen.app.easyLangStrings.title);
        Typeface subtitleFont = Typeface.createFromAsset(screen.getAssets(), screen.app.subtitleFont);
        TextView easyLangSubtitle = (TextView) view.findViewById(R.id.easy_lang_subtitle);
        easyLangSubtitle.setTypeface(subtitleFont);
        easyLangSubtitle.setText(screen.app.easyLangStrings.subtitle);
        // Hide an empty or default subtitle
        if (screen.app.easyLangStrings.subtitle.equals("") || screen.app.easyLangStrings.subtitle.equals("Nachrichten in Einfacher Sprache einschalten")) {
            easyLangSubtitle.setVisibility(View.GONE);
        }
        Typeface descriptionFont = Typeface.createFromAsset(screen.getAssets(), screen.app.labelFont);
        TextView easyLangDescription = (TextView) view.findViewById(R.id.easy_lang_description);
        easyLangDescription.setTypeface(descriptionFont);
        easyLangDescription.setText(screen.app.easyLangStrings.description);
        Typeface enabledFont = Typeface.createFromAsset(screen.getAssets(), screen.app.bodyFont);
        TextView easyLangEnabled = (TextView) view.findViewById(R.id.easy_lang_enabled);
        easyLangEnabled.setTypeface(enabledFont);
        easyLangEnabled.setText(screen.app.easyLangStrings.enabledLabel);
        SwitchCompat easyLangSwitch = (SwitchCompat) view.findViewById(R.id.easy_lang_switch);
        // Narrow screens use smaller paddings than wide ones
        if (screen.app.getScreenWidthDp() < 600) {
            easyLangTitle.setPadding(screen.app.dpToPx(8), 0, screen.app.dpToPx(8), screen.app.dpToPx(2));
            easyLangSubtitle.setPadding(screen.app.dpToPx(8), 0, screen.app.dpToPx(8), 0);
            // When the subtitle was hidden above, the description gets 8dp of top padding instead
            // of 0, on both narrow and wide screens.
            if (easyLangSubtitle.getVisibility() == View.GONE) {
                easyLangDescription.setPadding(screen.app.dpToPx(8), screen.app.dpToPx(8), screen.app.dpToPx(8), 0);
            } else {
                easyLangDescription.setPadding(screen.app.dpToPx(8), 0, screen.app.dpToPx(8), 0);
            }
            easyLangSwitch.setPadding(screen.app.dpToPx(10), screen.app.dpToPx(10), screen.app.dpToPx(10), screen.app.dpToPx(10));
        } else {
            easyLangTitle.setPadding(screen.app.dpToPx(45), 0, screen.app.dpToPx(45), screen.app.dpToPx(2));
            easyLangSubtitle.setPadding(screen.app.dpToPx(45), 0, screen.app.dpToPx(45), 0);
            if (easyLangSubtitle.getVisibility() == View.GONE) {
                easyLangDescription.setPadding(screen.app.dpToPx(45), screen.app.dpToPx(8), screen.app.dpToPx(45), 0);
            } else {
                easyLangDescription.setPadding(screen.app.dpToPx(45), 0, screen.app.dpToPx(45), 0);
            }
            easyLangSwitch.setPadding(screen.app.dpToPx(42), screen.app.dpToPx(10), screen.app.dpToPx(10), screen.app.dpToPx(10));
        }
        final View expandCollapseView = view.findViewById(R.id.easy_lang_switch_activate_bottom);
        final View easyLangDescriptionView = view.findViewById(R.id.easy_lang_description_module);
        final View easyLangSubtitleView = view.findViewById(R.id.easy_lang_subtitle_module);

        final View easyLangHeadlineView = view.findViewById(R.id.easy_lang_headline_module);
        final ViewGroup.LayoutParams easyLangHeadlineLayout = easyLangHeadlineView.getLayoutParams();
        // Both headline modules take the column width, converted from dp to px.
        easyLangHeadlineLayout.width = screen.app.dpToPx(screen.columnWidth);
        final View easyLangHeadlineViewBottom = view.findViewById(R.id.easy_lang_headline_module_bottom);
        final ViewGroup.LayoutParams easyLangHeadlineBottomLayout = easyLangHeadlineViewBottom.getLayoutParams();
        easyLangHeadlineBottomLayout.width = screen.app.dpToPx(screen.columnWidth);
        final LinearLayout easyLangArticleLayout = (LinearLayout) view.findViewById(R.id.easy_lang_article_layout);
        // In both states the bottom headline and description modules start hidden and the subtitle
        // module starts visible. Only the top headline, the article list, the switch state and the
        // label differ between the two states.
        if (PreferenceManager.getDefaultSharedPreferences(NewsApp.appContext).getBoolean("showEasyLang", false)) { // ENABLED
            easyLangHeadlineView.setVisibility(View.GONE);
            easyLangHeadlineViewBottom.setVisibility(View.GONE);
            easyLangArticleLayout.setVisibility(View.VISIBLE);
            easyLangDescriptionView.setVisibility(View.GONE);
            easyLangSubtitleView.setVisibility(View.VISIBLE);
            easyLangSwitch.setChecked(true);
            easyLangEnabled.setText(screen.app.easyLangStrings.enabledLabel);
        } else { // DISABLED
            easyLangHeadlineView.setVisibility(View.VISIBLE); // Only show top Einfach panel if disabled
            easyLangHeadlineViewBottom.setVisibility(View.GONE);
            easyLangArticleLayout.setVisibility(View.GONE);
            easyLangDescriptionView.setVisibility(View.GONE);
            easyLangSubtitleView.setVisibility(View.VISIBLE);
            easyLangSwitch.setChecked(false);
            // disabledLabel replaces the enabledLabel that was set unconditionally earlier.
            easyLangEnabled.setText(screen.app.easyLangStrings.disabledLabel);
        }
        // Attached only after setChecked above, so setting the initial state does not fire the
        // listener, rewrite the preference or call fetchEinfachStructure.
        easyLangSwitch.setOnCheckedChangeListener(new EasyLangSwitchListener(this, easyLangArticleLayout, easyLangEnabled));
        // Set up Einfach Switch panel
        easyLangHeadlineView.setOnClickListener(new SwitchPanelListener(easyLangHeadlineView, easyLangSubtitleView, easyLangHeadlineViewBottom, easyLangDescriptionView));
        // Tapping the top headline hides it and the subtitle and shows the bottom headline and the
        // description. The expand/collapse view switches between these two arrangements, and it
        // brings back the top headline only while showEasyLang is false.
        expandCollapseView.setOnClickListener(new ExpandCollapseListener(this, easyLangHeadlineViewBottom, easyLangDescriptionView, easyLangHeadlineView, easyLangSubtitleView));
        // Both values are in dp. In the narrow layout, padding sets the separator width and
        // separatorPadding sets the right margins.
        int padding = 0;
        int separatorPadding = 0;
        if (screen.narrowLayout) {
            ViewGroup.LayoutParams rootLayout = view.getLayoutParams();
            rootLayout.width = screen.app.dpToPx(screen.app.getScreenWidthDp());
            // With w as the screen width in dp: if w - 32 >= 600 (w >= 632), padding is (w - 632)
            // / 2; if w < 600, padding is 0; if 600 <= w < 632, padding is (w - 600) / 2. For
            // example, w = 620 gives padding 10 and separatorPadding 18, and w = 700 gives 34 and
            // 42.
            if (screen.app.getScreenWidthDp() - 32 >= 600) {
                padding = (screen.app.getScreenWidthDp() - 632) / 2;
                separatorPadding = padding + 8;
            } else if (screen.app.getScreenWidthDp() - 32 < 568) {
                padding = 0;
                separatorPadding = 0;
            } else {
                padding = (screen.app.getScreenWidthDp() - 600) / 2;
                separatorPadding = padding + 8;
            }
        } else {
            ViewGroup.LayoutParams rootLayout = view.getLayoutParams();
            // The wide layout fixes the panel width at 800dp.
            rootLayout.width = screen.app.dpToPx(800);
            padding = 66;
            separatorPadding = 0;
        }
        // Right margins of the subtitle and description modules
        if (screen.narrowLayout) {
            // The cast requires these modules to sit in a RelativeLayout.
            RelativeLayout.LayoutParams easyLangSubtitleViewLayout = (RelativeLayout.LayoutParams) easyLangSubtitleView.getLayoutParams();
            // The narrow right margin is separatorPadding + 10 dp: 28dp for a 620dp screen and
            // 10dp below 600dp. The wide layout uses a fixed 102dp.
            easyLangSubtitleViewLayout.setMargins(0, 0, screen.app.dpToPx(separatorPadding + 10), 0);
            RelativeLayout.LayoutParams easyLangDescriptionViewLayout = (RelativeLayout.LayoutParams) easyLangDescriptionView.getLayoutParams();
            easyLangDescriptionViewLayout.setMargins(0, 0, screen.app.dpToPx(separatorPadding + 10), 0);
        } else {
            RelativeLayout.LayoutParams easyLangSubtitleViewLayout = (RelativeLayout.LayoutParams) easyLangSubtitleView.getLayoutParams();
            easyLangSubtitleViewLayout.setMargins(0, 0, screen.app.dpToPx(102), 0);
            RelativeLayout.LayoutParams easyLangDescriptionViewLayout = (RelativeLayout.LayoutParams) easyLangDescriptionView.getLayoutParams();
            easyLangDescriptionViewLayout.setMargins(0, 0, screen.app.dpToPx(102), 0);
        }
        // Separator in the configured easy-language colour
        final View easyLangSeparatorView = view.findViewById(R.id.easy_lang_separator);
        // Color.parseColor throws IllegalArgumentException on an invalid string, so colorHex must
        // hold a parseable colour.
        easyLangSeparatorView.setBackgroundColor(Color.parseColor(screen.app.easyLangStrings.colorHex));
        if (screen.narrowLayout) {
            final ViewGroup.LayoutParams easyLangSeparatorLayout = easyLangSeparatorView.getLayoutParams();
            // The narrow separator is padding + 8 dp wide, which is 8dp when padding is 0.
            easyLangSeparatorLayout.width = screen.app.dpToPx(padding + 8);
        } else {
            final LinearLayout.LayoutParams easyLangSeparatorLayout = (LinearLayout.LayoutParams) easyLangSeparatorView.getLayoutParams();
            easyLangSeparatorLayout.width = screen.app.dpToPx(26);
            // The wide separator is a 26dp bar with a 66dp left margin; the cast requires its
            // parent to be a LinearLayout.
            easyLangSeparatorLayout.setMargins(screen.app.dpToPx(66), 0, 0, 0);
        }
        // Inflates one collection_item_article row per configured article, in list order, and each
        // ArticleItemBinder adds its own row to easyLangArticleLayout. An empty list leaves the
        // layout without rows.
        for (int i = 0; i < screen.app.easyLangStrings.articles.size(); i++) {
            EasyLangConfig.ArticleEntry article = screen.app.easyLangStrings.articles.get(i);
            new ItemInflater(activity).inflate(R.layout.collection_item_article, easyLangArticleLayout, new ArticleItemBinder(this, article, easyLangArticleLayout));
        }
        // The panel is added only after all of its children have been configured.
        screen.sectionsContainer.addView(view);
    }
}
