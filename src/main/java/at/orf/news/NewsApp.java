/*
 * Loads the bundled settings once at process start into fields that the screens read. It builds
 * service URLs from a base URL that a preference can override, and it sets up notifications,
 * Firebase and the measurement sessions. It also holds the shared HTTP client and the front-page
 * data. onCreate must keep its order: instance and settings come first, because serviceUrl and the
 * trackers read them, and the cached URL fields are rebuilt whenever the base-URL preference
 * changes. Helpers for escaping, hashing, unit conversion and story loading sit beside these.
 */
package at.orf.news;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.config.ConnectionEvent;
import app.config.OewaSessionTracker;
import app.config.SzmSessionTracker;
import app.norsania.listeners.EmptyHttpResponseHandler;
import app.story.model.RegionData;
import config.EasyLangConfig;
import app.weather.WeatherConfig;
import at.orf.news.activities.StoryScreen;
import model.LinkCard;
import model.StoryItem;
import model.StoryCategory;
import state.AppState;
import state.GridData;

/**
 * The application: the settings the screens read (from the asset settings.json), the service
 * URLs, the HTTP client and the front-page data the screens share.
 */
public class NewsApp extends Application implements SharedPreferences.OnSharedPreferenceChangeListener {

    /** Preference that points the service URLs at another base (runs and tests use it). */
    public static final String BASE_URL_PREFERENCE = "serviceBaseUrl";

    /**
     * Set at the start of onCreate so that other classes can reach the application; null until
     * then.
     */
    public static Context appContext;
    public static NewsApp instance;

    /**
     * Captured once, when the application object is constructed.
     */
    public final int sdkVersion = Build.VERSION.SDK_INT;
    /** Each request gets its own context over the client's shared one: a request's connection stays its own. */
    public final AsyncHttpClient httpClient = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext context,
                HttpUriRequest request, String contentType, ResponseHandlerInterface handler, Context caller) {
            return super.newAsyncHttpRequest(client, new BasicHttpContext(context), request, contentType, handler, caller);
        }
    };

    /**
     * Parsed from the asset at startup. It remains the source after onCreate, because serviceUrl,
     * getTagFont and similar getters read it on each call.
     */
    public JSONObject settings;
    public String backgroundColor;
    public String fontAsset;
    public String tabFontPath;
    public String regularFontPath;
    public String headlineFont;
    public int maxWebViewHeight;
    public int gutterWidth;
    public int baseMarginPx;
    public int gridColumns;
    public boolean returnToFront;
    public boolean hardwareAcceleration;
    public boolean fullscreenVideoEnabled;
    public boolean webDebuggingEnabled;
    public boolean didomiEnabled;
    /** Path patterns of pages that open in WebViewScreen. */
    public final ArrayList<String> urlPatterns = new ArrayList<>();
    public boolean customDomainRouting;
    public String customDomainPrefix;
    /** URLs that open in the story screen as they are. */
    public final ArrayList<String> excludedUrls = new ArrayList<>();
    /**
     * The process-wide WebView cookie store, fetched once in onCreate.
     */
    public CookieManager cookieManager;
    public boolean useBitmovinTemplates;
    public boolean useAdition;
    public boolean limitAdTrackingEnabled;
    public boolean storyTrackingDisabled;
    /** The advertising id handed to the pages' ad scripts; none is known here. */
    public String advertisingId;
    public boolean teaserTrackingDisabled;
    public boolean adScriptDisabled;
    public boolean useAppNexus;
    public String breakingNewsKeyword;
    public String urgentNewsKeyword;
    public String breakingNewsLabel;
    public String breakingNewsLabelColor;
    public String breakingNewsLabelBackground;
    public String urgentNewsLabel;
    public String urgentNewsLabelColor;
    public String urgentNewsLabelBackground;
    public boolean nativeLinkCards;
    public int linkCardColumns;
    public double linkCardHeightFactor;
    public boolean linkCardsOnLoadOnlyWithRelated;
    public String relatedLinkCardsTitle;
    public String moreLinkCardsTitle;
    public String headerFont;
    public String titleFont;
    public String moreToReadUrl;
    /** Where pushes that were opened and push-topic changes are reported. */
    public String trackingUrl;
    public String notificationUrl;
    /** The publisher's app list. */
    public String orfAppsUrl;
    /** The front page's video and audio services (Retrofit base URLs, ending in "/"). */
    public String videoJsonBaseUrl;
    public String audioCollector;
    /** The broadcast service, "{station}" standing for the station of a broadcast item. */
    public String audioRadimeta;
    public String audioRadiothek;
    public int audioCollectionId;
    /** How many audio items the front page shows before "more". */
    public int audioPreviewCount;
    public String audioTrackingPath;
    public String audioTickerTitle;
    /** The player id the audio streams and the video player page are asked for with. */
    public String nuragoPlayerId;
    /** The front page's top videos: their title, the ad site of their player, the minutes between two ads. */
    public String topVideosHeadline;
    public String adSitePage;
    public int videoAdIntervalMinutes;
    /** The beginning of the page names the video sections count. */
    public String trackingPrefix;
    public String durationFont;
    /** The front page's video grid: its title, its rows before "more", its category filter and quotes. */
    public String videosHeaderText;
    public int videoRowsToShow;
    public boolean videoFilterEnabled;
    public boolean videoQuoteEnabled;
    /** The web site, the base of the links the front page shares. */
    public String webBaseUrl;
    public String itemFont;
    /** The front page shows the banner ad instead of the front web block. */
    public boolean bannerEnabled;
    public String channelId;
    public final ArrayList<String> notificationTitles = new ArrayList<>();
    public final ArrayList<String> notificationTopics = new ArrayList<>();
    /** The installed sport app's version code, 0 when it is not installed. */
    public int versionCode;

    public String storyFontPath;
    public String bodyFont;
    public String subtitleFont;
    public String labelFont;
    /** Side padding of the front page's wide layout in dp. */
    public int sidePadding;
    /** Easy-language articles open through the app's link routing rather than the preview. */
    public boolean nativeLinkOpen;
    public EasyLangConfig easyLangStrings;
    public String linkFont;
    public String textFont;
    public String dateFont;
    public String badgeTextColor;
    public String badgeBackgroundColor;
    public boolean openVideosInWebViewScreen;
    public boolean livestreamsFirst;
    /** The video pages of the site, in the app's web screen. */
    public String videoPageUrl;
    /** The web player page that VideoPlayerBitmovin loads. */
    public String videoPlayerBaseUrl;
    public boolean useBitmovinPlayer;
    /** The player parameters of the news show's video, as both players take them. */
    public final ConfigValue videoParams = new ConfigValue();

    public static class ConfigValue {
        /**
         * Can hold any value; onCreate stores the videoParams setting here as a String, which is
         * empty when the setting is absent.
         */
        public Object value;
    }
    /** Width of the front page's content column in dp. */
    public int contentWidthDp;
    /**
     * regionData must be set before the regional window builds its pager, which reads it without a
     * null check.
     */
    public RegionData regionData;
    public AppState appState;
    public GridData gridData;
    public StoryCategory selected;
    public WeatherConfig weatherConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: serviceUrl, which the trackers reach through NewsApp.instance, and every step
        // below depend on this field and on settings.
        instance = this;
        appContext = getApplicationContext();
        try {
            // A missing or malformed settings.json stops the app at startup with an
            // IllegalStateException, since every setting below depends on it.
            settings = new JSONObject(readStream(getAssets().open("settings.json")));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("settings.json", e);
        }
        backgroundColor = settings.optString("backgroundColor");
        fontAsset = settings.optString("fontAsset");
        tabFontPath = settings.optString("tabFont");
        regularFontPath = settings.optString("regularFont");
        headlineFont = settings.optString("headlineFont");
        storyFontPath = settings.optString("storyFont");
        bodyFont = settings.optString("bodyFont");
        subtitleFont = settings.optString("subtitleFont");
        labelFont = settings.optString("labelFont");
        sidePadding = settings.optInt("sidePadding");
        nativeLinkOpen = settings.optBoolean("nativeLinkOpen");
        linkFont = settings.optString("linkFont");
        textFont = settings.optString("textFont");
        dateFont = settings.optString("dateFont");
        badgeTextColor = settings.optString("badgeTextColor");
        badgeBackgroundColor = settings.optString("badgeBackgroundColor");
        openVideosInWebViewScreen = settings.optBoolean("openVideosInWebViewScreen");
        livestreamsFirst = settings.optBoolean("livestreamsFirst");
        videoPageUrl = settings.optString("videoPageUrl");
        videoPlayerBaseUrl = settings.optString("videoPlayerBaseUrl");
        useBitmovinPlayer = settings.optBoolean("useBitmovinPlayer");
        videoParams.value = settings.optString("videoParams");
        maxWebViewHeight = settings.optInt("maxWebViewHeight");
        gutterWidth = settings.optInt("gutterWidth");
        // Stored in pixels: a baseMargin of 8 dp on a screen with density 2.5 gives
        // Math.round(20.0) = 20.
        baseMarginPx = dpToPx(settings.optInt("baseMargin"));
        gridColumns = settings.optInt("gridColumns");
        returnToFront = settings.optBoolean("returnToFront");
        hardwareAcceleration = settings.optBoolean("hardwareAcceleration");
        fullscreenVideoEnabled = settings.optBoolean("fullscreenVideo");
        webDebuggingEnabled = settings.optBoolean("webDebugging");
        didomiEnabled = settings.optBoolean("didomiEnabled");
        // An absent array adds nothing. onCreate runs once per process, so the lists are filled
        // only once.
        addStrings(settings.optJSONArray("urlPatterns"), urlPatterns);
        customDomainRouting = settings.optBoolean("customDomainRouting");
        customDomainPrefix = settings.optString("customDomainPrefix");
        addStrings(settings.optJSONArray("excludedUrls"), excludedUrls);
        cookieManager = CookieManager.getInstance();
        useBitmovinTemplates = settings.optBoolean("useBitmovinTemplates");
        useAdition = settings.optBoolean("useAdition");
        limitAdTrackingEnabled = settings.optBoolean("limitAdTracking");
        storyTrackingDisabled = settings.optBoolean("storyTrackingDisabled");
        teaserTrackingDisabled = settings.optBoolean("teaserTrackingDisabled");
        adScriptDisabled = settings.optBoolean("adScriptDisabled");
        useAppNexus = settings.optBoolean("useAppNexus");
        breakingNewsKeyword = settings.optString("breakingNewsKeyword");
        urgentNewsKeyword = settings.optString("urgentNewsKeyword");
        breakingNewsLabel = settings.optString("breakingNewsLabel");
        breakingNewsLabelColor = settings.optString("breakingNewsLabelColor");
        breakingNewsLabelBackground = settings.optString("breakingNewsLabelBackground");
        urgentNewsLabel = settings.optString("urgentNewsLabel");
        urgentNewsLabelColor = settings.optString("urgentNewsLabelColor");
        urgentNewsLabelBackground = settings.optString("urgentNewsLabelBackground");
        nativeLinkCards = settings.optBoolean("nativeLinkCards");
        // The defaults apply only when a key is missing: 2 columns and a height factor of 9.
        linkCardColumns = settings.optInt("linkCardColumns", 2);
        linkCardHeightFactor = settings.optDouble("linkCardHeightFactor", 9);
        linkCardsOnLoadOnlyWithRelated = settings.optBoolean("linkCardsOnLoadOnlyWithRelated");
        relatedLinkCardsTitle = settings.optString("relatedLinkCardsTitle");
        moreLinkCardsTitle = settings.optString("moreLinkCardsTitle");
        headerFont = settings.optString("headerFont");
        titleFont = settings.optString("titleFont");
        itemFont = settings.optString("itemFont");
        bannerEnabled = settings.optBoolean("bannerEnabled");
        audioCollectionId = settings.optInt("audioCollectionId");
        audioPreviewCount = settings.optInt("audioPreviewCount");
        audioTrackingPath = settings.optString("audioTrackingPath");
        audioTickerTitle = settings.optString("audioTickerTitle");
        nuragoPlayerId = settings.optString("nuragoPlayerId");
        topVideosHeadline = settings.optString("topVideosHeadline");
        adSitePage = settings.optString("adSitePage");
        videoAdIntervalMinutes = settings.optInt("videoAdIntervalMinutes");
        trackingPrefix = settings.optString("trackingPrefix");
        durationFont = settings.optString("durationFont");
        videosHeaderText = settings.optString("videosHeaderText");
        videoRowsToShow = settings.optInt("videoRowsToShow");
        videoFilterEnabled = settings.optBoolean("videoFilterEnabled");
        videoQuoteEnabled = settings.optBoolean("videoQuoteEnabled");
        webBaseUrl = settings.optString("webBaseUrl");
        // Runs after settings has been parsed, because the URLs are composed from it.
        readServiceUrls();
        channelId = settings.optString("channelId");
        addStrings(settings.optJSONArray("notificationTitles"), notificationTitles);
        addStrings(settings.optJSONArray("notificationTopics"), notificationTopics);
        // Notification channels exist only from API 26 on; earlier versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(channelId, settings.optString("channelName"), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The settings must contain a firebase object whenever no Firebase app exists yet, because
        // its fields are read without a null check.
        final JSONObject firebase = settings.optJSONObject("firebase");
        // Setup is skipped when a Firebase app is already initialized, because initializing the
        // default app a second time throws.
        if (FirebaseApp.getApps(this).isEmpty())
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(firebase.optString("applicationId"))
                    .setProjectId(firebase.optString("projectId"))
                    .setApiKey(firebase.optString("apiKey"))
                    .setGcmSenderId(firebase.optString("senderId"))
                    .build());
        // Lets onSharedPreferenceChanged refresh the URL fields when the base-URL preference
        // changes.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        // Started only after instance, settings and the service URLs are in place, since the
        // trackers read them.
        startTracking();
        try {
            versionCode = getPackageManager().getPackageInfo("at.orf.sport", 0).versionCode;
        } catch (Exception e) {
            versionCode = 0;
        }
    }

    /**
     * Copies each element as a string, in order; a null array adds nothing.
     */
    private static void addStrings(JSONArray array, ArrayList<String> list) {
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
    }

    /**
     * Reads the whole stream into memory in 8 KB chunks, closes it even when reading fails, and
     * decodes the bytes as UTF-8.
     */
    public static String readStream(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Stops at the first read that returns 0 or -1; -1 marks the end of the stream.
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** The service URLs the screens read as fields, from the current base URL. */
    private void readServiceUrls() {
        moreToReadUrl = serviceUrl("moreToReadPath");
        trackingUrl = serviceUrl("trackingPath");
        notificationUrl = serviceUrl("notificationPath");
        orfAppsUrl = serviceUrl("orfAppsPath");
        videoJsonBaseUrl = serviceUrl("videoJsonPath");
        audioCollector = serviceUrl("audioCollectorPath");
        audioRadimeta = serviceUrl("audioRadimetaPath");
        audioRadiothek = serviceUrl("audioRadiothekPath");
    }

    /**
     * The signature of a service request: the SHA-256 hash of what is signed, in hex.
     */
    public static String signature(String signed) {
        // Gives 64 uppercase hex characters for the 32-byte digest. SdkUtils' checksum uses
        // lowercase, so the two kinds of string never compare equal.
        try {
            final StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(signed.getBytes("UTF-8"))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // SHA-256 and UTF-8 are guaranteed on every Java platform, so this branch only signals
            // a broken runtime.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Other keys are ignored; a changed base URL is applied again to every cached URL field.
        if (BASE_URL_PREFERENCE.equals(key))
            readServiceUrls();
    }

    /**
     * The URL of a service: the base URL (the settings' or the preference's) and the path the
     * settings give under key.
     */
    public String serviceUrl(String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Plain concatenation: a base "B/" and a path "p" give "B/p", so the separator must be in
        // one of the two parts. A missing path key leaves just the base.
        return preferences.getString(BASE_URL_PREFERENCE, settings.optString("baseUrl")) + settings.optString(key);
    }

    /** The version of the site's static files that the story pages load. */
    public String getStaticVersion() {
        return settings.optString("staticVersion");
    }

    /** Escapes a value for a quoted string in the JavaScript and JSON the pages get. */
    public static String encode(String value) {
        // Backslashes are doubled first, so the backslashes added later for quotes and line breaks
        // are not doubled again: a"b becomes a\"b.
        return value == null ? "" : value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /** A site URL as the in-app web screens load it: without the "#/" of the site's routes. */
    public static String prepareUrl(String url) {
        // Removes every "#/", not just the first one: "x/#/y" becomes "x/y".
        return url.replace("#/", "");
    }

    public static Intent createMailIntent(String to, String subject, String body, String cc) {
        // ACTION_SENDTO with a mailto: URI limits the handlers to mail apps, and the recipients
        // travel as extras. A null cc is still passed as a one-element array.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        return intent;
    }

    /** Requests a link's tracking URL; the answer is not used. */
    public void trackLink(String url) {
        // Fire and forget: the handler ignores the response, so the caller never learns whether
        // the request failed.
        httpClient.get(url, new EmptyHttpResponseHandler());
    }

    public int dpToPx(int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** The screen's width in dp. */
    public int getScreenWidthDp() {
        return getResources().getConfiguration().screenWidthDp;
    }

    /** The smallest width of the screen in dp. */
    public int getSmallestScreenWidthDp() {
        return getResources().getConfiguration().smallestScreenWidthDp;
    }

    /** The screen's width in pixels. */
    public float getScreenWidth() {
        // Returned as a float, although the platform value is an int.
        return getResources().getDisplayMetrics().widthPixels;
    }

    public String getTagFont() {
        return settings.optString("tagFont");
    }

    public boolean showLinkCardsOnLoad() {
        return settings.optBoolean("showLinkCardsOnLoad");
    }

    /** The "more" link cards shown under every story; null before the front page is loaded. */
    public ArrayList<LinkCard> getMoreLinkCards() {
        return gridData == null ? null : gridData.moreLinkCards;
    }

    /**
     * Fetches the story behind a URL from the service and opens it in the screen; a story the
     * service does not have closes the screen.
     */
    public void loadStoryUrl(final StoryScreen screen, String url) {
        // The story URL is percent-encoded so that it can be appended to the story path as a
        // single component.
        httpClient.get(serviceUrl("storyPath") + Uri.encode(url), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                try {
                    // Any failure to decode or parse the body is handled the same way as a failed
                    // request.
                    screen.openStory(StoryItem.fromJson(new JSONObject(new String(body, "UTF-8"))));
                } catch (Exception e) {
                    screen.loadStory(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                screen.loadStory(null);
            }
        });
    }

    /** Remembers that the story with this id was opened. */
    public void recordStoryView(String storyId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The set is copied because the set returned by getStringSet must not be modified; adding
        // an id that is already present changes nothing.
        Set<String> viewed = new HashSet<>(preferences.getStringSet("viewedStories", new HashSet<String>()));
        viewed.add(storyId);
        // apply writes asynchronously, so this call does not block the caller.
        preferences.edit().putStringSet("viewedStories", viewed).apply();
    }

    /** Starts the audience-measurement sessions. */
    public void startTracking() {
        // The SZM session starts before the OEWA one, each with its offer from the settings, which
        // is empty when absent.
        SzmSessionTracker.getInstance().start(this, settings.optString("szmOffer"));
        OewaSessionTracker.getInstance().start(this, settings.optString("oewaOffer"));
    }

    /** Counts a page view for audience measurement. */
    public void trackOewa(String page) {
        final ConnectionEvent view = new ConnectionEvent();
        // The page name travels as the event's category.
        view.category = page;
        OewaSessionTracker.getInstance().track(view);
    }
}
