/*
 * Builds the app's front screen. onCreate measures the content column, wires the toolbar, drawer
 * and hint controls, adds the media fragments and starts the front-page and weather fetches.
 * fetchFrontPage stores the parsed state on the shared NewsApp object and either goes straight to
 * showSections or goes through fetchRegions first, so the sections are always rebuilt from the
 * newest state. A view model holds the audio and video lists that updateMediaFragments hands to
 * the media fragments. A web view loads the service's front page, whose script reports an HTML
 * block through JsBridge; HtmlContentTask then sizes, scales and frames that block. A one-time GL
 * surface records the device's renderer name and then removes itself.
 */
package at.orf.news.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog.Builder;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;

import ads.BannerView;

import app.norsania.listeners.ConsentSetupCallback;
import app.norsania.listeners.EasyLangPanelBinder;
import app.norsania.listeners.FrontConfigObserver;
import app.norsania.listeners.FrontListObserver;
import app.norsania.listeners.ImpressumClickListener;
import app.norsania.listeners.LicensesClickListener;
import app.norsania.listeners.NorsaNiaActionListener;
import app.norsania.listeners.OrfAppsClickListener;
import app.norsania.listeners.PreviewWebViewClient;
import app.norsania.listeners.PrivacyClickListener;
import app.norsania.listeners.ScreenInfoClickListener;
import app.norsania.listeners.SportAppClickListener;
import app.norsania.listeners.NorsaNiaRefreshListener;
import app.norsania.listeners.StoryCategoryBinder;
import app.norsania.listeners.TickerClickListener;
import app.norsania.listeners.VideoOpenListener;
import app.story.NotificationSettingsFragment;
import app.story.PlayerFragment;
import app.story.WeatherPagerFragment;
import app.story.model.RegionData;
import app.weather.WeatherConfig;

import at.orf.news.NewsApp;
import at.orf.news.R;
import at.orf.news.kotlin.AudiosFragment;
import at.orf.news.kotlin.BottomVideosFragment;
import at.orf.news.kotlin.MainViewModel;
import at.orf.news.kotlin.TopVideosFragment;

import base.ContentHost;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import config.EasyLangConfig;

import collection.CollectorBundleCollection;
import collection.OnVideo;

import cz.msebera.android.httpclient.Header;

import inflater.ItemInflater;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

import model.StoryCategory;

import org.json.JSONObject;

import state.AppState;
import state.GridData;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class NorsaNia extends ContentHost {

    public WebView webView;
    public NestedScrollView scrollView;
    public AppBarLayout appBar;
    public GestureDetector gestureDetector;
    /**
     * Starts true, so the block counts as hidden until the page reports it;
     * ScrollAdjustLayoutListener reads this flag to choose its scroll distance.
     */
    public boolean webHidden = true;
    /**
     * While true, the next layout change scrolls the page down past the web block; resetFlags
     * clears it.
     */
    public boolean webScrollPending;
    public boolean returnedFromWeather;
    /**
     * The web block's layout height in pixels before scaling.
     */
    public int adNativeHeight;
    /**
     * The web block's on-screen height after scaling; it is set only when the block had to shrink
     * and otherwise keeps its last value.
     */
    public int adScaledHeight;
    /**
     * Exist only while the GL renderer probe runs; the SurfaceRemover sets both to null
     * afterwards.
     */
    public GLSurfaceView glView;
    public SurfaceRenderer glRenderer;
    public LinearLayout sectionsContainer;
    /**
     * The AppState that showSections last built the sections from.
     */
    public AppState sections;
    /** Width of the content column in dp. */
    public int columnWidth;
    /**
     * The column width converted to pixels for the current screen density.
     */
    public int columnWidthPx;
    /**
     * True below 800 dp of screen width; a narrow screen drops the sections' header column and
     * moves the hint title left.
     */
    public boolean narrowLayout;
    public ImageLoader imageLoader;
    public DisplayImageOptions imageOptions;
    public DrawerLayout drawer;
    /** The front page's audio and video data; the sections update once both have arrived. */
    public MainViewModel mainViewModel;
    /**
     * Both flags are cleared each time updateMediaFragments hands the data over.
     */
    public boolean videosReloadPending;
    public boolean audiosReloadPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (NewsApp) getApplication();
        setContentView(R.layout.activity_norsania);
        webView = findViewById(R.id.webView);
        scrollView = findViewById(R.id.scrollView);
        appBar = findViewById(R.id.appbar);
        sectionsContainer = findViewById(R.id.sections);
        // For example, a 400 dp wide screen is narrow and gets a column of min(368, 600) = 368 dp;
        // a 1000 dp screen gets the full 600 dp.
        narrowLayout = app.getScreenWidthDp() < 800;
        columnWidth = narrowLayout ? Math.min(app.getScreenWidthDp() - 32, 600) : 600;
        columnWidthPx = app.dpToPx(columnWidth);
        // The column width is stored on the shared app object so that code outside this screen
        // sizes its content to the same width.
        app.contentWidthDp = columnWidth;
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton; it is configured here with the library defaults
        // before any image is requested.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder_16_9_norm)
                .cacheInMemory(true).cacheOnDisk(true).build();
        // A tap on the toolbar reloads the front page.
        findViewById(R.id.toolbar).setOnClickListener(new NorsaNiaRefreshListener(this));
        findViewById(R.id.regionPicker).setOnClickListener(new RegionPickerListener(this));
        findViewById(R.id.newsVideo).setOnClickListener(new VideoOpenListener(this));
        drawer = findViewById(R.id.drawer);
        findViewById(R.id.menuButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawer.open();
            }
        });
        findViewById(R.id.drawerApps).setOnClickListener(new OrfAppsClickListener(this));
        findViewById(R.id.drawerSport).setOnClickListener(new SportAppClickListener(this));
        findViewById(R.id.drawerPrivacy).setOnClickListener(new PrivacyClickListener(this));
        findViewById(R.id.drawerImpressum).setOnClickListener(new ImpressumClickListener(this));
        findViewById(R.id.drawerLicenses).setOnClickListener(new LicensesClickListener(this));
        findViewById(R.id.adClose).setOnClickListener(new ScreenInfoClickListener(this));
        // Taps on the web block's side views reach the web view; scrolling stays with the page.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public boolean onDown(MotionEvent e) {
                return true;
            }

            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(NewsApp.appContext);
        // The hint shows until the flag written by hideFirstViewInfo is set.
        if (!prefs.getBoolean("firstViewInfoHidden", false))
            showFirstViewInfo();
        // The renderer probe runs only while no renderer name is stored. A 1 by 1 pixel
        // GLSurfaceView is enough to get a GL context; its renderer stores the name, and later
        // starts skip this step.
        if (!prefs.contains("gl_renderer")) {
            glRenderer = new SurfaceRenderer();
            glView = new GLSurfaceView(this);
            glView.setRenderer(glRenderer);
            ((RelativeLayout) findViewById(R.id.front_screen)).addView(glView, 1, 1);
        }
        // Only on a fresh start: after recreation the fragment manager restores these fragments,
        // and adding them again would duplicate them.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.media_fragment, createPlayer())
                    .add(R.id.top_videos_fragment, new TopVideosFragment())
                    .add(R.id.audios_fragment, new AudiosFragment())
                    .add(R.id.bottom_videos_fragment, new BottomVideosFragment())
                    .add(R.id.notificationSettings, new NotificationSettingsFragment()).commit();
        // The provider keeps one MainViewModel per activity across configuration changes; the
        // observers below react to its top-video list and audio collection.
        mainViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(MainViewModel.class);
        mainViewModel.getTopVideos().observe(this, new FrontListObserver(this));
        mainViewModel.getAudioCollection().observe(this, new FrontConfigObserver(this));
        // Any exception from the consent library is printed, and the screen goes on loading
        // without the consent callback.
        try {
            Didomi.getInstance().onReady(new ConsentSetupCallback(this, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The front page and the weather are fetched independently; whichever answer arrives first
        // is applied first.
        fetchFrontPage(this);
        fetchWeather();
    }

    /**
     * The first-start hint: its label reveals the text, its hide label hides it for good.
     */
    private void showFirstViewInfo() {
        // The hint stays visible until the hide label writes the flag that onCreate checks.
        findViewById(R.id.firstViewInfo).setVisibility(View.VISIBLE);
        final TextView show = findViewById(R.id.hintShow);
        final TextView hide = findViewById(R.id.hintHide);
        final View panel = findViewById(R.id.hintPanel);
        // On a narrow screen the title moves left, so that the text below starts under it.
        show.setOnClickListener(narrowLayout
                ? new ShowHideAlignLeftListener(show, panel, hide, (TextView) findViewById(R.id.hintTitle))
                : new ShowHideClickListener(show, panel, hide));
        // Both the show and the hide listeners are set together, and each open of the screen sets
        // them again.
        hide.setOnClickListener(new NorsaNiaActionListener(this));
    }

    /**
     * Static, so listeners that hold only the screen can call it. commit writes synchronously, so
     * the flag is stored before this returns and the hint does not show again.
     */
    public static void hideFirstViewInfo(NorsaNia screen) {
        screen.findViewById(R.id.firstViewInfo).setVisibility(View.GONE);
        PreferenceManager.getDefaultSharedPreferences(NewsApp.appContext).edit()
                .putBoolean("firstViewInfoHidden", true).commit();
    }

    /**
     * The drawer's entry to the consent settings.
     */
    public void setupConsentButton(boolean show) {
        final View button = findViewById(R.id.drawerConsent);
        button.setVisibility(show ? View.VISIBLE : View.GONE);
        // The listener is attached even when the button is hidden, so showing it later needs no
        // further setup.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Didomi.getInstance().showPreferences(NorsaNia.this);
                } catch (DidomiNotReadyException e) {
                    e.printStackTrace();
                }
                // The drawer closes whether or not the preferences could be shown.
                drawer.close();
            }
        });
    }

    /**
     * Opens the store page of an app: the store app if there is one, else the store's web page.
     */
    public void openInStore(String packageName) {
        try {
            // The market scheme is handled by an installed store app. Without one, startActivity
            // throws ActivityNotFoundException and the store's web address opens in a browser
            // instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public void loadBannerAd() {
        final BannerView banner = new BannerView(this);
        final FrameLayout container = findViewById(R.id.adContainer);
        // Inserted at index 0, so the container's last child, the close label, stays last and is
        // drawn over the banner.
        container.addView(banner, 0);
        container.setVisibility(View.VISIBLE);
        // A missing bannerPlacement setting gives an empty string from optString.
        banner.load(app.settings.optString("bannerPlacement"));
    }

    /**
     * Removes the banner and hides its place; the close label stays for the next banner.
     */
    public void clearAdView() {
        final FrameLayout container = findViewById(R.id.adContainer);
        // Removes every child except the last, which matches loadBannerAd's insertion at index 0.
        // For example, after two banners the container holds three children, and the loop removes
        // two.
        while (container.getChildCount() > 1) {
            container.removeViewAt(0);
        }
        container.setVisibility(View.GONE);
    }

    /**
     * Loads the service's front web page; the page reports its HTML block through the bridge.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadWebFront() {
        webView.getSettings().setJavaScriptEnabled(true);
        // The page's script reaches the bridge under this name; only the methods marked
        // @JavascriptInterface can be called from it.
        webView.addJavascriptInterface(new JsBridge(), "orfonapp");
        webView.setWebViewClient(new PreviewWebViewClient(this));
        webView.loadUrl(app.serviceUrl("webFrontPath"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen asks the view model to check for newer media data.
        mainViewModel.checkUpdate();
    }

    /**
     * Hands the view model's audio and video data to the front page's media sections.
     */
    public void updateMediaFragments() {
        // The pending flags are cleared before the hand-over, including when some data has not
        // arrived yet.
        videosReloadPending = false;
        audiosReloadPending = false;
        // The sections' header column; a narrow screen has none.
        final int headerWidth = narrowLayout ? 0 : 100;
        final FrameLayout fullscreen = findViewById(R.id.customViewContainer);
        final TopVideosFragment topVideos = (TopVideosFragment) getSupportFragmentManager().findFragmentById(R.id.top_videos_fragment);
        final List<OnVideo> videos = mainViewModel.getTopVideos().getValue();
        // Each fragment is filled only when both the fragment and its data exist; a missing list
        // leaves that section as it was.
        if (topVideos != null && videos != null) {
            topVideos.init(overlayViews(), fullscreen);
            topVideos.initLayout(narrowLayout, headerWidth, columnWidth, false);
            topVideos.initVideos(videos);
        }
        final BottomVideosFragment bottomVideos = (BottomVideosFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_videos_fragment);
        final List<OnVideo> grid = mainViewModel.getBottomVideos().getValue();
        if (bottomVideos != null && grid != null) {
            bottomVideos.init(overlayViews(), fullscreen);
            bottomVideos.initLayout(narrowLayout, headerWidth, columnWidth);
            // The bottom grid starts at position 0 and also gets the view model's category list,
            // which may be null.
            bottomVideos.initVideos(grid, 0, mainViewModel.getBottomVideoCategories().getValue());
        }
        final AudiosFragment audios = (AudiosFragment) getSupportFragmentManager().findFragmentById(R.id.audios_fragment);
        final CollectorBundleCollection collection = mainViewModel.getAudioCollection().getValue();
        if (audios != null && collection != null) {
            audios.initLayout(narrowLayout, headerWidth, columnWidth);
            audios.initAudios(collection.getContent().getItems());
        }
    }

    /**
     * The views a fullscreen video covers: the app bar and the page.
     */
    private ArrayList<View> overlayViews() {
        // A new list is built for each caller, so one fragment changing its list does not affect
        // another.
        final ArrayList<View> views = new ArrayList<>();
        views.add(appBar);
        views.add(scrollView);
        return views;
    }

    /**
     * The front page's video strip, configured from the settings.
     */
    private PlayerFragment createPlayer() {
        // The player's settings come from the app's settings JSON. A missing key gives an empty
        // string, false or NaN, according to the opt method used.
        final JSONObject settings = app.settings.optJSONObject("player");
        final PlayerFragment player = new PlayerFragment();
        player.webBaseUrl = settings.optString("webBaseUrl");
        player.title = settings.optString("title");
        player.linkLabel = settings.optString("linkLabel");
        player.linkUrl = settings.optString("linkUrl");
        // The dim value is read as a double and narrowed to float; a missing value becomes NaN.
        player.dimAlpha = (float) settings.optDouble("dimAlpha");
        player.accentColor = settings.optString("accentColor");
        player.showScrollbars = settings.optBoolean("showScrollbars");
        player.currentUrl = app.serviceUrl("videoListPath");
        player.liveStreamUrl = app.serviceUrl("liveStreamPath");
        player.segmentUrl = app.serviceUrl("segmentPath");
        player.episodeUrl = app.serviceUrl("episodePath");
        // The same covered views and fullscreen container are used by the media fragments in
        // updateMediaFragments.
        player.overlayViews = overlayViews();
        player.videoContainer = findViewById(R.id.customViewContainer);
        return player;
    }

    /**
     * Scrolls the front page to the video strip's player.
     */
    public void scrollToPlayer() {
        // getTop is measured from the fragment container's direct parent, so the target is a
        // scroll offset only when that parent is the scroll view's content.
        scrollView.smoothScrollTo(0, findViewById(R.id.media_fragment).getTop());
    }

    /**
     * Fetches the weather data and builds the weather block from it.
     */
    public void fetchWeather() {
        // The response handler runs its callbacks on the thread that created it, here the UI
        // thread, so populateWeather can touch the views directly.
        app.httpClient.get(app.serviceUrl("weatherPath"), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                try {
                    // If parsing throws, app.weatherConfig keeps its earlier value and the weather
                    // block is not rebuilt.
                    app.weatherConfig = WeatherConfig.fromJson(new JSONObject(new String(body, "UTF-8")));
                    populateWeather();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // A failed fetch is only printed; the weather block keeps what it shows.
                error.printStackTrace();
            }
        });
    }

    /**
     * Fetches the front page's news and rebuilds its sections; a failed fetch keeps what is shown.
     */
    public static void fetchFrontPage(final NorsaNia screen) {
        // Static and given the screen, so callers outside this class can start a reload.
        screen.app.httpClient.get(screen.app.serviceUrl("frontPath"), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                try {
                    final JSONObject front = new JSONObject(new String(body, "UTF-8"));
                    // The state and grid data are stored on the shared app object, where
                    // showSections and other screens read them.
                    screen.app.appState = AppState.fromJson(front);
                    screen.app.gridData = GridData.fromJson(front);
                    screen.app.easyLangStrings = front.has("easyLanguage") ? EasyLangConfig.fromJson(front.getJSONObject("easyLanguage")) : null;
                    // The regional selection is reset before every rebuild; only fetchRegions sets
                    // it again, and without a region section it stays null.
                    screen.app.selected = null;
                    // With a region section the rebuild waits for the regional data, and otherwise
                    // happens at once.
                    if (front.has("regionSection"))
                        screen.fetchRegions(front.getString("regionSection"));
                    else
                        screen.showSections();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Fetches the regional news and shows the sections with the regional window before the
     * category titled section; without regional news the sections show without it.
     */
    public void fetchRegions(final String section) {
        app.httpClient.get(app.serviceUrl("regionPath"), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                try {
                    app.regionData = RegionData.fromJson(new JSONObject(new String(body, "UTF-8")), NorsaNia.this);
                    // Every category is checked, so when titles repeat, the last matching category
                    // becomes the selection.
                    for (StoryCategory category : app.appState.storyCategories) {
                        if (category.title.equals(section))
                            app.selected = category;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The sections are rebuilt after a successful fetch even when parsing failed;
                // selected then stays null and the regional window is left out.
                showSections();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // A failed regional fetch still shows the front page, without the regional window.
                showSections();
            }
        });
    }

    /**
     * One section per news category; the "Letzte Meldung" section's title opens the ticker.
     */
    public void showSections() {
        sections = app.appState;
        // Both containers are emptied first, so repeated calls rebuild the sections rather than
        // adding copies.
        sectionsContainer.removeAllViews();
        final LinearLayout latest = findViewById(R.id.letzte_meldung);
        latest.removeAllViews();
        final ItemInflater inflater = new ItemInflater(this);
        int storiesBefore = 0;
        for (int i = 0; i < sections.storyCategories.size(); i++) {
            final StoryCategory category = sections.storyCategories.get(i);
            // Each category is inflated into its own section view, and the binder gets the
            // category's index.
            inflater.inflate(R.layout.section, sectionsContainer, new StoryCategoryBinder(this, category, this, i, i));
            if (category.title.contains("Letzte Meldung") && !category.stories.isEmpty()) {
                // This runs after the inflate call just above, which must have put a child into
                // the latest container by then.
                latest.getChildAt(0).findViewById(R.id.section_title).setOnClickListener(
                        new TickerClickListener(this, category.title, category.stories.get(0), i, storiesBefore, 0));
            }
            // Counted after the ticker listener is made, so that listener gets the number of
            // stories in the earlier categories only. For example, after categories of 3 and 5
            // stories, the third category gets 8.
            storiesBefore += category.stories.size();
        }
        // The easy-language panel comes last, and only when the front JSON had an easyLanguage
        // entry.
        if (app.easyLangStrings != null)
            inflater.inflate(R.layout.easy_lang_panel, sectionsContainer, new EasyLangPanelBinder(this, this, this));
    }

    /**
     * Tells the service of the easy-language panel: an action ("enable", "disable") or, with none,
     * the index of the article opened. The answer is the panel's current structure.
     */
    public static void fetchEinfachStructure(final NorsaNia screen, int index, String action) {
        // For example, index 3 with action enable gives the query ?index=3&action=enable; a null
        // action gives ?index=3.
        final String query = "?index=" + index + (action == null ? "" : "&action=" + action);
        screen.app.httpClient.get(screen.app.serviceUrl("einfachPath") + query, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                try {
                    // Only the stored strings change; the panel already shown is not rebuilt here.
                    screen.app.easyLangStrings = EasyLangConfig.fromJson(new JSONObject(new String(body, "UTF-8")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            }
        });
    }

    /**
     * Puts a section header at index of the sections.
     */
    public void addSectionHeader(int index) {
        // The header is inflated without attaching it, so addView can place it at the given index;
        // later sections shift down by one.
        sectionsContainer.addView(getLayoutInflater().inflate(R.layout.section_header, sectionsContainer, false), index);
    }

    public void showBulaWindow() {
        setBulaWindowVisibility(View.VISIBLE);
    }

    public void hideBulaWindow() {
        setBulaWindowVisibility(View.GONE);
    }

    /** The regional window and its section header, the view StoryCategoryBinder puts before it, go and come together. */
    private void setBulaWindowVisibility(int visibility) {
        final View window = findViewById(R.id.bulaFragmentContainer);
        // Before the regional window exists, findViewById returns null and the call does nothing.
        if (window != null) {
            window.setVisibility(visibility);
            sectionsContainer.getChildAt(sectionsContainer.indexOfChild(window) - 1).setVisibility(visibility);
        }
    }

    public static void scrollToBulaWindow(NorsaNia screen) {
        final View window = screen.findViewById(R.id.bulaFragmentContainer);
        if (window != null)
            screen.scrollView.smoothScrollTo(0, ((View) window.getParent()).getTop() + window.getTop());
    }

    /**
     * Hides or shows the front web block with its headline, side views and reload line.
     */
    public void hideWebView(boolean hide) {
        // The flag is recorded for ScrollAdjustLayoutListener, which scrolls a different distance
        // when the block is hidden.
        webHidden = hide;
        final int visibility = hide ? View.GONE : View.VISIBLE;
        webView.setVisibility(visibility);
        findViewById(R.id.webViewHeadline).setVisibility(visibility);
        findViewById(R.id.webViewLeft).setVisibility(visibility);
        findViewById(R.id.webViewRight).setVisibility(visibility);
        findViewById(R.id.webViewReload).setVisibility(visibility);
    }

    public void resetFlags() {
        // Clears the pending scroll past the web block; the scroll listener and the error path of
        // HtmlContentTask both call this.
        webScrollPending = false;
    }

    /**
     * Rebuilds the front page's weather block: the widget's station pages, at the stored home
     * station.
     */
    public void populateWeather() {
        // Nothing happens until both the weather data and the weather widget exist.
        final Fragment overview = getSupportFragmentManager().findFragmentById(R.id.weatherOverviewFragment);
        if (overview != null && app.weatherConfig != null) {
            // The widget builds its pages when it resumes. Posted, so that a page change of the
            // widget's own pager has ended before its pages are replaced.
            scrollView.post(new Runnable() {
                public void run() {
                    // onResume is called directly only while the widget is actually resumed, so a
                    // paused widget is not rebuilt.
                    if (overview.isResumed())
                        overview.onResume();
                }
            });
        }
    }

    /**
     * The page calls these methods on a background thread of the web view, so all view changes are
     * posted to the UI thread.
     */
    public class JsBridge {

        /**
         * The page's report on its HTML block: shown with its title and size when available,
         * hidden otherwise.
         */
        @JavascriptInterface
        public void checkParallaxAdAvailable(boolean available, String width, String height, String title, boolean hide) {
            if (available) {
                // The page's title is passed into the task's html slot and is shown as the
                // headline's HTML.
                runOnUiThread(new HtmlContentTask(hide, title, width, height));
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideWebView(true);
                    }
                });
            }
        }

        private final class HtmlContentTask implements Runnable {
            @SuppressLint("NewApi")
            public void run() {

                try {
                    // Applies the page's hide flag to the block and its frame; the web view itself
                    // is made visible again further down.
                    hideWebView(hide);

                    final WebView webView = NorsaNia.this.webView;
                    final View webViewLeft = findViewById(R.id.webViewLeft);
                    final View webViewRight = findViewById(R.id.webViewRight);

                    // A one-shot listener: it removes itself after the first layout change that
                    // follows.
                    scrollView.addOnLayoutChangeListener(
                            new ScrollAdjustLayoutListener(webViewLeft, webViewRight));

					/*
                     * Den TextView für die Überschrift konfigurieren.
					 */
                    final DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);

                    final View frontScrollView = findViewById(R.id.front_screen);
                    final TextView txtWelcome = (TextView) findViewById(R.id.webViewHeadline);

                    // A malformed color string makes parseColor throw, and the catch below then
                    // hides the whole block.
                    txtWelcome.setBackgroundColor(Color.parseColor(app.backgroundColor));
                    txtWelcome.setText(Html.fromHtml(html));
                    txtWelcome.setTextColor(Color.parseColor("#313337"));
                    txtWelcome.setTypeface(Typeface.createFromAsset(getAssets(), app.fontAsset));

					/*
                     * Größe der Webview an die verfügbare Höhe anpassen.
					 */
                    webView.setScaleX(1);
                    // Any scale left from an earlier block is reset before the new size is
                    // measured against the screen.
                    webView.setScaleY(1);
                    // The page reports its size in dp as strings. For example, "300" at density
                    // 2.0 becomes 600 px; a non-numeric value throws and hides the block.
                    webView.getLayoutParams().width = (int) (Integer.parseInt(width) * getResources()
                            .getDisplayMetrics().density);
                    webView.getLayoutParams().height = (int) (Integer.parseInt(height) * getResources()
                            .getDisplayMetrics().density);
                    adNativeHeight = webView.getLayoutParams().height;

                    // The pivot is set from the new layout width because the view has not yet been
                    // laid out at that size, so the block shrinks toward its horizontal middle.
                    webView.setPivotX(webView.getLayoutParams().width / 2);
                    // The block may take the front screen's height minus a 30 dp margin and the
                    // app bar. For example, 1800 px minus 60 px minus 140 px gives 1600 px at
                    // density 2.
                    int maxHeight = frontScrollView.getMeasuredHeight() - app.dpToPx(30) - appBar.getHeight();

                    // A positive app-wide limit in dp can lower the cap further.
                    if (app.maxWebViewHeight > 0) {
                        maxHeight = Math.min((int) (app.maxWebViewHeight * getResources().getDisplayMetrics().density),
                                maxHeight);
                    }

                    // For example, a 250 dp height at density 2 is 500 px; against a 400 px cap
                    // the scale is 0.8 and adScaledHeight becomes 400. The layout height stays
                    // 500, so the scale shrinks only the drawing.
                    if ((int) (Integer.parseInt(height) * getResources().getDisplayMetrics().density) >
                            maxHeight) {
                        final float scale = (float) maxHeight / (Integer.parseInt(height) * getResources()
                                .getDisplayMetrics().density);
                        webView.setScaleX(scale);
                        webView.setScaleY(scale);
                        adScaledHeight = (int) (webView.getLayoutParams().height * scale);
                    }

                    webView.setVisibility(View.VISIBLE);

                    final View txtReload = findViewById(R.id.webViewReload);

                    txtReload.setOnClickListener(new ReloadClickListener());

                    // The left view covers the visible, scaled height plus 30 dp. For example, 400
                    // px plus 60 px at density 2 gives 460 px.
                    webViewLeft.getLayoutParams().height =
                            (int) (webView.getLayoutParams().height * webView.getScaleY()) + app.dpToPx(30);
                    webViewLeft.setBackgroundColor(Color.parseColor(app.backgroundColor));
                    webViewLeft.setVisibility(View.VISIBLE);
                    // Touches on the left view reach the web view only through the activity's
                    // gesture detector.
                    webViewLeft.setOnTouchListener(new WebViewTouchListener(webView));

                    webViewRight.setBackgroundColor(Color.parseColor(app.backgroundColor));
                    webViewRight.setVisibility(View.VISIBLE);

                } catch (Exception ex) {
                    try {
                        // On any failure the pending scroll is dropped and the block is hidden;
                        // failures while doing that are ignored.
                        resetFlags();
                        hideWebView(true);
                    } catch (Exception exi) {
                    }
                }
            }

            private final class ReloadClickListener implements View.OnClickListener {
                public void onClick(View v) {
                    // A tap on the reload line hides the web block.
                    hideWebView(true);
                }
            }

            private final class WebViewTouchListener implements View.OnTouchListener {
                private final WebView webView;

                public boolean onTouch(View v, MotionEvent event) {
                    /*
                     * Motion Events an den detector weiterreichen, der in der
				     * activity vorinitialisiert wurde
				     */
                    if (gestureDetector.onTouchEvent(event)) {
                        // The event is passed to the web view and consumed. Events the detector
                        // does not report, such as moves, return false and are left to the view's
                        // own handling and the scroll view.
                        webView.onTouchEvent(event);
                        return true;
                    }

                    return false;
                }

                private WebViewTouchListener(WebView webView) {
                    this.webView = webView;
                }


            }

            // Passt nach dem nächsten Layout die Scrollposition an.
            private final class ScrollAdjustLayoutListener implements View.OnLayoutChangeListener {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Scrolls only as far as the page can go. For example, 3000 px of content in
                    // an 1800 px viewport allows 1200 px. With a visible block whose side views
                    // are 460 px and 200 px tall, the overshoot is 660 px, which fits, so the page
                    // scrolls 660 px. A hidden block counts the right view twice.
                    if (webScrollPending) {
                        int maxScroll = Math.max(0,
                                scrollView.getChildAt(0).getHeight()
                                        - (scrollView.getHeight() - scrollView.getPaddingBottom() -
                                        scrollView.getPaddingTop()));
                        int overshoot = (webHidden) ? (webViewRight.getLayoutParams().height * 2 +
                                webViewLeft.getLayoutParams().height) : (webViewRight.getLayoutParams()
                                .height
                                +
                                webViewLeft.getLayoutParams().height);
                        scrollView.scrollBy(0, (maxScroll - overshoot > 0) ? overshoot : maxScroll);
                    } else {
                        // Moves one pixel down and back, which leaves the position as it was but
                        // runs the scroll view's scroll handling after the layout change.
                        scrollView.scrollBy(0, 1);
                        scrollView.scrollBy(0, -1);
                    }

                    resetFlags();
                    // Removed after one run, so later layouts of the page do not move the scroll
                    // position again.
                    scrollView.removeOnLayoutChangeListener(this);

                }

                private final View webViewLeft;
                private final View webViewRight;

                private ScrollAdjustLayoutListener(View webViewLeft, View webViewRight) {
                    this.webViewLeft = webViewLeft;
                    this.webViewRight = webViewRight;
                }
            }

            private final boolean hide;
            /**
             * Holds the page's title, which run renders as the headline's HTML.
             */
            private final String html;
            private final String width;
            private final String height;

            private HtmlContentTask(boolean hide, String html, String width,
                                    String height) {
                this.hide = hide;
                this.html = html;
                this.width = width;
                this.height = height;
            }
        }
    }

    /**
     * Nothing is drawn: the 1 by 1 surface exists only so that onSurfaceCreated runs with a live
     * GL context.
     */
    public class SurfaceRenderer implements GLSurfaceView.Renderer {

        public void onDrawFrame(final GL10 gl) {
        }

        public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
        }

        /**
         * Runs on the GL thread, where the context is current, so glGetString can return the
         * renderer name.
         */
        public void onSurfaceCreated(final GL10 gl, final EGLConfig conf) {
            final SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(NewsApp.appContext).edit();
            // Once stored, this key makes onCreate skip the probe on later starts.
            editor.putString("gl_renderer", gl.glGetString(GL10.GL_RENDERER));
            editor.commit();
            // Views can change only on the UI thread, so the surface is removed there.
            runOnUiThread(new SurfaceRemover());
        }

        private final class SurfaceRemover implements Runnable {
            public void run() {
                ((RelativeLayout) findViewById(R.id.front_screen)).removeView(glView);
                // Dropping both references lets the probe's view and renderer be collected.
                glView = null;
                glRenderer = null;
            }
        }
    }

    public static class ShowHideClickListener implements View.OnClickListener {

        public void onClick(final View view) {
            // The hint opens one way only: the show label goes away, and nothing here shows it
            // again.
            txtTapToShow.setVisibility(View.GONE);
            tappedPanel.setVisibility(View.VISIBLE);
            txtTapToHide.setVisibility(View.VISIBLE);
        }

        private final TextView txtTapToShow;
        private final View tappedPanel;
        private final TextView txtTapToHide;

        ShowHideClickListener(TextView tapToShow, View panel, TextView tapToHide) {

            txtTapToShow = tapToShow;
            tappedPanel = panel;
            txtTapToHide = tapToHide;

        }
    }

    public static class ShowHideAlignLeftListener implements View.OnClickListener {

        public void onClick(final View view) {
            txtTapToShow.setVisibility(View.GONE);
            tappedPanel.setVisibility(View.VISIBLE);
            txtTapToHide.setVisibility(View.VISIBLE);
            // The cast requires the title to sit in a RelativeLayout; removeRule needs API 17 or
            // later.
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) corrigeGravity
                    .getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The title's right alignment is swapped for left alignment, so it lines up with the
            // text shown under it.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            corrigeGravity.setLayoutParams(params);
        }

        private final TextView txtTapToShow;
        private final View tappedPanel;
        private final TextView txtTapToHide;
        private final TextView corrigeGravity;

        ShowHideAlignLeftListener(TextView tapToShow, View panel, TextView tapToHide, TextView gravityView) {

            txtTapToShow = tapToShow;
            tappedPanel = panel;
            txtTapToHide = tapToHide;
            corrigeGravity = gravityView;
        }
    }

    private final class RegionPickerListener implements View.OnClickListener {
        private final class RegionItemClickListener implements
                DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                final WeatherPagerFragment overview = (WeatherPagerFragment) NorsaNia.this
                        .getSupportFragmentManager().findFragmentById(
                                R.id.weatherOverviewFragment);

                // With the weather pager present, the chosen index becomes the pager page, which
                // assumes the pages follow the order of the regions.
                if (overview != null) {
                    overview.viewPager.setCurrentItem(which);
                } else {
                    final SharedPreferences.Editor editor = PreferenceManager
                            .getDefaultSharedPreferences(NewsApp.appContext).edit();
                    // Without the pager, the chosen region's id is stored as the home station;
                    // populateWeather's own check then finds no widget, so the choice only stays
                    // stored in the preference.
                    editor.putString("weatherHomeShortCut", regionIDs.get(which));
                    editor.commit();
                    NorsaNia.this.populateWeather();
                }


            }

            private final ArrayList<String> regionIDs;

            private RegionItemClickListener(
                    java.util.ArrayList<String> regionIDs) {
                this.regionIDs = regionIDs;
            }

        }

        @Override
        public void onClick(View v) {
            // Until the weather data has loaded, a tap does nothing.
            if (NorsaNia.this.app.weatherConfig != null) {
                // The names and ids are built in parallel, so the dialog's item index picks the
                // matching id.
                ArrayList<String> regionNames = new ArrayList<String>(), regionIDs = new ArrayList<String>();

                for (int i = 0; i < NorsaNia.this.app.weatherConfig.regions.size(); i++) {
                    regionNames.add(NorsaNia.this.app.weatherConfig.regions.get(i).name);
                    regionIDs.add(NorsaNia.this.app.weatherConfig.regions.get(i).id);
                }

                final CharSequence[] names = regionNames
                        .toArray(new CharSequence[regionNames.size()]);
                // The listener's stored screen supplies the context for the dark dialog theme.
                final Builder dialogBuilder = new Builder(activity,
                        R.style.DarkAlertDialog);

                dialogBuilder.setTitle("Region einstellen:");

                final RegionItemClickListener listener = new RegionItemClickListener(
                        regionIDs);

                dialogBuilder.setItems(names, listener);
                dialogBuilder.create().show();

            }

        }

        private final NorsaNia activity;

        private RegionPickerListener(NorsaNia activity) {
            this.activity = activity;
        }
    }
}
