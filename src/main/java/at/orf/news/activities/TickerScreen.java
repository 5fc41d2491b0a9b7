/*
 * Shows a horizontally paged ticker of stories from every category, with a scrollable row of
 * category tabs above it whose dots mark the position within the current category. onCreate builds
 * one StoryFragment3 per story from the app state, in category order, into the flat fragments list
 * that StoryPagerAdapter serves to the pager. It also brackets the tabs with two spacer tabs, so
 * category i is child i + 1 of the tab row. On each page change the listener reads the selected
 * fragment's category and story indices into the current* fields, pauses media in the neighbouring
 * pages, redraws the dots of the current and adjacent tabs and centers the current tab. The share,
 * back and window-focus handlers each look up the current fragment through the adapter, and if the
 * app state is missing at creation the screen finishes at once.
 */
package at.orf.news.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.orf.news.NewsApp;
import at.orf.news.R;
import at.orf.news.views.WebViewViewPager;

import base.ContentHost;
import app.norsania.listeners.CategoryTabClickListener;
import app.norsania.listeners.TickerLayoutChangeListener;
import state.AppState;
import app.story.StoryFragment3;
import model.StoryCategory;
import model.StoryItem2;
import links.AppBarOffsetListener;
import links.FullscreenChromeClient;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class TickerScreen extends ContentHost implements AppBarLayout.OnOffsetChangedListener, AppBarOffsetListener {
    public AppBarLayout appBarLayout;
    public NewsApp app;
    public Toolbar toolbar;
    public WebViewViewPager viewPager;
    /**
     * Flat list of story fragments in category order; its positions are the pager's page indices,
     * and the adapter is given this same list.
     */
    public final ArrayList<Fragment> fragments;
    public AppState categories;
    public FloatingActionButton floatingButton;
    /**
     * Page index in the flat list, while currentCategory and currentStoryInCategory split that
     * position into category and story within it; with categories of 3 and 2 stories, page 4 is
     * category 1, story 1.
     */
    public int currentStory;
    public int currentCategory;
    public int currentStoryInCategory;
    /**
     * Set by hideActionBar and checked by restoreActionBar, so the toolbar height and app bar
     * behaviour are only restored after they were removed.
     */
    public boolean actionBarHidden;

    /**
     * Serves pages straight from a list assigned after construction; the fragments field must be
     * set before the pager queries getCount or getItem, as onCreate does.
     */
    public final class StoryPagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<Fragment> fragments;
        public StoryPagerAdapter(FragmentManager fragmentManager){
            super(fragmentManager);
        }
        @Override
        public final Fragment getItem(int position){
            return this.fragments.get(position);
        }
        @Override
        public final int getCount(){
            return this.fragments.size();
        }
    }

    public StoryPagerAdapter pagerAdapter;

    public TickerScreen(){
        this.fragments = new ArrayList<Fragment>();
        this.currentCategory = 0;
        this.currentStory = 0;
        this.currentStoryInCategory = 0;
        this.actionBarHidden = false;
    }

    // Hides the share button once the app bar is fully collapsed.
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset){
        // Fully collapsed means the offset's magnitude equals the bar height; with a 168 px bar,
        // offset -168 hides the button and -100 shows it.
        if(this.appBarLayout.getHeight() == Math.abs(offset)){
            this.floatingButton.hide();
        }
        else{
            this.floatingButton.show();
        }
    }

    /**
     * Collapses the toolbar to zero height, but only when the theme resolves actionBarSize. It
     * also detaches the app bar's coordinator behaviour so the bar no longer collapses with
     * scrolling, and hides the share button.
     */
    public final void hideActionBar(){
        TypedValue typedValue = new TypedValue();
        if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)){
            this.toolbar.getLayoutParams().height = 0;
        }
        CoordinatorLayout.LayoutParams appBarLayoutParams = (CoordinatorLayout.LayoutParams) this.appBarLayout.getLayoutParams();
        appBarLayoutParams.setBehavior(null);
        this.appBarLayout.setLayoutParams(appBarLayoutParams);
        this.floatingButton.hide();
        this.actionBarHidden = true;
    }

    public final void restoreActionBar(){
        if(this.actionBarHidden){
            TypedValue typedValue = new TypedValue();
            if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)){
                // Converts the theme's actionBarSize dimension to pixels for this display, undoing
                // the zero height set by hideActionBar.
                this.toolbar.getLayoutParams().height = TypedValue.complexToDimensionPixelSize(typedValue.data, this.getResources().getDisplayMetrics());
            }
            CoordinatorLayout.LayoutParams appBarLayoutParams = (CoordinatorLayout.LayoutParams) this.appBarLayout.getLayoutParams();
            // A fresh AppBarLayout.Behavior reattaches scroll-linked collapsing that hideActionBar
            // removed with setBehavior(null).
            appBarLayoutParams.setBehavior(new AppBarLayout.Behavior());
            this.appBarLayout.setLayoutParams(appBarLayoutParams);
            this.actionBarHidden = false;
        }
    }

    // Scrolls the category bar so that the tab of the given category is centered.
    public static void centerTab(final TickerScreen tickerScreen, final int categoryIndex){
        HorizontalScrollView categoryScrollView = tickerScreen.findViewById(R.id.categories_scroll_view);
        if(categoryScrollView != null){
            ViewGroup tabRow = (ViewGroup)categoryScrollView.getChildAt(0);
            // Child categoryIndex + 1 skips the leading spacer tab; an index past the last tab
            // gives null and nothing scrolls.
            if(tabRow.getChildAt(categoryIndex + 1) != null){
                // The scroll target is the tab's left edge minus half the screen plus half the tab
                // width; a tab at left 900 and width 400 on a 1080 px screen gives 900 - 540 + 200
                // = 560, which puts the tab's middle at screen x 540.
                int center = ((ViewGroup)categoryScrollView.getChildAt(0)).getChildAt(categoryIndex + 1).getLeft() - (int)tickerScreen.app.getScreenWidth() / 2;
                categoryScrollView.smoothScrollTo(center + ((ViewGroup)categoryScrollView.getChildAt(0)).getChildAt(categoryIndex + 1).getWidth() / 2, 0);
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        this.app = (NewsApp) this.getApplication();

        this.setContentView(R.layout.ticker);

        // Enter transition for this screen, paired with the exit transition set in onPause.
        this.overridePendingTransition(R.anim.slide_from_right_push_back, R.anim.slide_to_right);

        TextView titleTextFirst = this.findViewById(R.id.brand_text_one);
        TextView titleTextSecond = this.findViewById(R.id.brand_text_two);

        Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/ORFUniversalCondTX_A_Medium.ttf");
        titleTextFirst.setText("news.example");
        titleTextSecond.setText("News");

        titleTextFirst.setTypeface(font);
        titleTextSecond.setTypeface(font);

        this.appBarLayout = this.findViewById(R.id.ticker_appbar);
        this.toolbar = this.findViewById(R.id.tvg_toolbar);

        // Lets onOffsetChanged hide or show the share button as the bar collapses.
        this.appBarLayout.addOnOffsetChangedListener(this);

        // All setup reads categories from the app state, so without it the screen finishes
        // instead.
        if(this.app.appState != null){
            this.floatingButton = this.findViewById(R.id.tvg_share);
            this.floatingButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(final View view) {
                    TickerScreen.this.startActivity(Intent.createChooser(TickerScreen.this.buildShareIntent(), "Story teilen"));
                }
            });
            this.findViewById(R.id.ticker_back).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(final View view) {
                    TickerScreen.this.finish();
                }
            });
            // Extras choose the start page, and Bundle.getInt returns 0 for a missing key, so
            // without extras the ticker opens at the first story of the first category.
            final Bundle extras = this.getIntent().getExtras();
            if(extras != null){
                this.currentCategory = extras.getInt("categoryIndex");
                this.currentStory = extras.getInt("storyIndex");
                this.currentStoryInCategory = extras.getInt("storyInCategoryIndex");
            }

            final HorizontalScrollView categoryScrollView = this.findViewById(R.id.categories_scroll_view);
            categoryScrollView.setVerticalFadingEdgeEnabled(false);
            categoryScrollView.setHorizontalFadingEdgeEnabled(true);
            categoryScrollView.setFadingEdgeLength(30);
            categoryScrollView.setHorizontalScrollBarEnabled(false);
            // A leading spacer, a quarter of the screen wide, lets the first real tab scroll to
            // the center, and it shifts each category tab to child index i + 1.
            this.addCategoryTab(-1);
            this.categories = this.app.appState;

            // Fragments are appended category by category, so a story's page index is the sum of
            // all earlier category sizes plus its index in its own category.
            for(int i = 0; i < this.categories.storyCategories.size(); i++){
                StoryCategory sc = this.categories.storyCategories.get(i);
                this.addCategoryTab(i);

                final ArrayList<Integer> array = new ArrayList<Integer>();

                for(int k = 0; k < sc.stories.size(); k++){
                    array.add(k);

                    StoryFragment3 fragment = new StoryFragment3();
                    Bundle b = new Bundle();
                    b.putInt("categoryIndex", i);
                    b.putInt("storyIndex", k);
                    // Only the fragment of the start story is flagged isTickerLoad; every other
                    // fragment gets false.
                    if(k == this.currentStoryInCategory && i == this.currentCategory){
                        b.putBoolean("isTickerLoad", true);
                    }
                    else{
                        b.putBoolean("isTickerLoad", false);
                    }
                    fragment.setArguments(b);

                    this.fragments.add(fragment);
                }
            }

            // Trailing spacer, so the last real tab can also be centered and category i + 2 exists
            // as a child for neighbour redraws.
            this.addCategoryTab(-1);
            this.viewPager = this.findViewById(R.id.ticker_pager);
            this.viewPager.contentType = 2;
            final StoryPagerAdapter adapter = new StoryPagerAdapter(this.getSupportFragmentManager());
            adapter.fragments = this.fragments;
            this.pagerAdapter = adapter;
            // Keeps one page alive on each side, the same neighbours onPageSelected reaches when
            // pausing media.
            this.viewPager.setOffscreenPageLimit(1);
            // setOverScrollMode exists only from API level 9.
            if(this.app.sdkVersion >= 9){
                this.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            this.viewPager.setAdapter(this.pagerAdapter);
            // Jumps to the start page without animation. The page listener is attached only
            // afterwards, so it does not run for this page, and the delayed runnable below draws
            // the first indicator.
            this.viewPager.setCurrentItem(this.currentStory, false);
            this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
                @Override
                public void onPageScrollStateChanged(final int state) {
                }

                @Override
                public void onPageScrolled(final int position, final float offset, final int offsetPixels) {
                }

                @Override
                public void onPageSelected(final int position) {
                    // instantiateItem returns the fragment already attached at that position, so
                    // the category and story indices come from the fragment itself rather than
                    // being derived from the flat index.
                    TickerScreen.this.currentStory = TickerScreen.this.viewPager.getCurrentItem();
                    final FragmentStatePagerAdapter pagerAdapter = (FragmentStatePagerAdapter) TickerScreen.this.viewPager.getAdapter();
                    final StoryFragment3 frag = (StoryFragment3)pagerAdapter.instantiateItem(TickerScreen.this.viewPager, TickerScreen.this.viewPager.getCurrentItem());
                    TickerScreen.this.currentCategory = frag.categoryIndex;
                    TickerScreen.this.currentStoryInCategory = frag.storyIndex;

                    // Failures while recording the view or dispatching the appear event are
                    // swallowed, so the tab updates below still run.
                    try{
                        ((NewsApp) TickerScreen.this.getApplication()).recordStoryView(frag.story.storyId);
                        frag.dispatchAppearEvent();
                    }
                    catch(Exception ex){}

                    // Notify the neighbouring pages and stop their media playback.
                    try{
                        // Bounds checks keep neighbour lookups within 0 to count - 1: the first
                        // page has no previous page and the last has no next.
                        if(position > 0){
                            final StoryFragment3 previousFragment = (StoryFragment3)pagerAdapter.instantiateItem(TickerScreen.this.viewPager, position - 1);
                            // The three scripts fire a didDisappear event in the page and pause
                            // every audio and video element, so media stops in a page the user
                            // swiped away from.
                            previousFragment.webView.loadUrl("javascript: window.dispatchEvent(new CustomEvent('didDisappear'));");
                            previousFragment.webView.loadUrl("javascript: var audios = document.getElementsByTagName('audio'); i = audios.length; while (i--) { audios[i].pause(); }");
                            previousFragment.webView.loadUrl("javascript: var videos = document.getElementsByTagName('video'); i = videos.length; while (i--) { videos[i].pause(); }");
                        }

                        if(position < pagerAdapter.getCount() - 1) {
                            final StoryFragment3 nextFragment = (StoryFragment3) pagerAdapter.instantiateItem(TickerScreen.this.viewPager, position + 1);
                            nextFragment.webView.loadUrl("javascript: window.dispatchEvent(new CustomEvent('didDisappear'));");
                            nextFragment.webView.loadUrl("javascript: var audios = document.getElementsByTagName('audio'); i = audios.length; while (i--) { audios[i].pause(); }");
                            nextFragment.webView.loadUrl("javascript: var videos = document.getElementsByTagName('video'); i = videos.length; while (i--) { videos[i].pause(); }");
                        }
                    }
                    catch(Exception ex){}

                    final HorizontalScrollView categoryScrollView = TickerScreen.this.findViewById(R.id.categories_scroll_view);
                    // Draws the current tab with its active dot and both neighbour tabs with none,
                    // which clears the dot left on whichever neighbour was active before.
                    TickerScreen.this.updateTabIndicator(((ViewGroup)categoryScrollView.getChildAt(0)).getChildAt(TickerScreen.this.currentCategory + 1), TickerScreen.this.currentCategory, TickerScreen.this.currentStoryInCategory);
                    // At category 0 this reaches the leading spacer with index -1, and at the last
                    // category the next line reaches the trailing spacer with an index one past
                    // the end; updateTabIndicator ignores both without reading the view.
                    TickerScreen.this.updateTabIndicator(((ViewGroup)categoryScrollView.getChildAt(0)).getChildAt(TickerScreen.this.currentCategory), TickerScreen.this.currentCategory - 1, -1);
                    TickerScreen.this.updateTabIndicator(((ViewGroup)categoryScrollView.getChildAt(0)).getChildAt(TickerScreen.this.currentCategory + 2), TickerScreen.this.currentCategory + 1, -1);
                    TickerScreen.centerTab(TickerScreen.this, TickerScreen.this.currentCategory);
                }
            });

            final Runnable uiRunnable = new Runnable(){
                @Override
                public void run() {
                    final HorizontalScrollView categoryScrollView = TickerScreen.this.findViewById(R.id.categories_scroll_view);
                    TickerScreen.this.updateTabIndicator(((ViewGroup)categoryScrollView.getChildAt(0)).getChildAt(TickerScreen.this.currentCategory + 1), TickerScreen.this.currentCategory, TickerScreen.this.currentStoryInCategory);
                    TickerScreen.centerTab(TickerScreen.this, TickerScreen.this.currentCategory);
                }
            };
            // Before layout a tab's getLeft is 0, so the first indicator and the centering run 250
            // ms later, once the tab row has usually been laid out.
            new Handler().postDelayed(uiRunnable, 250L);
        }
        else{
            this.finish();
        }

    }

    // Adds a tab for the given category; a negative index adds an empty spacer tab.
    public final void addCategoryTab(int categoryIndex){
        // A null category marks a spacer, which gets no title, no dots and no click listener.
        StoryCategory category = null;
        if(categoryIndex >= 0){
            category = this.app.appState.storyCategories.get(categoryIndex);
        }

        final LinearLayout categoryContainer = this.findViewById(R.id.categories_container);
        LayoutInflater layoutInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the container without attaching it, so the tab gets LinearLayout params
        // that the width changes below can edit before addView.
        final View tab = layoutInflater.inflate(R.layout.ticker_category_item, categoryContainer, false);

        if(category != null){
            final TextView title = tab.findViewById(R.id.category_title);
            title.setTypeface(Typeface.createFromAsset(this.getAssets(), this.app.tabFontPath));
            title.setText(category.title);

            this.updateTabIndicator(tab, categoryIndex, -1);
        }

        final ViewGroup.LayoutParams params = tab.getLayoutParams();

        tab.invalidate();
        // A measure spec of 0 means UNSPECIFIED, giving the tab's natural width for its title.
        tab.measure(0, 0);
        categoryContainer.invalidate();
        categoryContainer.measure(0, 0);

        if(category != null){
            // Tabs narrower than half the screen get screen / 2.1; on a 1080 px screen a 300 px
            // tab becomes 514 px, while a tab measuring 540 px or more keeps its inflated width.
            if(tab.getMeasuredWidth() < (int)this.app.getScreenWidth() / 2){
                params.width = (int)((int)this.app.getScreenWidth() / 2.1);
            }
        }
        else{
            // Spacers are a quarter of the screen wide, 270 px on a 1080 px screen.
            params.width = (int)this.app.getScreenWidth() / 4;
        }

        tab.setLayoutParams(params);

        if(categoryIndex >= 0){
            // Only real categories get a click listener, bound to their index.
            tab.setOnClickListener(new CategoryTabClickListener(this, categoryIndex));
        }

        categoryContainer.addView(tab);
    }

    public final Intent buildShareIntent(){
        // Shares the story of the page now shown, with its title as subject and its URL as the
        // text.
        final StoryFragment3 currentFragment = (StoryFragment3)((FragmentStatePagerAdapter) this.viewPager.getAdapter()).instantiateItem(this.viewPager, this.viewPager.getCurrentItem());

        final StoryItem2 story = currentFragment.story;
        final String shareUrl = story.url;
        final String shareText = story.title;
        final Intent sendIntent = new Intent();

        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareText);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        sendIntent.setType("text/plain");

        return sendIntent;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        // home closes the screen, and ticker_to_story opens the same share chooser as the floating
        // button.
        switch (itemId){
            case android.R.id.home: {
                this.finish();
                return true;
            }
            case R.id.ticker_to_story: {
                this.startActivity(Intent.createChooser(this.buildShareIntent(), "Story teilen"));
                return true;
            }
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Exit transition for leaving the screen, paired with the enter transition set in
        // onCreate.
        this.overridePendingTransition(R.anim.no_animation, R.anim.slide_to_right_pop_back);
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final LinearLayout categoryContainer = this.findViewById(R.id.categories_container);
        // Tab widths come from the screen width, so the tabs are rebuilt in full on a
        // configuration change such as rotation; the pager and its fragments are kept.
        categoryContainer.removeAllViews();
        this.addCategoryTab(-1);
        this.categories = this.app.appState;

        for(int i = 0; i < this.categories.storyCategories.size(); i++){
            this.addCategoryTab(i);
        }
        this.addCategoryTab(-1);

        final HorizontalScrollView categoryScrollView = this.findViewById(R.id.categories_scroll_view);
        // New tabs are drawn with no active dot, so the same three-tab redraw as in onPageSelected
        // restores the current marker.
        this.updateTabIndicator(((ViewGroup)categoryScrollView.getChildAt(0)).getChildAt(this.currentCategory + 1), this.currentCategory, this.currentStoryInCategory);
        this.updateTabIndicator(((ViewGroup)categoryScrollView.getChildAt(0)).getChildAt(this.currentCategory), this.currentCategory - 1, -1);
        this.updateTabIndicator(((ViewGroup)categoryScrollView.getChildAt(0)).getChildAt(this.currentCategory + 2), this.currentCategory + 1, -1);

        categoryContainer.addOnLayoutChangeListener(new TickerLayoutChangeListener(this, categoryContainer));
    }

    @Override
    public final void onBackPressed() {
        // Back first leaves fullscreen video in the current story; the screen closes only when no
        // video is fullscreen or the fragment has no video client.
        final StoryFragment3 currentFragment = (StoryFragment3)((FragmentStatePagerAdapter) this.viewPager.getAdapter()).instantiateItem(this.viewPager, this.viewPager.getCurrentItem());
        final FullscreenChromeClient videoChromeClient = currentFragment.videoChromeClient;
        if(videoChromeClient == null || !videoChromeClient.isFullscreen){
            this.finish();
        }
        else{
            videoChromeClient.onHideCustomView();
        }
    }

    // Keeps the immersive mode while a video of the current story is shown fullscreen.
    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        final StoryFragment3 currentFragment = (StoryFragment3)((FragmentStatePagerAdapter) this.viewPager.getAdapter()).instantiateItem(this.viewPager, this.viewPager.getCurrentItem());
        // Only regaining focus matters: while the current story's video is fullscreen, the
        // immersive flags are applied again, and losing focus changes nothing.
        if(hasFocus){
            try{
                final FullscreenChromeClient videoChromeClient = currentFragment.videoChromeClient;
                if(videoChromeClient != null && videoChromeClient.isFullscreen){
                    this.getWindow().getDecorView().setSystemUiVisibility(FullscreenChromeClient.IMMERSIVE_FULLSCREEN);
                }
            }
            catch(Exception ex){}
        }
    }

    // Draws one dot per story of the category, highlighting the active story.
    public final void updateTabIndicator(final View tabView, final int categoryIndex, final int activeStoryIndex){
        // Indices outside the category list and categories without stories are ignored, and
        // tabView is not read at all in that case.
        if(categoryIndex >= 0 && categoryIndex < this.app.appState.storyCategories.size() && !this.app.appState.storyCategories.get(categoryIndex).stories.isEmpty()){
            // Reached only for a valid category with at least one story, so count is at least 1
            // and the bitmap width is positive.
            final int count = this.app.appState.storyCategories.get(categoryIndex).stories.size();
            // Width fits count squares of 8 dp with 10 dp gaps between them; for 3 stories that is
            // 24 + 20 = 44 dp, and the height is 8 dp.
            final Bitmap bitmap = Bitmap.createBitmap(this.app.dpToPx(8) * count + this.app.dpToPx(10 * (count - 1)), this.app.dpToPx(8), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            int x = 0;
            // Each square starts 18 dp after the previous one. Only the square whose index equals
            // activeStoryIndex gets the dark colour, so passing -1 leaves every square light.
            for(int i = 0; i < count; i++){
                final Paint p = new Paint();
                if(activeStoryIndex == i){
                    p.setColor(Color.parseColor("#344977"));
                }
                else{
                    p.setColor(Color.parseColor("#d2d4dd"));
                }
                canvas.drawRect(x, 0, x + this.app.dpToPx(8), this.app.dpToPx(8), p);
                x += this.app.dpToPx(8 + 10);
            }
            // tabView must contain a tab_indicator ImageView; the new bitmap replaces whatever
            // dots it showed before.
            final ImageView indicatorView = (ImageView)tabView.findViewById(R.id.tab_indicator);
            indicatorView.setImageBitmap(bitmap);
        }
    }

    @Override
    public final void onSupportContentChanged() {
    }
}
