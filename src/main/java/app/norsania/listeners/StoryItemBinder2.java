/*
 * Binds one story row inside a category. It sets the title in the regular font and adds a trailing
 * quicklink icon for non-plain quicklinks. It hides the divider on the last row and appends the
 * row to the category's row_items layout. Finally it attaches a StoryLinkClickListener that
 * carries the story's overall index.
 */
package app.norsania.listeners;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.orf.news.R;
import inflater.ItemInflater;
import links.WeakDrawableSpan;
import model.StoryCategory;
import model.StoryItem2;

import java.util.ArrayList;

public final class StoryItemBinder2 implements ItemInflater.ItemBinder {

    public final StoryCategoryBinder categoryBinder;
    public final int storyIndex;
    public final LinearLayout container;

    public StoryItemBinder2(StoryCategoryBinder storyCategoryBinder, int storyIndex, LinearLayout linearLayout) {
        this.categoryBinder = storyCategoryBinder;
        this.storyIndex = storyIndex;
        this.container = linearLayout;
    }

    @Override
    public final void bind(int position, View view){
        final TextView textView = (TextView) view.findViewById(R.id.row_title);
        textView.setTypeface(Typeface.createFromAsset(categoryBinder.screen.getAssets(), categoryBinder.screen.app.regularFontPath));
        StoryCategory storyCategory = categoryBinder.category;
        ArrayList<StoryItem2> stories = storyCategory.stories;
        textView.setText(stories.get(storyIndex).title);
        textView.setPadding(categoryBinder.screen.app.dpToPx(8), 0, categoryBinder.screen.app.dpToPx(8), categoryBinder.screen.app.dpToPx(2));
        if (stories.get(storyIndex).type.toLowerCase().equals("quicklink") && !stories.get(storyIndex).plain) {
            // The span covers only the last of the three appended non-breaking spaces, which
            // WeakDrawableSpan replaces with the ic_quicklink icon.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stories.get(storyIndex).title.trim() + "\u00a0\u00a0\u00a0");
            spannableStringBuilder.setSpan(new WeakDrawableSpan(categoryBinder.screen.getApplicationContext(), R.drawable.ic_quicklink), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        }
        // Only the last story of the category drops its row_divider.
        if (storyIndex == stories.size() - 1) {
            view.findViewById(R.id.row_divider).setVisibility(View.GONE);
        }
        // Rows are appended in bind order, so their order follows the storyIndex order of the
        // category binder's loop.
        container.addView(view);
        // count the stories of all preceding categories to get the overall story index
        int storiesBefore = 0;
        // For example, with 3 and 5 stories in the two preceding categories, storiesBefore is 8,
        // so story 2 here gets overall index 10.
        for (int k = 0; k < categoryBinder.categoryIndex; k++) {
            storiesBefore += categoryBinder.screen.app.appState.storyCategories.get(k).stories.size();
        }
        ((RelativeLayout) view.findViewById(R.id.row_click)).setOnClickListener(
            new StoryLinkClickListener(this, stories.get(storyIndex), storyCategory.title, storiesBefore + storyIndex));
    }
}
