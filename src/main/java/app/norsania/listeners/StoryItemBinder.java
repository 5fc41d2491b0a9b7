/*
 * Fills one story row of a category. It sizes the row to the app's column width, sets the title in
 * the app font and appends a link icon to visible quicklinks. It then hides the bottom line on the
 * last row, adds the row to the category's story container and attaches a QuickLinkClickListener.
 * position picks the story in the parent's items, while the index argument is used only for the
 * last-row check.
 */
package app.norsania.listeners;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.norsania.model.StoryCategory;
import app.norsania.model.StoryItem;
import app.ui.ItemInflater;
import at.orf.news.R;
import links.WeakDrawableSpan;

import java.util.ArrayList;

public final class StoryItemBinder implements ItemInflater.ItemBinder {
    public final CategoryBinder parent;
    public final int position;
    public final LinearLayout container;

    public StoryItemBinder(CategoryBinder parent, int position, LinearLayout container) {
        this.parent = parent;
        this.position = position;
        this.container = container;
    }

    @Override
    public void bindItem(int index, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();

        // app.columnWidth must already be set; CategoryBinder writes it before inflating any row.
        params.width = parent.screen.app.scale(parent.screen.app.columnWidth);

        TextView title = (TextView) view.findViewById(R.id.textView_storyTitle);
        title.setTypeface(Typeface.createFromAsset(parent.screen.getAssets(), parent.screen.app.fontPath));
        ArrayList<StoryItem> items = parent.category.items;
        title.setText(items.get(position).title);

        title.setPadding(parent.screen.app.scale(45), 0, parent.screen.app.scale(45), parent.screen.app.scale(2));

        if (items.get(position).type.toLowerCase().equals("quicklink") && !items.get(position).hidden) {
            // Three no-break spaces follow the trimmed title and the icon span covers only the
            // last one, leaving two spaces before the icon. For example, a 10-character title
            // gives length 13 and a span from 12 to 13.
            SpannableStringBuilder s = new SpannableStringBuilder(items.get(position).title.trim() + "\u00A0\u00A0\u00A0");
            WeakDrawableSpan is = new WeakDrawableSpan(parent.screen.getApplicationContext(), R.drawable.link);
            s.setSpan(is, s.length() - 1, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            title.setText(s, TextView.BufferType.SPANNABLE);
        }

        // hide descendant line
        if (index == parent.category.items.size() - 1) view.findViewById(R.id.view_storyLine).setVisibility(View.GONE);

        container.addView(view);

        // offsetIndex counts the stories in the categories before parent.position in
        // app.storage.categories. With earlier counts 4 and 3, the third row here gets storyIndex
        // 7 + 2 = 9.
        int offsetIndex = 0;
        for (int i = 0; i < parent.position; i++) {
            offsetIndex = offsetIndex + ((ArrayList<StoryCategory>) parent.screen.app.storage.categories).get(i).items.size();
        }
        final StoryItem item = parent.category.items.get(position);
        final String link = parent.category.name;
        final int storyIndex = offsetIndex + position;
        final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.itemLayout);
        layout.setOnClickListener(new QuickLinkClickListener(this, item, link, storyIndex));
    }
}
