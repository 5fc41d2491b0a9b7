/*
 * Binds one front-page category into the NorsaNia screen. It places the inflated view in the
 * weather wrapper or the sections container, and works out a column width and left indent from the
 * screen width. It then styles the title and accent line and inflates one story row per item
 * through StoryItemBinder. The column width goes to both the app and the screen before any row is
 * inflated, because StoryItemBinder sizes rows from the app copy. When this category matches the
 * app's selected section and layoutLevel is at least 8, it also inserts a frame holding a new
 * BulaWindowFragment into the sections container.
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

import androidx.fragment.app.BackStackRecord;

import app.norsania.model.StoryCategory;
import app.story.BulaWindowFragment;
import app.ui.ItemInflater;
import at.orf.news.NewsApp;
import at.orf.news.R;
import at.orf.news.activities.NorsaNia;

import java.util.ArrayList;
import java.util.Locale;

public final class CategoryBinder implements ItemInflater.ItemBinder {
    public final NorsaNia screen;
    public final boolean wide;
    public final StoryCategory category;
    /**
     * context is the NorsaNia used to build the ItemInflaters and the BULA frame; every other
     * lookup goes through screen.
     */
    public final NorsaNia context;
    /**
     * position indexes screen.sections.categories for the selected-section match, and
     * StoryItemBinder uses it to count the stories of earlier categories.
     */
    public final int position;
    /**
     * section is passed on as categoryIndex when a story row opens the ticker.
     */
    public final int section;

    public CategoryBinder(NorsaNia screen, boolean wide, StoryCategory category, NorsaNia context, int position, int section) {
        this.screen = screen;
        this.wide = wide;
        this.category = category;
        this.context = context;
        this.position = position;
        this.section = section;
    }

    @Override
    public void bindItem(int index, View view) {
        int width = screen.app.screenWidth();
        int columnWidth = 600;
        int leftSpace = 0;
        // Wide mode keeps columnWidth 600 and leftSpace 0 whatever the screen width is.
        if (wide) {
            // the inflated view goes into the weather wrapper, the rest is filled into its weather part
            View weather = view.findViewById(R.id.llWeather);
            if (screen.narrowLayout) {
                weather.getLayoutParams().width = screen.app.scale(width);
            } else {
                weather.getLayoutParams().width = screen.app.scale(800);
            }
            ((LinearLayout) screen.findViewById(R.id.llWeatherWrapper)).addView(view, 0);
            view = weather;
        } else {
            if (screen.narrowLayout) {
                view.getLayoutParams().width = screen.app.scale(width);
                int sideWidth = 16;

                // With sides of 16: width 360 gives column 328 and no indent. Width 610 gives 578,
                // which is capped to 568 with indent (610 - 600) / 2 = 5. Width 800 gives 768,
                // which is capped to 600 with indent (800 - 632) / 2 = 84.
                columnWidth = width - 2 * sideWidth;
                if (columnWidth < 600) {
                    if (columnWidth >= (600 - (2 * sideWidth))) {
                        columnWidth = 600 - (2 * sideWidth);
                        leftSpace = (width - (columnWidth + (2 * sideWidth))) / 2;
                    }
                } else {
                    columnWidth = 600;
                    leftSpace = (width - (columnWidth + (2 * sideWidth))) / 2;
                }
            } else {
                // Non-narrow layouts use a fixed 800-wide view, a 66 indent and a 600 column; the
                // 66 matches the line margin set below.
                view.getLayoutParams().width = screen.app.scale(800);
                leftSpace = 66;
                columnWidth = 600;
            }

            screen.sectionsContainer.addView(view);
        }

        NewsApp na = screen.app;
        // This must come before the rows are inflated, since StoryItemBinder reads app.columnWidth
        // to size each row.
        na.columnWidth = screen.columnWidth = columnWidth;

        TextView storyCategoryTitle = (TextView) view.findViewById(R.id.textView_storyCategoryTitle);
        storyCategoryTitle.setTypeface(Typeface.createFromAsset(screen.getAssets(), screen.app.headlineFontPath));
        storyCategoryTitle.setText(category.name.trim().toUpperCase());

        // Only a category named vollformat, ignoring case and surrounding spaces, gets white text
        // on a fixed dark background.
        if (category.name.toLowerCase(Locale.getDefault()).trim().equals("vollformat")) {
            storyCategoryTitle.setTextColor(Color.WHITE);
            storyCategoryTitle.setBackgroundColor(Color.parseColor("#16406b"));
        }

        View line = view.findViewById(R.id.view_categoryLine);

        // Categories whose name contains Letzte Meldung keep the line width from the layout.
        // Others get a line spanning the indent plus 8 on narrow layouts, or 26 wide at a 66 left
        // margin otherwise. That margin cast requires the line to sit in a LinearLayout.
        if (!category.name.contains("Letzte Meldung") && screen.narrowLayout) {
            line.getLayoutParams().width = screen.app.scale(leftSpace + 8);
        } else if (!category.name.contains("Letzte Meldung") && !screen.narrowLayout) {
            line.getLayoutParams().width = screen.app.scale(26);
            ((LinearLayout.LayoutParams) line.getLayoutParams()).setMargins(screen.app.scale(66), 0, 0, 0);
        }

        // The sport colour is applied after the width, so the line gets both.
        if (category.name.toLowerCase(Locale.getDefault()).trim().equals("sport")) {
            line.setBackgroundColor(screen.getResources().getColor(R.color.orf_color_magenta));
        }

        // Each StoryItemBinder gets the loop index as its position and adds its own view to
        // llStories.
        for (int i = 0; i < category.items.size(); i++) {
            ItemInflater inflater = new ItemInflater(context);
            LinearLayout container = (LinearLayout) view.findViewById(R.id.llStories);
            inflater.inflate(R.layout.item_front_story, container, new StoryItemBinder(this, i, container));
        }

        // re-show BULA window for the selected section
        if (screen.app.selectedSection != null
                && ((ArrayList<StoryCategory>) screen.sections.categories).get(position).name.toLowerCase(Locale.getDefault()).trim().equals(screen.app.selectedSection.title.toLowerCase().trim())) {
            // The category at position in screen.sections.categories is compared with the selected
            // section's title, trimmed and lower-cased; a null selection skips this block.
            try {
                // Below layoutLevel 8 nothing is rebuilt; any exception in this block is printed
                // and the bind still completes.
                if (screen.app.layoutLevel >= 8) {
                    try {
                        // A fragment found under the bulaWindow tag is first passed to its own
                        // BackStackRecord; a failure there is printed and the new frame is still
                        // built.
                        if (screen.getSupportFragmentManager().B("bulaWindow") != null) {
                            BackStackRecord bulaFrag = new BackStackRecord(screen.getSupportFragmentManager());
                            bulaFrag.k(screen.getSupportFragmentManager().B("bulaWindow"));
                            bulaFrag.i();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The fixed id bulaWindowFrame is what the fragment record below is given to
                    // place the fragment in this frame.
                    FrameLayout fl = new FrameLayout(context);
                    ViewGroup.LayoutParams relParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    fl.setLayoutParams(relParam);
                    fl.setId(R.id.bulaWindowFrame);

                    // Screens under 600 wide get a frame as wide as the screen; wider ones use the
                    // column width computed above, such as 600 on an 800-wide narrow layout.
                    if (screen.app.screenWidth() < 600) {
                        fl.getLayoutParams().width = screen.app.scale(screen.app.screenWidth());

                    } else {
                        fl.getLayoutParams().width = screen.app.scale(screen.columnWidth);
                    }
                    ((ViewGroup.MarginLayoutParams)fl.getLayoutParams()).setMargins(0, screen.app.scale(10), 0, 0);
                    // The frame takes the index the category view holds in its parent, so when
                    // that parent is the sections container the frame lands just ahead of the
                    // view.
                    screen.sectionsContainer.addView(fl, ((ViewGroup) view.getParent()).indexOfChild(view));

                    // When the parent is the sections container, the view's index has moved up by
                    // one after the insert, so minus one is the frame's slot.
                    screen.addSectionHeader(((ViewGroup) view.getParent()).indexOfChild(view) - 1);

                    BackStackRecord bulaFrag = new BackStackRecord(screen.getSupportFragmentManager());
                    bulaFrag.d(fl.getId(), new BulaWindowFragment(), "bulaWindow", 1);
                    bulaFrag.i();

                    screen.findViewById(R.id.header).getLayoutParams().width = screen.app.scale(screen.columnWidth);

                    TextView headerTitle = (TextView) screen.findViewById(R.id.title_header);
                    headerTitle.setTypeface(Typeface.createFromAsset(screen.getAssets(), screen.app.headlineFontPath));
                    // Tapping the header title calls fetchFrontPage, showBulaWindow and
                    // scrollToBulaWindow in that order through RefreshClickListener.
                    headerTitle.setOnClickListener(new RefreshClickListener(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
