/*
 * Binds one story category into the front page. It styles the section header and attaches it to
 * letzte_meldung or sectionsContainer. It inflates one row per story through StoryItemBinder2,
 * which reads screen, category and categoryIndex back from this binder. For the app's selected
 * category, when the grid has at least 8 columns, it also inserts a container before the section
 * and commits a fresh BulaWindowFragment, with a BulaCloseClickListener on its close control.
 */
package app.norsania.listeners;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import app.story.BulaWindowFragment;
import at.orf.news.R;
import at.orf.news.activities.NorsaNia;
import inflater.ItemInflater;
import model.StoryCategory;

import java.util.Locale;

public final class StoryCategoryBinder implements ItemInflater.ItemBinder {

    public final NorsaNia screen;
    /**
     * Index into screen.sections.storyCategories, used for the selected-category match;
     * StoryItemBinder2 also sums the story counts of all categories before it.
     */
    public final int categoryIndex;
    public final NorsaNia activity;
    public final StoryCategory category;
    /**
     * Passed on by StoryLinkClickListener as the categoryIndex extra, separately from
     * categoryIndex.
     */
    public final int position;

    public StoryCategoryBinder(NorsaNia norsaNia, StoryCategory storyCategory, NorsaNia mainActivity, int categoryIndex, int position) {
        this.screen = norsaNia;
        this.category = storyCategory;
        this.activity = mainActivity;
        this.categoryIndex = categoryIndex;
        this.position = position;
    }

    @Override
    public final void bind(int position, View view){
        final TextView textView = (TextView) view.findViewById(R.id.section_title);
        textView.setTypeface(Typeface.createFromAsset(screen.getAssets(), screen.app.headlineFont));
        String storyCat = category.title;
        textView.setText(storyCat.trim().toUpperCase());
        // A title containing Letzte Meldung goes to the front of the letzte_meldung layout. Every
        // other section is appended to sectionsContainer, so those sections appear in bind order.
        if (storyCat.contains("Letzte Meldung")) {
            ((LinearLayout) screen.findViewById(R.id.letzte_meldung)).addView(view, 0);
        } else {
            screen.sectionsContainer.addView(view);
        }

        // This is an exact match after trimming and lower-casing, so a longer title containing
        // vollformat does not qualify.
        if (storyCat.toLowerCase(Locale.getDefault()).trim().equals("vollformat")) {
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(Color.parseColor("#16406b"));
        }

        if (storyCat.toLowerCase(Locale.getDefault()).trim().equals("sport")) {
            view.findViewById(R.id.row_top_divider).setBackgroundColor(screen.getResources().getColor(R.color.orf_color));
        }

        for (int i = 0; i < category.stories.size(); i++) {
            LinearLayout itemsLayout = (LinearLayout) view.findViewById(R.id.row_items);
            new ItemInflater(activity).inflate(R.layout.row, itemsLayout, new StoryItemBinder2(this, i, itemsLayout));
        }

        // the selected category gets the bula window placed in front of it
        if (screen.app.selected != null) {
            // Both titles are trimmed and compared case-insensitively, so only a category whose
            // title equals the selected one gets the window.
            if (screen.sections.storyCategories.get(categoryIndex).title.toLowerCase(Locale.getDefault()).trim().equals(screen.app.selected.title.toLowerCase().trim())) {
                try {
                    if (screen.app.gridColumns >= 8) {
                        try {
                            // Any earlier bulaWindow fragment is removed first, so only one
                            // fragment with that tag exists; commitNow finishes the removal before
                            // the new add.
                            if (screen.getSupportFragmentManager().findFragmentByTag("bulaWindow") != null) {
                                screen.getSupportFragmentManager().beginTransaction()
                                        .remove(screen.getSupportFragmentManager().findFragmentByTag("bulaWindow")).commitNow();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        FrameLayout bulaFragmentContainer = new FrameLayout(activity);
                        bulaFragmentContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        bulaFragmentContainer.setId(R.id.bulaFragmentContainer);
                        // Below 600dp the container spans the screen width, otherwise it spans one
                        // column. Both values are in dp and converted with dpToPx().
                        if (screen.app.getScreenWidthDp() < 600) {
                            bulaFragmentContainer.getLayoutParams().width = screen.app.dpToPx(screen.app.getScreenWidthDp());
                        } else {
                            bulaFragmentContainer.getLayoutParams().width = screen.app.dpToPx(screen.columnWidth);
                        }
                        ((ViewGroup.MarginLayoutParams) bulaFragmentContainer.getLayoutParams()).setMargins(0, screen.app.dpToPx(10), 0, 0);
                        // The container takes the section view's current index, which pushes the
                        // section one slot down so the window sits in front of it.
                        screen.sectionsContainer.addView(bulaFragmentContainer, ((ViewGroup) view.getParent()).indexOfChild(view));
                        // After the insert, the view's index minus one is the container's slot,
                        // and that slot is passed to addSectionHeader.
                        screen.addSectionHeader(((ViewGroup) view.getParent()).indexOfChild(view) - 1);
                        // commitNow makes bulaWindow and bulaClose findable by findViewById on the
                        // next lines.
                        screen.getSupportFragmentManager().beginTransaction()
                                .add(bulaFragmentContainer.getId(), new BulaWindowFragment(), "bulaWindow").commitNow();
                        screen.findViewById(R.id.bulaWindow).getLayoutParams().width = screen.app.dpToPx(screen.columnWidth);
                        final TextView bulaClose = (TextView) screen.findViewById(R.id.bulaClose);
                        bulaClose.setTypeface(Typeface.createFromAsset(screen.getAssets(), screen.app.headlineFont));
                        bulaClose.setOnClickListener(new BulaCloseClickListener(this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
