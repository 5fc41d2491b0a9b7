/*
 * Shows a single news story or a pager of the stories in a package, rendering each story as HTML
 * through a Mustache template inside a WebView. onCreate reads the intent extras and does one of
 * three things: hands a URL to the app, builds a ViewPager of StoryFragment pages, or calls
 * loadStory directly. loadStory fills the template, builds the optional native strip of link cards
 * under the WebView and wires up the WebView client. Page JavaScript calls back through JsBridge,
 * registered as orfonapp, to slide that strip, lock the app bar and open players. The bridge, the
 * animators and the app-bar listener all read and write linkCardsVisible, linkCardsAnimating and
 * scrolledToTop, always on the UI thread.
 */
package at.orf.news.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.orf.news.NewsApp;
import at.orf.news.R;
import at.orf.news.views.ImageGridItem;
import at.orf.news.views.ObservableHorizontalScrollView;
import at.orf.news.views.ObservableScrollView;
import at.orf.news.views.WebViewViewPager;

import app.norsania.listeners.BottomMarginAnimListener;
import app.norsania.listeners.RequestResponseHandler;
import app.norsania.listeners.ScreenValueCallback;
import app.ui.ViewUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import model.LinkCard;
import model.StoryItem;
import model.StoryPackage;

import org.json.JSONException;
import org.json.JSONObject;

import app.story.StoryFragment;
import app.story.VideoPlayerFragment;

import links.FullscreenChromeClient;
import links.HorizontalScrollListener;
import links.LinkClickListener;
import ui.ScrollViewListener;

/**
 * The lint suppression covers loadStory turning JavaScript on, which the template, the bridge and
 * every injected script depend on.
 */
@SuppressLint("SetJavaScriptEnabled")
public class StoryScreen
        extends AppCompatActivity
        implements ScrollViewListener,
                   HorizontalScrollListener,
                   AppBarLayout.OnOffsetChangedListener {

  /**
   * Structure value put into the JSON of openStory's tracking POST when bulaWindow is set; it
   * stays empty unless the intent supplies it.
   */
  public String bulaStructure = "";
  /**
   * Base address that openStory appends the encoded tracking JSON to; it stays empty unless the
   * intent supplies it.
   */
  public String bulaTrackingHref = "";
  /**
   * Navigation flags from the intent. The logo and the home item check backToFront first, then
   * backToTicker, then isExternal, to pick the screen to start before finishing.
   */
  public boolean backToFront = false;
  public boolean backToTicker = false;
  public WebViewViewPager pager;
  /**
   * Pages of the package pager, with the teaser at index 0; StoryPagerAdapter reads this same
   * list.
   */
  public final ArrayList<Fragment> fragments = new ArrayList<>();
  public FragmentManager fragmentManager;
  /**
   * Always equal to this; anonymous listeners pass it to LinkClickListener, FullscreenChromeClient
   * and Didomi.
   */
  public StoryScreen self;
  /**
   * Set by loadStory. createShareIntent takes title and link from currentStory when this is true,
   * and from the pager's current page otherwise.
   */
  public boolean storyLoaded = false;
  public boolean isBlog = false;
  /**
   * When true, openStory sends a tracking POST, and loadStory marks the page as external with
   * bulaUrlToLoad as its link.
   */
  public boolean bulaWindow = false;
  public String bulaUrlToLoad = "";
  public AppBarLayout appBar;
  /**
   * True after disableAppBarScroll; enableAppBarScroll only restores the toolbar while this is
   * set.
   */
  public boolean toolbarCollapsed = false;
  public View playerContainer;
  public Toolbar toolbar;
  public VideoPlayerFragment playerFragment;
  public FullscreenChromeClient videoChromeClient;
  public FloatingActionButton fab;
  public boolean isExternal = false;
  /**
   * Visible height of the app bar in pixels, recomputed in onOffsetChanged and used to shift the
   * ad view up.
   */
  public int appBarHeight;
  public WebView webView;
  public JsBridge jsBridge;
  /**
   * Gap in dp under each link card. loadStory sets it to 4 before any card is laid out. The strip
   * offset, the WebView margin and the fab shift all add it to itemHeight.
   */
  public int gridSpacingDp;
  public StoryItem currentStory;
  public NewsApp app;
  public ImageLoaderConfiguration imageLoaderConfig;
  public ImageLoader imageLoader;
  public DisplayImageOptions displayOptions;
  public StoryPackage storyPackage;
  public int packageIndex;
  public ObservableHorizontalScrollView scrollView;
  public RelativeLayout scrollLayout;
  public FrameLayout scrollFrame;
  /**
   * Link card image size in pixels, computed in loadStory. itemHeight stays 0 when no native cards
   * are built, and onOffsetChanged checks for that.
   */
  public int itemWidth;
  public int itemHeight;
  /**
   * Strip state shared by the show and hide animations, the JsBridge triggers and the app-bar
   * listener. While linkCardsAnimating is true, the bridge starts no new slide.
   */
  public Boolean linkCardsVisible = false;
  public Boolean linkCardsAnimating = false;
  /**
   * True exactly while the app bar offset is 0; triggerShowLinkCards does nothing in that state.
   */
  public Boolean scrolledToTop = false;
  /**
   * Header text of the first related link card; it stays null when no related card was built.
   */
  public TextView firstItemText = null;
  /**
   * firstItemView is the header margin view inside the first more link card, and lastItemView is
   * that same card. onHorizontalScrollChanged shifts these headers as the strip scrolls.
   */
  public View firstItemView = null;
  public View lastItemView = null;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Any exception during setup ends the activity instead of leaving a half-built screen. This
    // includes a missing extras bundle, which fails at its first use.
    try {
      self = this;
      app = (NewsApp) getApplication();
      setContentView(R.layout.story_screen);
      overridePendingTransition(2130771986, 2130771988);

      TextView markSpan = (TextView) findViewById(R.id.mark_span);
      TextView agendaSpan = (TextView) findViewById(R.id.agenda_span);
      Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/ORFUniversalCondTX_A_Medium.ttf");

      markSpan.setText("ORF.at");
      agendaSpan.setText("News");
      markSpan.setTypeface(tf);
      agendaSpan.setTypeface(tf);

      // Every creation configures the global image loader with a 2 MB LRU memory cache that keeps
      // one size per image. displayOptions caches images in memory and on disk and shows a black
      // placeholder while they load.
      ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
              NewsApp.instance);
      builder.memoryCache(new LruMemoryCache(2 * 1024 * 1024));
      builder.denyCacheImageMultipleSizesInMemory();

      imageLoaderConfig = builder.build();
      ImageLoader.getInstance().init(imageLoaderConfig);
      DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
      optionsBuilder.cacheOnDisk(true);
      optionsBuilder.cacheInMemory(true);
      optionsBuilder.showImageOnLoading(R.drawable.background_black);
      displayOptions = optionsBuilder.build();

      imageLoader = ImageLoader.getInstance();

      appBar = (AppBarLayout) findViewById(R.id.app_bar);
      // Registering here lets onOffsetChanged move the ad, the fab and the strip padding as the
      // bar collapses.
      appBar.addOnOffsetChangedListener(this);
      toolbar = (Toolbar) findViewById(R.id.toolbar);

      // The header logo navigates the same way as the home menu item. It returns to the front
      // screen or the ticker, starts the app's launch intent for an externally opened story, or
      // simply finishes.
      findViewById(R.id.header_logo).setOnClickListener(
              new View.OnClickListener() {
                public final void onClick(View view) {
                  if (backToFront) {
                    startActivity(new Intent(StoryScreen.this, NorsaNia.class));
                    finish();
                  } else if (backToTicker) {
                    startActivity(new Intent(StoryScreen.this, TickerScreen.class));
                    finish();
                  } else if (isExternal) {
                    startActivity(getPackageManager().getLaunchIntentForPackage("at.orf.news"));
                    finish();
                  } else {
                    finish();
                  }
                }
              });

      fab = (FloatingActionButton) findViewById(R.id.fab);
      // Share opens a chooser over createShareIntent, which takes title and link from the loaded
      // story or from the pager's current page.
      fab.setOnClickListener(new android.view.View.OnClickListener() {
        public final void onClick(View view) {
          startActivity(Intent.createChooser(createShareIntent(), "Story teilen"));
        }
      });

      Bundle bundle = getIntent().getExtras();

      // Without grid data the screen can only work from an external URL; with neither, it closes
      // at once.
      if (this.app.gridData == null && bundle.getString("externalCallUrlToLoad") == null) {
        finish();
      } else {
        // Created before any WebView exists, because loadStory registers it on the WebView it sets
        // up.
        jsBridge = new JsBridge(StoryScreen.this);

        ImageView adClose = (ImageView) findViewById(R.id.ad_close);
        // Closing the ad hides its container and removes the child at index 1, leaving the first
        // child in place.
        adClose.setOnClickListener(new View.OnClickListener() {
          public final void onClick(View view) {
            RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.ad);
            if (adLayout != null) {
              adLayout.setVisibility(View.GONE);
              if (adLayout.getChildAt(1) != null) {
                adLayout.removeViewAt(1);
              }
            }
          }
        });

        // getInt returns 0 when the key is absent, so a missing index selects the first package.
        packageIndex = bundle.getInt("packageIndex");

        backToFront = bundle.getBoolean("backToFront", false);
        backToTicker = bundle.getBoolean("backToTicker", false);
        bulaWindow = bundle.getBoolean("bulaWindow", false);
        if (bundle.getString("bulaStructure") != null) {
          bulaStructure = bundle.getString("bulaStructure");
        }
        if (bundle.getString("bulaTrackingHref") != null) {
          bulaTrackingHref = bundle.getString("bulaTrackingHref");
        }
        // Extras are checked in this order: urlToLoad, then externalCallUrlToLoad, then the grid
        // package. The first two hand loading to the app, and only the external one sets
        // isExternal.
        if (bundle.getString("urlToLoad") != null) {
          if (bulaWindow) {
            bulaUrlToLoad = bundle.getString("urlToLoad");
          }
          app.loadStoryUrl(this, bundle.getString("urlToLoad"));
        } else if (bundle.getString("externalCallUrlToLoad") != null) {
          this.app.loadStoryUrl(this, bundle.getString("externalCallUrlToLoad"));
          isExternal = true;
        } else {
          // A package with stories or related stories gets the pager; otherwise only its main
          // story is rendered. The pager is built from stories alone, so a package with only
          // related stories shows just the teaser page.
          storyPackage = this.app.gridData.packages.get(packageIndex);
          if (storyPackage.stories.size() > 0 || storyPackage.relatedStories.size() > 0) {
            setupPager();
          } else {
            loadStory(storyPackage.mainStory);
          }
        }
      }

    } catch (Exception e) {
      finish();
    }


  }

  /**
   * Renders one story into freshly inflated content. It picks one of four template assets by the
   * blog flag and useBitmovinTemplates, fills the Mustache data map, builds the native link-card
   * strip when enabled, configures the WebView and loads the HTML with the story URL as base. A
   * null item closes the screen. Any other failure is printed and leaves the progress bar showing.
   */
  @SuppressLint("NewApi")
  public final void loadStory(final StoryItem item) {
    // Set before the null check, so from now on createShareIntent reads currentStory.
    storyLoaded = true;

    if (item == null) {
      finish();
    } else {

      currentStory = item;

      // Only the exact format string Blog selects the blog template and the blog data keys.
      if (currentStory.format.equals("Blog")) {
        isBlog = true;
      } else {
        isBlog = false;
      }
      try {
        String tmpl = "";
        if (isBlog) {
          if (app.useBitmovinTemplates) {
            InputStream is = getResources().getAssets().open("blog_template_bitmovin");
            tmpl = NewsApp.readStream(is);
            is.close();
          } else {
            InputStream is = getResources().getAssets().open("blog_template");
            tmpl = NewsApp.readStream(is);
            is.close();
          }

        } else {
          if (app.useBitmovinTemplates) {
            InputStream is = getResources().getAssets().open("story_template_bitmovin");
            tmpl = NewsApp.readStream(is);
            is.close();
          } else {
            InputStream is = getResources().getAssets().open("story_template");
            tmpl = NewsApp.readStream(is);
            is.close();
          }
        }

        Template template = Mustache.compiler().compile(tmpl);

        HashMap<String, Object> data = new HashMap<String, Object>();
        ArrayList<Map<String, Object>> links = new ArrayList<Map<String, Object>>();
        // Story pages and blog pages share most keys. Stories add live, dateline, type, web link
        // cards and an external link taken from bulaUrlToLoad or the item. Blogs add reload and
        // envelope URLs, the archive state, envelope HTML and the more-button flag.
        if (!isBlog) {
          if (item.getOpenerHtml() != null
              && !item.getOpenerHtml().equals("")) {
            data.put("openerHtml", item.getOpenerHtml());
          }
          // Each static asset URL carries the app's static version as a query string, so a new
          // version yields new URLs.
          data.put("staticVersion", "?v=" + app.getStaticVersion());
          data.put("cssurl", "https://orf.at/mojo.compressed/1_4_1/news/news/app-android.css?v=" + app.getStaticVersion());
          data.put("jsurl", "https://news.orf.at/mojo.compressed/1_4_1/news/news/app.js?v=" + app.getStaticVersion());

          // siteAlias falls back to news when the item's alias is null or empty.
          String siteAlias = "news";
          if (item.getSiteAlias() != null
              && !item.getSiteAlias().equals("")) {
            siteAlias = item.getSiteAlias();
          }

          data.put("appName", "news");

          data.put("oonMediaAi", app.advertisingId);

          data.put("siteAlias", siteAlias);
          // Widths under 600dp count as a smartphone and 600dp or more as a tablet; the tracking
          // script uses the same cut-off for its viewport.
          if (app.getScreenWidthDp() < 600) {
            data.put("oonMediaDevice", "SMARTPHONE");
          } else {
            data.put("oonMediaDevice", "TABLET");
          }

          if (item.live) {
            data.put("live", true);
          }

          // The body class always starts with app-android and gains external when the item has any
          // external tag, giving " app-android external".
          String extraBodyClass = " app-android";

          if (item.getExternalTag() != null) {
            extraBodyClass += " external";
          }

          data.put("extraBodyClass", extraBodyClass);
          data.put("storyWrapperClass", item.getType());
          // Keyword precedence: a non-breaking item with its own keyword uses it; a breaking item
          // uses the app's breaking keyword when set; an urgent item uses the app's urgent keyword
          // when set; failing those, a breaking or urgent item falls back to its own keyword. So
          // an urgent, non-breaking item with keyword X gets X even when an urgent keyword is
          // configured.
          if (!item.isBreakingNews() && item.getKeyword() != null
              && !item.getKeyword().equals("")) {
            data.put("keyword", item.getKeyword());
          } else if (item.isBreakingNews() && !app.breakingNewsKeyword.equals("")) {
            data.put("keyword", app.breakingNewsKeyword);
          } else if (item.isUrgentNews() && !app.urgentNewsKeyword.equals("")) {
            data.put("keyword", app.urgentNewsKeyword);
          } else if (item.isBreakingNews() && app.breakingNewsKeyword.equals("") && item.getKeyword() != null
              && !item.getKeyword().equals("")) {
            data.put("keyword", item.getKeyword());
          } else if (item.isUrgentNews() && app.urgentNewsKeyword.equals("") && item.getKeyword() != null
              && !item.getKeyword().equals("")) {
            data.put("keyword", item.getKeyword());
          }
          // Breaking and urgent items both set breakingNews for the template.
          if (item.isBreakingNews() || item.isUrgentNews()) {
            data.put("breakingNews", true);
          }
          // The headline wins over title unless it is null or empty; a null teaser becomes an
          // empty string.
          data.put("title", item.getHeadline() != null
              && !item.getHeadline().equals("") ? item.getHeadline() : item.title);
          data.put("teaser", item.getTeaser() != null ? item.getTeaser() : "");
          // equals is called on dateline, so it must not be null. It is shown only when non-empty
          // and not hidden.
          if (!item.dateline.equals("") && !item.hideDateline) {
            data.put("dateline", item.dateline);
          }
          data.put("content", item.content);
          // This second put always writes true or false, so the map ends with the item's live
          // value.
          if (item.live) {
            data.put("live", true);
          } else {
            data.put("live", false);
          }
          data.put("type", item.getType());
          data.put("bylineHtml", item.bylineHtml);
          data.put("tvNotice", item.tvNotice);

          if (item.getLinks() != null
              && !item.getLinks().equals("")) {
            data.put("links", item.getLinks());
          }
          // A bula window with a URL takes precedence over the item's own external flag and always
          // labels the link Österreich.
          if (bulaWindow && !bulaUrlToLoad.equals("")) {
            data.put("isExternal", true);
            data.put("href", bulaUrlToLoad);
            data.put("displayTag", "Österreich");
          } else if (item.isExternal()) {
            data.put("isExternal", true);
            data.put("href", item.getUrl());
            data.put("displayTag", item.displayTag);
          }
          // Web-rendered link cards are used only when native cards are off, the screen was not
          // opened externally and the item type is story. The template then receives the cards,
          // the story id and the grid JSON address.
          if (!isExternal && !app.nativeLinkCards && item.getType().equals("story")) {
            data.put("linkCards", item.getLinkCards());
            data.put("storyId", item.id);
            data.put("linkCardsGridURL", "https://orf.at/grids/news/linkcards.json");
          }
        } else {
          // Blog pages also load the live-blog script and carry reload and envelope URLs;
          // blogPortraitImage is always empty.
          data.put("staticVersion", "?v=" + app.getStaticVersion());
          data.put("cssurl", "https://orf.at/mojo.compressed/1_4_1/news/news/app-android.css?v=" + app.getStaticVersion());
          data.put("jsurl", "https://news.orf.at/mojo.compressed/1_4_1/news/news/app.js?v=" + app.getStaticVersion());
          data.put("blogjsurl", "https://news.orf.at/mojo.compressed/1_4_1/news/news/app-liveblog.js?v=" + app.getStaticVersion());
          data.put("blogReloadUrl", item.blogReloadUrl);
          data.put("blogEnvelopeUrl", item.blogEnvelopeUrl);
          data.put("blogIsArchived", item.blogArchived);
          data.put("blogPortraitImage", "");

          if (item.getOpenerHtml() != null
              && !item.getOpenerHtml().equals("")) {
            data.put("openerHtml", item.getOpenerHtml());
          }

          String extraBodyClass = " app-android";

          if (item.getExternalTag() != null) {
            extraBodyClass += " external";
          }

          data.put("extraBodyClass", extraBodyClass);

          String siteAlias = "news";
          if (item.getSiteAlias() != null
              && !item.getSiteAlias().equals("")) {
            siteAlias = item.getSiteAlias();
          }

          data.put("appName", "news");
          if (app.getScreenWidthDp() < 600) {
            data.put("oonMediaDevice", "SMARTPHONE");
          } else {
            data.put("oonMediaDevice", "TABLET");
          }
          data.put("oonMediaAi", app.advertisingId);

          data.put("siteAlias", siteAlias);
          if (!item.isBreakingNews() && item.getKeyword() != null
              && !item.getKeyword().equals("")) {
            data.put("keyword", item.getKeyword());
          } else if (item.isBreakingNews() && !app.breakingNewsKeyword.equals("")) {
            data.put("keyword", app.breakingNewsKeyword);
          } else if (item.isUrgentNews() && !app.urgentNewsKeyword.equals("")) {
            data.put("keyword", app.urgentNewsKeyword);
          } else if (item.isBreakingNews() && app.breakingNewsKeyword.equals("") && item.getKeyword() != null
              && !item.getKeyword().equals("")) {
            data.put("keyword", item.getKeyword());
          } else if (item.isUrgentNews() && app.urgentNewsKeyword.equals("") && item.getKeyword() != null
              && !item.getKeyword().equals("")) {
            data.put("keyword", item.getKeyword());
          }

          data.put("title", item.getHeadline() != null
              && !item.getHeadline().equals("") ? item.getHeadline() : item.title);
          data.put("teaser", item.getTeaser() != null ? item.getTeaser() : "");
          data.put("content", item.content);
          data.put("bylineHtml", item.bylineHtml);
          data.put("tvNotice", item.tvNotice);

          data.put("hasMoreButton", item.hasMoreButton());

          if (item.getLinks() != null
              && !item.getLinks().equals("")) {
            data.put("links", item.getLinks());
          }
          // Envelope HTML, when present, goes in html and sets envelopes. The old-envelopes
          // message gets an empty class to show and the hidden class otherwise.
          if (item.envelopesHtml != null) {
            data.put("envelopes", true);
            data.put("html", item.envelopesHtml);
          }
          if (item.showOldEnvelopesMessage) {
            data.put("oldEnvelopesMessageClass", "");
          } else {
            data.put("oldEnvelopesMessageClass", "hidden");
          }
          // Blogs mark themselves external from the external tag, except when the tag is exactly
          // the breaking-news marker string.
          if (item.getExternalTag() != null
              && !item.getExternalTag().equals("++ BREAKING NEWS ++")) {
            data.put("isExternal", true);
            data.put("href", item.getUrl());
            data.put("displayTag", item.getExternalTag());
          }
        }
        String html = template.execute(data);
        ViewGroup contentWrapper = (RelativeLayout) findViewById(R.id.content_wrapper);

        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = li.inflate(R.layout.story_content, contentWrapper, false);

        // Inserted at index 0, so it draws beneath the wrapper's existing children.
        contentWrapper.addView(v, 0);

        // findViewById searches the whole window, so after addView these strip views can be found
        // whether they come from the new content or the screen layout.
        scrollView = (ObservableHorizontalScrollView) findViewById(R.id.scrollview);
        scrollView.setScrollListener(this);
        scrollFrame = (FrameLayout) findViewById(R.id.scrollframe);
        scrollLayout = (RelativeLayout) findViewById(R.id.scrolllayout);
        gridSpacingDp = 4;

        // External screens and web-rendered cards get no native strip: all three strip views are
        // hidden and the fab gets a 12dp bottom margin.
        if (isExternal || !app.nativeLinkCards) {
          scrollView.setVisibility(View.GONE);
          scrollFrame.setVisibility(View.GONE);
          scrollLayout.setVisibility(View.GONE);

          ViewGroup.MarginLayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
          params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, app.dpToPx(12));
          fab.setLayoutParams(params);
        } else {
          // Card width is the screen width split into linkCardColumns and capped at 200dp. Height
          // is itemWidth / 16 in integer math times linkCardHeightFactor. Example: itemWidth 300
          // gives 300 / 16 = 18, the remainder dropped, and a factor of 9 gives 162.
          double screenWidthPx = getResources().getDisplayMetrics().widthPixels;
          itemWidth = Math.min((int) (screenWidthPx / app.linkCardColumns),
                  app.dpToPx(200));
          itemHeight = (int) ((itemWidth / 16) * app.linkCardHeightFactor);

          ViewGroup gridFrame = (ViewGroup) findViewById(R.id.scroll_view_container);
          // Holds the URLs of every card added so far across both groups. More cards already shown
          // as related cards are skipped, and a non-empty list afterwards is what switches the
          // strip on.
          ArrayList<String> outbrainItems = new ArrayList<>();

          // Becomes true whenever the related list is non-empty, even if every related card
          // matched the story URL and was skipped.
          boolean containsTopItems = false;

          if (item.getRelatedLinkCards() != null) {
            if (item.getRelatedLinkCards().size() > 0) {
              Boolean foundFirstItem = false;
              for (int r = 0; r < item.getRelatedLinkCards().size(); r++) {
                final LinkCard lc = item.getRelatedLinkCards().get(r);
                // A card pointing at the story itself is never shown.
                if (!item.getUrl().equals(lc.url)) {
                  final View ll = li.inflate(R.layout.link_card, gridFrame, false);
                  TextView textTop = (TextView) ll.findViewById(R.id.item_text_top);
                  textTop.setTypeface(Typeface.createFromAsset(getAssets(), app.headerFont));
                  View textMargin = ll.findViewById(R.id.item_text_top_margin);

                  // Only the first related card shows the group header; the other cards hide their
                  // header text.
                  if (!foundFirstItem) {
                    firstItemText = textTop;
                    textTop.setText(Html.fromHtml(app.relatedLinkCardsTitle));
                    foundFirstItem = true;
                    textTop.setVisibility(View.VISIBLE);
                    if (r < item.getRelatedLinkCards().size() - 1) {
                      // When the header is wider than a card, the card's right margin turns
                      // negative so the next card still starts one card width plus 4dp later.
                      // Example: itemWidth 300, header width 420 and 4dp of 8px give a margin of
                      // 300 - 420 + 8 = -112, and 420 - 112 = 308 = 300 + 8. The listener is
                      // skipped when this card is the list's last entry.
                      textMargin.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View view,
                                                   int left,
                                                   int top,
                                                   int right,
                                                   int bottom,
                                                   int oldLeft,
                                                   int oldTop,
                                                   int oldRight,
                                                   int oldBottom) {
                          if (view.getWidth() > itemWidth) {
                            ViewGroup.MarginLayoutParams mrgps = (LinearLayout.LayoutParams) ll.getLayoutParams();
                            int m1 = mrgps.leftMargin;
                            int m2 = mrgps.topMargin;
                            int m3 = itemWidth - view.getWidth() + app.dpToPx(4);
                            int m4 = mrgps.bottomMargin;
                            mrgps.setMargins(m1, m2, m3, m4);
                          }
                        }
                      });
                    }
                  } else {
                    textTop.setText("");
                    textTop.setVisibility(View.GONE);
                  }
                  TextView textBottom = (TextView) ll.findViewById(R.id.link_card_text_bottom);
                  textBottom.setText(lc.title);
                  textBottom.setTypeface(Typeface.createFromAsset(getAssets(), app.titleFont));
                  textBottom.setWidth(itemWidth);

                  TextView textTag = (TextView) ll.findViewById(R.id.link_card_tag);

                  // A non-empty tag is shown in upper case, capped at the card width. A breaking
                  // or urgent label configured in the app then replaces the text and sets its
                  // colours; breaking wins when both apply.
                  if (lc.getTag() != null && !lc.getTag().equals("")) {
                    textTag.setText(lc.getTag().toUpperCase());
                    textTag.setVisibility(View.VISIBLE);
                    textTag.setTypeface(Typeface.createFromAsset(getAssets(), app.getTagFont()));
                    textTag.setMaxWidth(itemWidth);
                  } else {
                    textTag.setVisibility(View.GONE);
                  }

                  if (lc.breakingNews && !app.breakingNewsLabel.equals("")) {
                    textTag.setText(app.breakingNewsLabel.toUpperCase());
                    textTag.setVisibility(View.VISIBLE);
                    textTag.setTypeface(Typeface.createFromAsset(getAssets(), app.getTagFont()));
                    textTag.setMaxWidth(itemWidth);
                    textTag.setTextColor(Color.parseColor(app.breakingNewsLabelColor));
                    textTag.setBackgroundColor(Color.parseColor(app.breakingNewsLabelBackground));
                  } else if (lc.urgentNews && !app.urgentNewsLabel.equals("")) {
                    textTag.setText(app.urgentNewsLabel.toUpperCase());
                    textTag.setVisibility(View.VISIBLE);
                    textTag.setTypeface(Typeface.createFromAsset(getAssets(), app.getTagFont()));
                    textTag.setMaxWidth(itemWidth);
                    textTag.setTextColor(Color.parseColor(app.urgentNewsLabelColor));
                    textTag.setBackgroundColor(Color.parseColor(app.urgentNewsLabelBackground));
                  }

                  ImageView iv = (ImageView) ll.findViewById(R.id.link_card_image);
                  ViewGroup.LayoutParams ivlp = iv.getLayoutParams();
                  ivlp.width = itemWidth;
                  ivlp.height = itemHeight;

                  // Images load asynchronously through the shared loader and show the black
                  // placeholder until ready.
                  imageLoader.displayImage(lc.image.url, iv, displayOptions);

                  LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                          ViewGroup.LayoutParams.WRAP_CONTENT,
                          ViewGroup.LayoutParams.WRAP_CONTENT);
                  // Every related card gets a 4dp right gap and gridSpacingDp below.
                  lp.setMargins(0, 0, app.dpToPx(4), app.dpToPx(gridSpacingDp));

                  ll.setLayoutParams(lp);

                  final ImageGridItem imageGridItem = (ImageGridItem) ll.findViewById(R.id.grid_item_container);
                  // A tap hands the card URL, the current story, the navigation flags, the card
                  // and its tracking position to LinkClickListener.
                  imageGridItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      new LinkClickListener(2,
                              app,
                              self,
                              lc.url,
                              currentStory,
                              -1,
                              backToFront,
                              backToTicker,
                              false,
                              lc,
                              lc.trackingPosition).onClick(null);
                    }
                  });

                  gridFrame.addView(ll);

                  outbrainItems.add(lc.url);
                }
              }
              containsTopItems = true;
            }
          }

          // More cards from the app follow the related ones, skipping the story itself and any URL
          // already shown.
          if (app.getMoreLinkCards() != null && app.getMoreLinkCards().size() > 0) {
            Boolean foundFirstItem = false;
            for (int r = 0; r < app.getMoreLinkCards().size(); r++) {
              final LinkCard lc = app.getMoreLinkCards().get(r);
              if (!item.getUrl().equals(lc.url) && !outbrainItems.contains(lc.url)) {
                final View ll = li.inflate(R.layout.link_card, gridFrame, false);
                TextView textTop = (TextView) ll.findViewById(R.id.item_text_top);
                textTop.setTypeface(Typeface.createFromAsset(getAssets(), app.headerFont));
                TextView textLabel = (TextView) ll.findViewById(R.id.outbrain_sponsered_label);
                textLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ORFUniversalCondTX_A_Medium.ttf"));
                View textMargin = ll.findViewById(R.id.item_text_top_margin);
                View textMarginSpace = ll.findViewById(R.id.item_text_top_margin_space);

                // The first more card carries the second group header with a fixed source label
                // and spacer; firstItemView and lastItemView both point into this card.
                if (!foundFirstItem) {
                  firstItemView = textMargin;
                  lastItemView = ll;
                  textTop.setText(Html.fromHtml(app.moreLinkCardsTitle));
                  textLabel.setText("ORF.at");
                  foundFirstItem = true;
                  textTop.setVisibility(View.VISIBLE);
                  textLabel.setVisibility(View.VISIBLE);
                  textMarginSpace.setVisibility(View.VISIBLE);
                  if (r < app.getMoreLinkCards().size() - 1) {
                    textMargin.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                      @Override
                      public void onLayoutChange(View view,
                                                 int left,
                                                 int top,
                                                 int right,
                                                 int bottom,
                                                 int oldLeft,
                                                 int oldTop,
                                                 int oldRight,
                                                 int oldBottom) {
                        if (view.getWidth() > itemWidth) {
                          ViewGroup.MarginLayoutParams mrgps = (LinearLayout.LayoutParams) ll.getLayoutParams();
                          int m1 = mrgps.leftMargin;
                          int m2 = mrgps.topMargin;
                          int m3 = itemWidth - view.getWidth() + app.dpToPx(4);
                          int m4 = mrgps.bottomMargin;
                          mrgps.setMargins(m1, m2, m3, m4);
                        }
                      }
                    });
                  }
                } else {
                  textTop.setText("");
                  textTop.setVisibility(View.GONE);
                  textLabel.setVisibility(View.GONE);
                  textMarginSpace.setVisibility(View.GONE);
                }
                TextView textBottom = (TextView) ll.findViewById(R.id.link_card_text_bottom);
                textBottom.setText(lc.title);
                textBottom.setTypeface(Typeface.createFromAsset(getAssets(), app.titleFont));
                textBottom.setWidth(itemWidth);

                TextView textTag = (TextView) ll.findViewById(R.id.link_card_tag);

                if (lc.getTag() != null && !lc.getTag().equals("")) {
                  textTag.setText(lc.getTag().toUpperCase());
                  textTag.setVisibility(View.VISIBLE);
                  textTag.setTypeface(Typeface.createFromAsset(getAssets(), app.getTagFont()));
                  textTag.setMaxWidth(itemWidth);
                } else {
                  textTag.setVisibility(View.GONE);
                }

                if (lc.breakingNews && !app.breakingNewsLabel.equals("")) {
                  textTag.setText(app.breakingNewsLabel.toUpperCase());
                  textTag.setVisibility(View.VISIBLE);
                  textTag.setTypeface(Typeface.createFromAsset(getAssets(), app.getTagFont()));
                  textTag.setMaxWidth(itemWidth);
                  textTag.setTextColor(Color.parseColor(app.breakingNewsLabelColor));
                  textTag.setBackgroundColor(Color.parseColor(app.breakingNewsLabelBackground));
                } else if (lc.urgentNews && !app.urgentNewsLabel.equals("")) {
                  textTag.setText(app.urgentNewsLabel.toUpperCase());
                  textTag.setVisibility(View.VISIBLE);
                  textTag.setTypeface(Typeface.createFromAsset(getAssets(), app.getTagFont()));
                  textTag.setMaxWidth(itemWidth);
                  textTag.setTextColor(Color.parseColor(app.urgentNewsLabelColor));
                  textTag.setBackgroundColor(Color.parseColor(app.urgentNewsLabelBackground));
                }

                ImageView iv = (ImageView) ll.findViewById(R.id.link_card_image);
                ViewGroup.LayoutParams ivlp = iv.getLayoutParams();
                ivlp.width = itemWidth;
                ivlp.height = itemHeight;


                imageLoader.displayImage(lc.image.url, iv, displayOptions);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The card whose top text is non-empty gets a 12dp left gap when cards were
                // already added. Other cards get a 4dp right gap, except the list's last entry,
                // which gets none.
                if (!textTop.getText().equals("") && outbrainItems.size() > 0) {
                  lp.setMargins(app.dpToPx(12), 0, app.dpToPx(4), app.dpToPx(gridSpacingDp));
                } else if (r < app.getMoreLinkCards().size() - 1) {
                  lp.setMargins(0, 0, app.dpToPx(4), app.dpToPx(gridSpacingDp));
                } else {
                  lp.setMargins(0, 0, 0, app.dpToPx(gridSpacingDp));
                }

                ll.setLayoutParams(lp);

                final ImageGridItem imageGridItem = (ImageGridItem) ll.findViewById(R.id.grid_item_container);
                imageGridItem.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    new LinkClickListener(2,
                            app,
                            self,
                            lc.url,
                            currentStory,
                            -1,
                            backToFront,
                            backToTicker,
                            false,
                            lc,
                            lc.trackingPosition).onClick(null);
                  }
                });

                gridFrame.addView(ll);

                outbrainItems.add(lc.url);
              }
            }
          }

          // With at least one card, the strip starts pushed down by one card height plus spacing
          // and the WebView keeps a 30dp bottom margin. Tapping the strip toggles it.
          if (outbrainItems.size() > 0) {
            if (webView == null) {
              webView = (WebView) v.findViewById(R.id.wv);
            }
            scrollView.setTranslationY(itemHeight + app.dpToPx(gridSpacingDp));
            scrollFrame.setTranslationY(itemHeight + app.dpToPx(gridSpacingDp));
            scrollLayout.setTranslationY(itemHeight + app.dpToPx(gridSpacingDp));
            ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, app.dpToPx(30));
            webView.setLayoutParams(params);
            scrollLayout.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View view) {
                if (linkCardsVisible) {
                  hideLinkCards();
                } else {
                  showLinkCards(false);
                }
              }
            });
            scrollView.setVisibility(View.VISIBLE);
            scrollFrame.setVisibility(View.VISIBLE);
            scrollLayout.setVisibility(View.VISIBLE);

            // With both headers present, the more-cards header starts transparent and fades in
            // when showLinkCards runs.
            if (firstItemText != null && firstItemView != null) {
              firstItemView.setAlpha(0);
            }


            // && binds before ||, so the strip auto-shows when linkCardsOnLoadOnlyWithRelated is
            // false, or when it is true and related cards exist.
            if (app.showLinkCardsOnLoad()) {
              if (app.linkCardsOnLoadOnlyWithRelated && containsTopItems || !app.linkCardsOnLoadOnlyWithRelated) {
                showLinkCards(false);
              }
            }

          } else {
            scrollView.setVisibility(View.GONE);
            scrollFrame.setVisibility(View.GONE);
            scrollLayout.setVisibility(View.GONE);

            ViewGroup.MarginLayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
            params.setMargins(params.leftMargin,
                    params.topMargin,
                    params.rightMargin,
                    app.dpToPx(12));
            fab.setLayoutParams(params);
          }
        }

        ProgressBar pb = (ProgressBar) findViewById(R.id.pb);
        // webView may already be set by the strip setup; both lookups read the same view in the
        // freshly inflated content.
        if (webView == null) {
          webView = (WebView) v.findViewById(R.id.wv);
        }
        // Page scripts reach JsBridge as window.orfonapp, and the injected scroll handler calls
        // its trigger methods.
        webView.addJavascriptInterface(jsBridge, "orfonapp");
        webView.setBackgroundColor(Color.parseColor("#f0f1f4"));

        // The fullscreen chrome client receives the app bar, the content wrapper and the fab as
        // its ignore list, plus the custom view container.
        if (app.fullscreenVideoEnabled) {
          ArrayList<View> ignoreViews = new ArrayList<View>();
          ignoreViews.add(appBar);
          ignoreViews.add(contentWrapper);
          ignoreViews.add(fab);

          videoChromeClient = new FullscreenChromeClient(self,
                  ignoreViews,
                  (FrameLayout) findViewById(R.id.customViewContainer),
                  webView);
          webView.setWebChromeClient(videoChromeClient);
        }
        webView.setWebViewClient(new WebViewClient() {
          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
            new LinkClickListener(1,
                    app,
                    self,
                    url,
                    null,
                    -1,
                    backToFront,
                    backToTicker,
                    false,
                    null,
                    -1).onClick(null);
            return true;
          }

          @Override
          public void onPageStarted(WebView view, String text, Bitmap favIcon) {
            super.onPageStarted(view, text, favIcon);

            // The handler calls triggerShowLinkCards once the viewport comes within about one
            // pixel of the body's end, and triggerHideLinkCards otherwise. Example: innerHeight
            // 800 and pageYOffset 1199.2 give 800 + ceil(1200.2) = 2001, which meets a body height
            // of 2000 and shows the strip.
            if (app.nativeLinkCards) {
              webView.loadUrl(
                      "javascript: window.onscroll=function(ev){ if ( (window.innerHeight+Math.ceil(window.pageYOffset+1)) >= document.body.offsetHeight) { orfonapp.triggerShowLinkCards(); } else { orfonapp.triggerHideLinkCards(); }};");
            }
          }

          @Override
          public void onPageFinished(WebView view, String url) {


            // The same handler is injected again once the page has finished loading.
            if (app.nativeLinkCards) {
              webView.loadUrl(
                      "javascript: window.onscroll=function(ev){ if ( (window.innerHeight+Math.ceil(window.pageYOffset+1)) >= document.body.offsetHeight) { orfonapp.triggerShowLinkCards(); } else { orfonapp.triggerHideLinkCards(); }};");
            }

            // Consent scripts run only with Didomi enabled, set to German. If the SDK is not
            // ready, the exception is printed and the rest still runs.
            try {
              if (app.didomiEnabled) {
                String lang = "de";

                Didomi.getInstance().updateSelectedLanguage(lang);
                String javaScript = Didomi.getInstance().getJavaScriptForWebView();
                webView.evaluateJavascript(javaScript, new ScreenValueCallback(0));
              }
            } catch (DidomiNotReadyException didomiNotReadyException) {
              didomiNotReadyException.printStackTrace();
            }

            // Tracking runs only for tracked items, with story tracking on and the ad script
            // enabled. It dispatches a didAppearPara event whose detail takes one of two shapes,
            // chosen by useAdition.
            if (!app.storyTrackingDisabled && item.tracked) {
              WebView trackingView = webView;
              String script = "";
              String sitePage = item.sitePage;
              String viewport = "phone";
              String orientation = "portrait";
              String aaId = "";
              String keywords = "";
              if (!app.adScriptDisabled) {
                String appVersion = "";
                String appversionenc = "";
                String androidVersionEnc = "";
                String brandEnc = "";
                String modelEnc = "";
                String limitAdTracking = "";
                String userAgent = "";
                String userAgentEnc = "";
                // If the package lookup fails, pInfo stays null and the app version is reported as
                // the encoded n/a.
                PackageInfo pInfo = null;
                try {
                  pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (Exception e) {
                }
                try {
                  // aaId stays n/a unless the app has a non-empty advertising id.
                  aaId = "n/a";
                  if (pInfo != null) {
                    appVersion = pInfo.versionName;
                    appversionenc = app.encode(appVersion);
                  } else {
                    appversionenc = app.encode("n/a");
                  }

                  if (app.advertisingId != null && !app.advertisingId.equals("")) {
                    aaId = app.advertisingId;
                  }
                  // Without useAdition the detail is flat and uses fixed phone and portrait
                  // values. Only appversion passes through app.encode; aaid and osversion go in as
                  // they are.
                  if (!app.useAdition) {
                    script = "javascript: var ev = document.createEvent('Event'); "
                            + "ev.initEvent('didAppearPara', false, false); "
                            + "ev.detail = {'sitePage': '" + sitePage + "', "
                            + "'useAdition': " + app.useAdition + ", "
                            + "'storyId': " + currentStory.id + ", "
                            + "'platform': '" + "android" + "', "
                            + "'viewport': '" + "phone" + "', "
                            + "'appid': '" + "at.orf.news" + "', "
                            + "'limitadtrackingenabled': " + app.limitAdTrackingEnabled + ", "
                            + "'appversion': '" + appversionenc + "', "
                            + "'orientation': '" + "portrait" + "', "
                            + "'aaid': '" + aaId + "', "
                            + "'osversion': '" + Build.VERSION.RELEASE + "', "
                            + "'md5udid': '" + "" + "'"
                            + "}; "
                            + "window.dispatchEvent(ev);";

                  } else {
                    // Each keyword is appended as a comma-prefixed quoted pair, for example ,'a':
                    // 'x','b': 'y' after encoding, so the pairs join right after the user-agent
                    // entry.
                    for (Map.Entry<String, String> entry : currentStory.aditionKeywords.entrySet()) {
                      String key = entry.getKey();
                      String value = entry.getValue();
                      keywords += "," + "'" + app.encode(key) + "': '" + app.encode(value) +
                              "'";
                    }

                    // Orientation and viewport default to portrait and phone and switch to
                    // landscape and tablet (600dp or wider); errors keep the defaults.
                    try {
                      if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        orientation = "landscape";
                      }
                    } catch (Exception e) {
                    }
                    try {
                      if (app.getScreenWidthDp() >= 600) {
                        viewport = "tablet";
                      }
                    } catch (Exception e) {
                    }

                    String useAdition = "" + app.useAdition;
                    String statCat = "" + currentStory.statCategory;
                    limitAdTracking = "" + app.limitAdTrackingEnabled;
                    androidVersionEnc = app.encode(Build.VERSION.RELEASE);
                    brandEnc = app.encode(Build.BRAND);
                    modelEnc = app.encode(Build.MODEL);

                    userAgent = trackingView.getSettings().getUserAgentString();
                    userAgentEnc = app.encode(userAgent);

                    script = "javascript: var ev = document.createEvent('Event'); "
                            + "ev.initEvent('didAppearPara', false, false); "
                            + "ev.detail = {'sitePage': '" + sitePage + "', "
                            + "'useAdition': " + useAdition + ", "
                            + "'statCat': '" + statCat + "', "
                            + "'aditionProfileVariables': " +
                            "{'platform': '" + "android" + "', "
                            + "'viewport': '" + viewport + "', "
                            + "'appid': '" + "at-orf-news" + "', "
                            + "'limitadtrackingenabled': '" + limitAdTracking + "', "
                            + "'appversion': '" + appversionenc + "', "
                            + "'orientation': '" + orientation + "', "
                            + "'aaid': '" + app.encode(aaId) + "', "
                            + "'osversion': '" + androidVersionEnc + "', "
                            + "'md5udid': '" + "" + "', "
                            + "'devmake': '" + brandEnc + "', "
                            + "'devmodel': '" + modelEnc + "', "
                            + "'user-agent': '" + userAgentEnc + "'"
                            + keywords
                            + "}}; "
                            + "window.dispatchEvent(ev);";

                  }
                } catch (Exception e) {
                  // Any failure while building the script aborts tracking without loading
                  // anything.
                  return;
                }
                try {
                  trackingView.loadUrl(script);
                } catch (Exception e) {
                }
              }
            }
          }
        });
        // JavaScript must be on for the template, the bridge and every injected script. DOM
        // storage is enabled as well, and blogs also allow multiple windows.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);

        settings.setDomStorageEnabled(true);
        if (isBlog) {
          settings.setSupportMultipleWindows(true);
        }
        // Media may start without a user gesture when sdkVersion is 17 or higher.
        if (app.sdkVersion >= 17) {
          settings.setMediaPlaybackRequiresUserGesture(false);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        if (app.sdkVersion >= 9) {
          webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Remote debugging of web contents applies to every WebView in the process once enabled.
        if (app.webDebuggingEnabled) {
          WebView.setWebContentsDebuggingEnabled(true);
        }
        if (app.hardwareAcceleration) {
          webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        }
        // The consent notice is turned off through the base URL's query string. A URL already
        // containing ? gets an & parameter and any other gets a ? parameter, so story?id=1 becomes
        // story?id=1&didomiConfig.notice.enable=false.
        String didomiDisableNotice = "";
        if (item.getUrl().contains("?")) {
          didomiDisableNotice = "&didomiConfig.notice.enable=false";
        } else {
          didomiDisableNotice = "?didomiConfig.notice.enable=false";
        }

        // With the story URL as base, relative links and resources in the rendered HTML resolve
        // against that page.
        webView.loadDataWithBaseURL(item.getUrl() + didomiDisableNotice,
                html,
                "text/html",
                "utf-8",
                null);
        // Reached only when nothing above threw; otherwise the spinner stays.
        pb.setVisibility(View.GONE);
      }

      catch (Exception e) {
        e.printStackTrace();
      }
    }


  }

  /**
   * Builds the package pager: a teaser page followed by one StoryFragment per package story, each
   * given the package index, story index and type as arguments. The page count is therefore
   * stories.size() + 1, matching drawPageIndicator's dot count. Page 0 is selected without
   * animation and its dot is drawn.
   */
  @SuppressLint("NewApi")
  public final void setupPager() {
    ViewGroup contentWrapper = (RelativeLayout) findViewById(R.id.content_wrapper);

    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    View v = li.inflate(R.layout.story_pager, contentWrapper, false);

    contentWrapper.addView(v, 0);

    pager = (WebViewViewPager) findViewById(R.id.pager);
    pager.contentType = 1;
    pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageScrollStateChanged(int pageIndex) {
      }

      // On each selection every fragment's player is adjusted. Controllers are hidden and players
      // on other pages are paused. On the selected page, an autoplay player starts, or a stopped
      // manual player shows its controller. A failure in one fragment is printed and the loop
      // continues.
      @Override
      public void onPageSelected(int pageIndex) {
        String javascript = "";
        for (int f = 0; f < fragments.size(); f++) {
          try {
            StoryFragment cf = (StoryFragment) fragments.get(f);
            VideoPlayerFragment vf = cf.playerFragment;
            if (vf != null && vf.mediaController != null) {
              vf.mediaController.hide();
            }
            if (vf != null && vf.videoView.isPlaying() && pageIndex != f) {
              vf.togglePlayback();
            } else if ((vf != null && pageIndex == f && vf.autoplay && !vf.videoView.isPlaying())) {
              vf.togglePlayback();
            } else if ((vf != null && pageIndex == f && !vf.autoplay && !vf.videoView.isPlaying())) {
              vf.mediaController.show();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        FragmentStatePagerAdapter fpa = (FragmentStatePagerAdapter) pager.getAdapter();
        // Fetches the fragment at the current position through the adapter and scrolls its WebView
        // back to the top.
        StoryFragment currentFragment = (StoryFragment) fpa.instantiateItem(pager,
                pager.getCurrentItem());
        currentFragment.webView.scrollTo(0, 0);

        drawPageIndicator(pageIndex);

        // Since the last three terms require pageIndex > 0, storyTrackingDisabled false and a
        // tracked story, the first group is then always true; the whole condition reduces to those
        // three, so the teaser page never sends this event.
        if (((pageIndex != 0 || !app.teaserTrackingDisabled) && (pageIndex <= 0 || !app.storyTrackingDisabled)
                || !currentFragment.story.tracked)
                && pageIndex > 0 && !app.storyTrackingDisabled && currentFragment.story.tracked) {
          // Without useAppNexus only the site page is sent. With it, the story's keyword pairs are
          // joined as 'k':'v' separated by commas, so entries a=1 and b=2 give 'a':'1','b':'2'
          // inside the appNexusKeywords object.
          if (!currentFragment.app.useAppNexus) {
            javascript = "javascript: var ev = document.createEvent('Event'); "
                    + "ev.initEvent('didAppearPara', false, false); "
                    + "ev.detail = {'sitePage': '" + currentFragment.story.sitePage + "'}; "
                    + "window.dispatchEvent(ev);";

          } else {
            String nelonKeywords = "";
            for (int n = 0; n < currentFragment.story.appNexusKeywords.size(); n++) {
              nelonKeywords += "'" + currentFragment.story.appNexusKeywords.get(n).key + "':'"
                      + currentFragment.story.appNexusKeywords.get(n).value + "'";
              if (n < currentFragment.story.appNexusKeywords.size() - 1) {
                nelonKeywords += ",";
              }
            }

            javascript = "javascript: var ev = document.createEvent('Event'); "
                    + "ev.initEvent('didAppearPara', false, false); "
                    + "ev.detail = {'appNexusKeywords': " + "{" + nelonKeywords +
                    "}" + ", "
                    + "'appNexusPlacement':'" + currentFragment.story.appNexusPlacement + "', "
                    + "'useAppNexus':" + currentFragment.app.useAppNexus + "}; "
                    + "window.dispatchEvent(ev);";
          }
          currentFragment.webView.loadUrl(javascript);
        }
        // Both neighbouring pages get a didDisappear event; failures are ignored.
        try {
          if (pageIndex > 0) {
            StoryFragment cf = (StoryFragment) fpa.instantiateItem(pager, pageIndex - 1);
            cf.webView.loadUrl(
                    "javascript: window.dispatchEvent(new CustomEvent('didDisappear'));");
          }
          if (pageIndex < fpa.getCount() - 1) {
            StoryFragment cf = (StoryFragment) fpa.instantiateItem(pager, pageIndex + 1);
            cf.webView.loadUrl(
                    "javascript: window.dispatchEvent(new CustomEvent('didDisappear'));");
          }
        } catch (Exception f) {
        }

        // The view is counted for the selected page's stat category; failures are ignored.
        try {
          ((NewsApp) getApplication()).trackOewa(currentFragment.story.statCategory);
        } catch (Exception f) {
        }
      }


      @Override
      public final void onPageScrolled(int pageIndex, float progress, int progressPixels) {

      }
    });

    StoryPagerAdapter pagerAdapter = new StoryPagerAdapter(getSupportFragmentManager());


    // Keeps up to five pages on each side alive, so their WebViews and players persist while
    // swiping.
    pager.setOffscreenPageLimit(5);
    if (app.sdkVersion >= 9) {
      pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    StoryFragment teaserFragment = new StoryFragment();
    Bundle data = new Bundle();
    data.putInt("gridPackageIndex", packageIndex);
    data.putInt("storyIndex", 0);
    data.putString("storyType", "teaser");
    teaserFragment.setArguments(data);

    // The teaser fragment is always at index 0, and story c sits at index c + 1.
    fragments.add(0, teaserFragment);

    for (int c = 0; c < storyPackage.stories.size(); c++) {
      StoryFragment fragment = new StoryFragment();
      Bundle storyArgs = new Bundle();
      storyArgs.putInt("gridPackageIndex", packageIndex);
      storyArgs.putInt("storyIndex", c);
      storyArgs.putString("storyType", "internal");
      fragment.setArguments(storyArgs);

      fragments.add(c + 1, fragment);
    }
    // The adapter reads the activity's own fragments list, so items must be assigned before
    // setAdapter asks for the count.
    pagerAdapter.items = fragments;
    pager.setAdapter(pagerAdapter);

    pager.setCurrentItem(0, false);
    drawPageIndicator(0);
  }

  /**
   * Counts the story view and, in a bula window, sends a tracking POST. It then renders the story
   * with loadStory whether or not the POST could be built.
   */
  public final void openStory(StoryItem sItem) {
    app.trackOewa(sItem.statCategory);

    if (bulaWindow) {
      try {
        // The JSON goes into the request URL: it is URL-encoded, followed by ?lt= and the current
        // milliseconds, and appended to bulaTrackingHref. If encoding fails, nothing is appended
        // to the base.
        JSONObject jso = new JSONObject();
        jso.put("structure", bulaStructure);
        jso.put("device", "androidapp");
        jso.put("id", sItem.id);
        jso.put("resolve", true);
        String encoded = "";
        try {
          encoded = URLEncoder.encode(jso.toString(), "UTF-8");
          encoded += "?lt=" + System.currentTimeMillis();
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(bulaTrackingHref + encoded, new RequestResponseHandler(0));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    loadStory(sItem);
  }

  /**
   * Undoes disableAppBarScroll: restores the toolbar to the theme's action bar height and gives
   * the app bar a fresh scrolling behavior. It does nothing unless toolbarCollapsed is set. The
   * fab is not shown here; onOffsetChanged shows it on a later offset change while the bar is not
   * fully collapsed.
   */
  public final void enableAppBarScroll() {
    if (toolbarCollapsed) {
      TypedValue tv = new TypedValue();
      if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
        toolbar.getLayoutParams().height = TypedValue.complexToDimensionPixelSize(tv.data,
                getResources().getDisplayMetrics());
      }
      CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
      lp.setBehavior(new AppBarLayout.Behavior());
      appBar.setLayoutParams(lp);

      toolbarCollapsed = false;
    }
  }

  /**
   * Shrinks the toolbar to height 0 when the theme defines an action bar size, removes the app
   * bar's behavior so it stops reacting to scrolling, hides the fab and sets toolbarCollapsed.
   */
  public final void disableAppBarScroll() {
    TypedValue tv = new TypedValue();
    if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
      toolbar.getLayoutParams().height = 0;
    }

    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
    lp.setBehavior(null);
    appBar.setLayoutParams(lp);

    fab.hide();
    toolbarCollapsed = true;
  }

  /**
   * Draws one 8dp square per page into a fresh bitmap, 22dp apart, with the selected page dark and
   * the rest grey. With 2 stories there are 3 dots: the width is 28dp + 3 × 8dp = 52dp and the
   * dots start at 0, 22 and 44dp. A selection outside 0 to stories.size() leaves every dot grey.
   */
  public final void drawPageIndicator(int selection) {
    int dotWidth = app.dpToPx(8);
    int stampWidth = app.dpToPx(storyPackage.stories.size() * 14) + dotWidth * (storyPackage.stories.size() + 1);
    Bitmap st = Bitmap.createBitmap(stampWidth, app.dpToPx(8), Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(st);
    Paint p = null;
    int offSetX = 0;
    for (int ip = 0; ip < storyPackage.stories.size() + 1; ip++) {
      p = new Paint();
      if (selection == ip) {
        p.setColor(Color.parseColor("#344977"));
      } else {
        p.setColor(Color.parseColor("#d2d4dd"));
      }
      c.drawRect(offSetX, 0, offSetX + dotWidth, dotWidth, p);
      offSetX += app.dpToPx(22);
    }
    ImageView indicator = (ImageView) findViewById(R.id.story_pager_indicator);
    indicator.setImageBitmap(st);
  }

  @Override
  public final void onSupportContentChanged() {

  }

  @Override
  public final void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Regaining focus during fullscreen video reapplies the immersive flags.
    if (hasFocus) {
      try {
        if (videoChromeClient != null && videoChromeClient.isFullscreen) {
          getWindow().getDecorView().setSystemUiVisibility(FullscreenChromeClient.IMMERSIVE_FULLSCREEN);
        }
      } catch (Exception e) {
      }
    }
  }

  @Override
  public final void onDestroy() {
    // onDestroy and finish both release the WebView and clear the field, so onResume, onPause and
    // the link-card methods skip it afterwards.
    ViewUtils.destroyWebView(webView);
    webView = null;
    super.onDestroy();
  }

  @Override
  public final void finish() {
    ViewUtils.destroyWebView(webView);
    webView = null;
    super.finish();
  }

  @Override
  public final void onBackPressed() {
    // Back first leaves fullscreen video and closes the screen only when no video is fullscreen.
    if (videoChromeClient != null && videoChromeClient.isFullscreen) {
      videoChromeClient.onHideCustomView();
    } else {
      finish();
    }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    // Share opens the chooser. Home navigates with the same precedence as the header logo, and
    // other items go to the superclass.
    if (itemId != R.id.action_share) {
      switch (itemId) {
        case android.R.id.home: {
          if (this.backToFront) {
            startActivity(new Intent(this, NorsaNia.class));
            finish();
          } else if (this.backToTicker) {
            startActivity(new Intent(this, TickerScreen.class));
            finish();
          } else if (this.isExternal) {
            startActivity(getPackageManager().getLaunchIntentForPackage("at.orf.news"));
            finish();
          } else {
            finish();
          }
          return true;
        }
        default: {
          return super.onOptionsItemSelected(item);
        }
      }

    }
    startActivity(Intent.createChooser(createShareIntent(), "Story teilen"));
    return true;
  }

  @Override
  public final void onPause() {
    // Every audio and video element is paused through injected script before the WebView itself
    // pauses. Errors here are ignored, so super.onPause always runs.
    try {

      if (webView != null) {
        webView.loadUrl(
                "javascript: var audios = document.getElementsByTagName('audio'); i = audios.length; while (i--) { audios[i].pause(); }");
        webView.loadUrl(
                "javascript: var videos = document.getElementsByTagName('video'); i = videos.length; while (i--) { videos[i].pause(); }");
        webView.onPause();
      }
    } catch (Exception e) {
    }
    super.onPause();
    overridePendingTransition(2130771985, 2130771989);
    // With native cards, the strip is slid away when the screen pauses.
    if (app.nativeLinkCards) {
      hideLinkCards();
    }
  }

  /**
   * Builds a plain-text send intent with the story title as subject and the share URL as text. If
   * the pager's current story cannot be read, both stay empty.
   */
  public final Intent createShareIntent() {
    String title = "";
    String link = "";
    if (storyLoaded) {
      link = currentStory.shareUrl;
      title = currentStory.title;

    } else {
      try {
        FragmentStatePagerAdapter fpa = ((FragmentStatePagerAdapter) pager.getAdapter());
        StoryFragment currentFragment = (StoryFragment) fpa.instantiateItem(pager,
                pager.getCurrentItem());
        StoryItem currentStory = currentFragment.story;
        link = currentStory.shareUrl;
        title = currentStory.title;
      } catch (Exception e) {
      }
    }
    Intent share = new Intent();
    share.setAction(Intent.ACTION_SEND);
    share.putExtra(Intent.EXTRA_SUBJECT, title);
    share.putExtra(Intent.EXTRA_TEXT, link);
    share.setType("text/plain");
    return share;
  }

  @Override
  public final void onResume() {
    super.onResume();
    if (webView != null) {
      try {
        webView.onResume();
      } catch (Exception e) {
      }
    }
  }

  @Override
  public final void onScrollChanged(ObservableScrollView view, int x, int y) {

  }

  /**
   * Animates the WebView's bottom margin from its current value back to 30dp over 100ms.
   * StoryAnimationListener and BottomMarginAnimListener, given this activity, drive the rest of
   * the hide. Returns early when the strip or the WebView is missing, for example after finish.
   */
  public final void hideLinkCards() {
    if (scrollView == null || scrollFrame == null || scrollLayout == null ||
            webView == null) {
      return;
    }
    linkCardsAnimating = true;
    RelativeLayout.LayoutParams llayoutParams
            = (RelativeLayout.LayoutParams) webView.getLayoutParams();
    ValueAnimator valueAnimator = ValueAnimator.ofInt(llayoutParams.bottomMargin,
            app.dpToPx(30));
    valueAnimator.addListener(new StoryAnimationListener(this));
    valueAnimator.addUpdateListener(new BottomMarginAnimListener(this, llayoutParams));
    valueAnimator.setDuration(100).start();
  }

  /**
   * Grows the WebView's bottom margin to 30dp plus spacing plus itemHeight over 100ms. At
   * animation start the strip slides up to translation 0 and the fab rises by one card height plus
   * spacing. Example: itemHeight 198 with 4dp of 8px and 30dp of 60px animates the margin to 266.
   * With alsoProceedInPage, the page then scrolls to its bottom.
   */
  public final void showLinkCards(final Boolean alsoProceedInPage) {
    if (scrollView == null || scrollFrame == null || scrollLayout == null ||
            webView == null) {
      return;
    }
    linkCardsAnimating = true;
    final RelativeLayout.LayoutParams llayoutParams
            = (RelativeLayout.LayoutParams) webView.getLayoutParams();
    ValueAnimator valueAnimator = ValueAnimator.ofInt(llayoutParams.bottomMargin,
            app.dpToPx(30) + app.dpToPx(gridSpacingDp) + itemHeight);
    valueAnimator.addListener(new Animator.AnimatorListener() {

      @Override
      public final void onAnimationStart(Animator animation) {
        try {
          scrollFrame.animate().translationY(0).setDuration(150).start();

          scrollView.animate().translationY(0).setDuration(150).start();
          scrollLayout.animate().translationY(0).setDuration(150).start();

          if (firstItemText != null && firstItemView != null) {
            firstItemView.animate().alpha(1).setDuration(150).start();
          }

          // A hidden fab jumps straight to its raised position; a visible one animates there.
          if (fab.getVisibility() != View.VISIBLE) {
            fab.setTranslationY(-(app.dpToPx(gridSpacingDp) + itemHeight));
          } else {
            fab.animate()
                    .translationY(-(app.dpToPx(gridSpacingDp) + itemHeight))
                    .setDuration(150)
                    .start();
          }

        } catch (Exception e) {
        }
      }


      @Override
      public final void onAnimationCancel(Animator animation) {

      }

      @Override
      public final void onAnimationEnd(Animator animation) {
        try {
          if (alsoProceedInPage) {
            webView.loadUrl("javascript: window.scrollTo(0,document.body.scrollHeight);");
          }
          // Set only after the slide completes, so while it runs the bridge sees the strip as not
          // yet visible and is held back by linkCardsAnimating instead.
          linkCardsVisible = true;
          ((ImageView) findViewById(R.id.scroll_arrow)).setImageResource(R.drawable.dblarrowdown);

        } catch (Exception e) {
        }
        // linkCardsAnimating stays true for one more second after the slide ends, so scroll
        // triggers from the page arriving in that window are ignored.
        new Handler().postDelayed(new Runnable() {
          public final void run() {
            linkCardsAnimating = false;
          }
        }, 1000);
      }


      @Override
      public final void onAnimationRepeat(Animator animation) {

      }
    });
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        try {
          // Each frame writes the animated value into the shared layout params and requests layout
          // so the WebView resizes.
          linkCardsAnimating = true;
          llayoutParams.bottomMargin = (Integer) animation.getAnimatedValue();
          if (webView != null) {
            webView.requestLayout();
          }
        } catch (Exception ex) {
        }
      }
    });
    valueAnimator.setDuration(100).start();
  }

  /**
   * Posts a more-to-read record to app.moreToReadUrl. The JSON is URL-encoded into the path,
   * followed by ?lt= and the current milliseconds, and MoreToReadHandler ignores the response.
   * Does nothing when no URL is configured.
   */
  public final void sendMoreToRead(long pId, String previousTargetId) {
    try {
      if (app.moreToReadUrl == null) {
        return;
      }

      JSONObject jso = new JSONObject();
      jso.put("structure", "news");
      // The home id is sent as a string, while resolve is false here.
      jso.put("homeId", "" + pId);
      jso.put("targetId", previousTargetId);
      jso.put("position", "moretoread");
      jso.put("device", "androidapp");
      jso.put("resolve", false);


      String encoded = "";

      try {
        encoded = Uri.encode(jso.toString());
        encoded += "?lt=" + System.currentTimeMillis();
      } catch (Exception e) {
        e.printStackTrace();
      }

      AsyncHttpClient client = new AsyncHttpClient();
      client.post(app.moreToReadUrl + encoded, new MoreToReadHandler());

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }


  /**
   * Moves the group headers as the strip scrolls horizontally. With only one header, that header
   * translates by the scroll amount. With both, comparing the new and previous scroll positions
   * gives the direction. The screen positions of the related header, the more header and the first
   * more card then decide which header moves.
   */
  @Override
  public final void onHorizontalScrollChanged(int hScroll, int px) {
    if (firstItemText != null && firstItemView == null) {
      firstItemText.setTranslationX(hScroll);
      return;
    }

    if (firstItemText == null && firstItemView != null) {
      firstItemView.setTranslationX(hScroll);
      return;
    }

    if (firstItemText == null || firstItemView == null) {
      return;
    }

    try {
      int[] firstItemTextLoc = new int[2];
      int[] firstItemViewLoc = new int[2];
      int[] lastItemViewLoc = new int[2];
      firstItemText.getLocationOnScreen(firstItemTextLoc);
      firstItemView.getLocationOnScreen(firstItemViewLoc);
      lastItemView.getLocationOnScreen(lastItemViewLoc);

      // Scrolling forward, the related header follows the scroll while the more header is still
      // off to its right. The header's shift is capped at (count - 1) × (itemWidth + 4dp); 3 cards
      // of 300px with 8px gaps cap it at 616px. Once the more header reaches the left edge, it is
      // shifted by minus the first more card's screen x.
      if (hScroll > px) {
        if (firstItemTextLoc[0] <= 0
                &&
                firstItemViewLoc[0] > firstItemTextLoc[0] + itemWidth + app.dpToPx(
                        4) &&
                Math.abs(firstItemTextLoc[0]) < itemWidth + app.dpToPx(4)) {
          firstItemText.setTranslationX(Math.min(hScroll,
                  (currentStory.getRelatedLinkCards().size() - 1) *
                          (itemWidth + app.dpToPx(4))));
        } else if (firstItemViewLoc[0] <= 0) {
          firstItemView.setTranslationX(-lastItemViewLoc[0]);
        }

      } else if (hScroll < px) {
        // Scrolling back, the more header returns to its place while the related header is partly
        // visible. A related header back at the edge again follows the scroll. With the related
        // header fully off screen, the more header keeps tracking the card's screen x.
        if (firstItemTextLoc[0] < 0 &&
                firstItemTextLoc[0] + itemWidth + app.dpToPx(4) >= 0) {
          firstItemView.setTranslationX(0);
        } else if (firstItemTextLoc[0] >= 0) {
          firstItemText.setTranslationX(Math.min(hScroll,
                  (currentStory.getRelatedLinkCards().size() - 1) *
                          (itemWidth + app.dpToPx(4))));
          firstItemView.setTranslationX(0);
        } else if (firstItemTextLoc[0] <= 0 - itemWidth - app.dpToPx(
                4)) {
          firstItemView.setTranslationX(-lastItemViewLoc[0]);
        }
      }
    } catch (Exception e) {
    }
  }


  @Override
  public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

    // verticalOffset runs from 0 when expanded to minus the bar height when collapsed, so this is
    // the visible part. A 168px bar at offset -100 leaves 68, and the ad moves up by 68.
    appBarHeight = appBarLayout.getHeight() + verticalOffset;
    findViewById(R.id.ad).setTranslationY((-appBarHeight));

    // The fab hides only when the bar is fully collapsed; otherwise it sits raised above a visible
    // strip.
    if (appBar.getHeight() == Math.abs(verticalOffset)) {
      fab.hide();
    } else {
      fab.show();
      if (linkCardsVisible) {
        fab.setTranslationY(-(app.dpToPx(gridSpacingDp) + itemHeight));
      } else {
        fab.setTranslationY(0);
      }
    }

    // Both branches set scrolledToTop, so it is true exactly when the offset is 0.
    if (verticalOffset == 0 && linkCardsVisible) {
      scrolledToTop = true;
    } else if (verticalOffset == 0) {
      scrolledToTop = true;
    } else {
      scrolledToTop = false;
    }

    // Once cards exist, the strip's bottom padding tracks the visible app bar height.
    if (scrollView != null && itemHeight > 0) {
      scrollView.setPadding(0, 0, 0, (appBar.getHeight() + verticalOffset));
    }
  }

  /**
   * Methods exposed to page scripts as orfonapp. The WebView calls them off the UI thread, so
   * anything touching views is posted with runOnUiThread; the getters return plain strings.
   */
  public final class JsBridge {
    public final AppCompatActivity activity;

    public JsBridge(StoryScreen activity) {
      this.activity = activity;
    }

    @JavascriptInterface
    public void triggerShowLinkCards() {
      runOnUiThread(new Runnable() {

        @Override
        public void run() {
          // Shows the strip only when the app bar is not at offset 0 and no slide is visible or
          // running. The true argument then scrolls the page to its bottom.
          if (!scrolledToTop && !linkCardsVisible && !linkCardsAnimating) {
            showLinkCards(true);
          }
        }
      });
    }

    @JavascriptInterface
    public void triggerHideLinkCards() {
      runOnUiThread(new Runnable() {

        @Override
        public void run() {
          // Hides only a visible strip that is not mid-animation.
          if (linkCardsVisible) {
            if (!linkCardsAnimating) {
              hideLinkCards();
            }
          }
        }
      });
    }

    /**
     * Returns JSON object text of device profile values. Version, make, model and OS version pass
     * through app.encode. Orientation and viewport use the same defaults and 600dp cut-off as the
     * tracking script.
     */
    @JavascriptInterface
    public String getAditionProfileVariables() {
      String appversion = "";
      try {
        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        appversion = app.encode(pInfo.versionName);
      } catch (Exception e) {
        appversion = app.encode("n/a");
      }

      String orientation = "portrait";
      try {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
          orientation = "landscape";
        }
      } catch (Exception e) {
      }
      String viewport = "phone";
      try {
        if (app.getScreenWidthDp() >= 600) {
          viewport = "tablet";
        }
      } catch (Exception e) {
      }

      String profileVariables = "{" + "\"appid\": \"" + "at-orf-news" +
              "\", \"appversion\": \"" + appversion + "\", "
              + "\"devmake\": \"" + app.encode(Build.BRAND) + "\", "
              + "\"devmodel\": \"" + app.encode(Build.MODEL) + "\", "
              + "\"limitadtrackingenabled\": \"" + app.limitAdTrackingEnabled + "\", "
              + "\"orientation\": \"" + orientation + "\", "
              + "\"osversion\": \"" + app.encode(Build.VERSION.RELEASE) + "\"" +
              ", "
              + "\"platform\": \"" + "android" + "\", \"viewport\": " +
              "\"" + viewport + "\"" + "}";
      return profileVariables;
    }

    /**
     * Only increaseAppBarHeight is read: true collapses the toolbar and stops app-bar scrolling,
     * and false restores it.
     */
    @JavascriptInterface
    public void setPagingLock(boolean lock, boolean increaseAppBarHeight) {
      if (increaseAppBarHeight) {
        runOnUiThread(new Runnable() {

          @Override
          public void run() {
            disableAppBarScroll();
          }
        });
      } else {
        runOnUiThread(new Runnable() {

          @Override
          public void run() {
            enableAppBarScroll();
          }
        });
      }
    }

    @JavascriptInterface
    public void showDidomi() {
      runOnUiThread(new Runnable() {

        @Override
        public void run() {
          try {
            // Opens the consent preferences from this activity; if the SDK is not ready, the
            // exception is printed.
            Didomi.getInstance().showPreferences(self);
          } catch (DidomiNotReadyException e) {
            e.printStackTrace();
          }
        }
      });
    }

    @JavascriptInterface
    public String getAdvertisingId() {
      return app.advertisingId;
    }

    @JavascriptInterface
    public void checkAdAvailable(boolean adAvailable) {
      // Only a true value acts, making the ad container visible; false leaves it as it is.
      if (adAvailable) {
        Runnable task = new Runnable() {
          @Override
          public void run() {
            ((RelativeLayout) findViewById(R.id.ad)).setVisibility(View.VISIBLE);
          }
        };

        runOnUiThread(task);
      }
    }

    @JavascriptInterface
    public void openInlinePlayerWindow(final String html) {
      // Sizes the player container to the screen width at 16:9, so a width of 1080 gives ceil(1080
      // / 16 × 9) = ceil(607.5) = 608. It then replaces the container's content with a
      // VideoPlayerFragment carrying the page's parameter string. commitAllowingStateLoss lets
      // this commit even after state was saved. Nothing happens when the layout has no player
      // container.
      Runnable task = new Runnable() {
        @Override
        public void run() {
          playerContainer = findViewById(R.id.player_container);
          if (playerContainer != null) {
            fragmentManager = getSupportFragmentManager();
            Double w = Math.ceil(app.getScreenWidth());
            Double h = Math.ceil(app.getScreenWidth() / 16.0F * 9.0F);

            RelativeLayout.LayoutParams lp;
            lp = new RelativeLayout.LayoutParams(w.intValue(), h.intValue());
            playerContainer.setLayoutParams(lp);

            playerFragment = new VideoPlayerFragment();

            Bundle playerBundle = new Bundle();
            playerBundle.putString("params", html);
            playerBundle.putBoolean("storyPackage", false);

            playerFragment.setArguments(playerBundle);

            fragmentManager.beginTransaction().replace(R.id.player_container, playerFragment, null)
                    .commitAllowingStateLoss();
          }
        }
      };

      runOnUiThread(task);
    }

    @JavascriptInterface
    public void openPlayerWindow(String html) {
      // Opens the full player activity and passes the page's parameter string as params.
      Intent i = new Intent(activity, VideoPlayerOonMedia.class);
      i.putExtra("params", html);
      activity.startActivity(i);
    }
  }

  /**
   * Serves fragments straight from the shared list and never creates one, so the list must be
   * filled before setAdapter and the page count equals its size.
   */
  public final class StoryPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<Fragment> items;

    public StoryPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public final Fragment getItem(int pos) {
      return this.items.get(pos);
    }

    @Override
    public final int getCount() {
      return this.items.size();
    }
  }
}
