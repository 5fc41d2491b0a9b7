/*
 * Shows one story from the app's loaded story categories inside a WebView. onCreate reads the
 * category index, story index and ticker flag from the arguments. onCreateView picks the story
 * from app.appState, fills a Mustache template asset with story fields and device details, and
 * loads the resulting HTML under the story's URL. JsBridge is exposed to page scripts so the page
 * can lock paging, hide or restore the action bar, read advertising and profile values, open
 * consent preferences or start a video player. dispatchAppearEvent sends tracking data into the
 * page, and the lifecycle methods pause media or blank the page.
 */
package app.story;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import at.orf.news.NewsApp;
import at.orf.news.R;
import at.orf.news.activities.TickerScreen;
import at.orf.news.activities.VideoPlayerOonMedia;

import base.ContentHost;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;
import links.FullscreenChromeClient;
import model.StoryItem2;

/**
 * The host activity must be a TickerScreen, since onCreate casts it. onCreateView also casts it to
 * ContentHost, so any other host throws ClassCastException.
 */
@SuppressLint("JavascriptInterface")
public class StoryFragment3 extends Fragment {
    /**
     * Together with storyIndex this selects the story from app.appState.storyCategories. Both are
     * read from arguments and bounds-checked in onCreateView.
     */
    public int categoryIndex;
    public int storyIndex;
	public WebView webView;
	public NewsApp app;
	public StoryItem2 story;
	public Activity activity;
    public ProgressBar progressBar;
    public TickerScreen tickerScreen;
    public boolean tickerLoad = false;
    /**
     * Written by page script through JsBridge.setPagingLock. It holds the last enabled value the
     * page sent.
     */
    public boolean pagingLocked = false;
    /**
     * Stays null unless app.fullscreenVideoEnabled was set when the view was created.
     */
    public FullscreenChromeClient videoChromeClient;
    public JsBridge jsBridge;

	/**
	 * The framework recreates fragments through a public no-argument constructor, so all inputs
	 * arrive through getArguments() instead.
	 */
	public StoryFragment3() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept because onCreateView needs it for the application, the bridge host and view
		// lookups, and the bridge reads package info through it.
		this.activity = (Activity)context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here. A missing key gives Bundle's default, 0 or false,
		// so a missing index selects the first category or story.
		this.storyIndex = this.getArguments().getInt("storyIndex");
		this.categoryIndex = this.getArguments().getInt("categoryIndex");
		this.tickerLoad = this.getArguments().getBoolean("isTickerLoad");

        // The bridge posts its action-bar and consent work to this activity's UI thread.
        this.tickerScreen = (TickerScreen) getActivity();
    }

	@SuppressLint({ "SetJavaScriptEnabled", "UseSparseArrays" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_story3, container, false);
		this.webView=(WebView)rootView.findViewById(R.id.webView);
		this.webView.setBackgroundColor(Color.parseColor("#f0f1f4"));

        this.progressBar = (ProgressBar)rootView.findViewById(R.id.progressWebView);

        this.app = (NewsApp)this.activity.getApplication();

        // Without app.appState nothing is configured. The root view is returned with an empty
        // WebView and the progress bar left as the layout defines it.
        if(this.app.appState!=null){
            this.jsBridge = new JsBridge((ContentHost) this.activity);

            // Both indices are checked against current sizes. For example, categoryIndex 3 with
            // three categories fails 3 < 3, so the activity is finished instead of showing a
            // story.
            if(this.categoryIndex<this.app.appState.storyCategories.size() && this.storyIndex < this.app.appState.storyCategories.get(this.categoryIndex).stories.size()){
                this.story = this.app.appState.storyCategories.get(this.categoryIndex).stories.get(this.storyIndex);
                try {
                    InputStream is;
                    // The template variant follows app.useBitmovinTemplates. Either asset is read
                    // completely into a string before parsing starts.
                    if (this.app.useBitmovinTemplates) {
                        is = getResources().getAssets().open("story_template_bitmovin");
                    } else {
                        is = getResources().getAssets().open("story_template");
                    }
                    String templateString = NewsApp.readStream(is);
                    is.close();

                    // Compiled anew on each view creation. The hMap below supplies every value the
                    // template is filled with.
                    Template render = Mustache.compiler().compile(templateString);

                    HashMap<String, Object> hMap = new HashMap();
                    // Every static asset URL carries app.getStaticVersion() as its query. Changing it
                    // changes the URLs the page requests.
                    hMap.put("staticVersion", "?v=" + this.app.getStaticVersion());
                    hMap.put("cssurl", "https://site.example/mojo.compressed/1_4_1/news/news/app-android.css?v=" + this.app.getStaticVersion());
                    hMap.put("jsurl", "https://app.site.example/mojo.compressed/1_4_1/news/news/app.js?v=" + this.app.getStaticVersion());
                    hMap.put("appName", "news");
                    hMap.put("oonMediaAi", this.app.advertisingId);
                    // The same 600 dp threshold is used in dispatchAppearEvent and the bridge. For
                    // example, 411 dp gives SMARTPHONE and 800 dp gives TABLET.
                    if (this.app.getScreenWidthDp() < 600) {
                        hMap.put("oonMediaDevice", "SMARTPHONE");
                    } else {
                        hMap.put("oonMediaDevice", "TABLET");
                    }
                    hMap.put("siteAlias", "news");
                    // Provisional value, overwritten further down from story.live.
                    hMap.put("live", false);
                    hMap.put("extraBodyClass", " app-android");

                    hMap.put("storyWrapperClass", story.type);
                    hMap.put("title", story.title);
                    // The teaser slot is always filled with an empty string.
                    hMap.put("teaser", "");

                    // dateline must be non-null. When it is empty or hidden the key is left out of
                    // the map rather than set to an empty value.
                    if (!story.dateline.equals("") && !story.hideDateline) {
                        hMap.put("dateline", story.dateline);
                    }


                    // The type is compared case-insensitively. A quicklink with a link gets a
                    // generated paragraph linking to it, labelled only with the host, and both
                    // parts are HTML-escaped. A malformed link makes new URL throw, which falls
                    // into the catch and leaves the page unloaded.
                    if (story.type.toLowerCase().equals("quicklink") && !story.link.isEmpty()) {
                        URL aURL = new URL(story.link);
                        hMap.put("content", "<p>Mehr dazu in <a href=\"" + TextUtils.htmlEncode(story.link) + "\">" + TextUtils.htmlEncode(aURL.getHost()) + "</a></p>");
                    } else {
                        // Content of other story types is inserted as given, without escaping
                        // here.
                        hMap.put("content", story.content);
                    }

                    if(story.live){
                        hMap.put("live", true);
                    }else{
                        hMap.put("live", false);
                    }

                    hMap.put("type", story.type);
                    hMap.put("bylineHtml", story.bylineHtml);
                    hMap.put("tvNotice", story.tvNotice);

                    String templated = render.execute(hMap);

                    if(this.app.hardwareAcceleration){
                        this.webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
                    }

                    // Registered before any content loads, so scripts on the page can reach the
                    // @JavascriptInterface methods under this name from the start.
                    this.webView.addJavascriptInterface(this.jsBridge, "orfonapp");

                    // The fullscreen client gets the play, back and title views plus the enclosing
                    // player frame. All of them are looked up on the activity, not on this
                    // fragment's root view.
                    if(this.app.fullscreenVideoEnabled) {
                        ArrayList<View> videoViews = new ArrayList<>();
                        videoViews.add(this.activity.findViewById(R.id.playImg));
                        videoViews.add(this.activity.findViewById(R.id.backImg));
                        videoViews.add(this.activity.findViewById(R.id.encosedVideoTitle));

                        videoChromeClient = new FullscreenChromeClient(this.activity, videoViews, (FrameLayout) this.activity.findViewById(R.id.encosedVideoPlayer), this.webView);
                        this.webView.setWebChromeClient(videoChromeClient);
                    } else {
                        this.webView.setWebChromeClient(new WebChromeClient());
                    }

                    this.webView.setWebViewClient(new ConsentWebViewClient(this));
                    WebSettings webSettings = this.webView.getSettings();

                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    webSettings.setLoadsImagesAutomatically(true);
                    webSettings.setDomStorageEnabled(true);

                    if (this.app.sdkVersion >= 17) {
                        // Lets page scripts start media playback without a user gesture.
                        webSettings.setMediaPlaybackRequiresUserGesture(false);
                    }

                    this.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                    if (this.app.sdkVersion >= 9) {
                        this.webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
                    }
                    if (this.app.webDebuggingEnabled) {
                        // This switch is static, so it applies to every WebView in the process,
                        // not just this one.
                        WebView.setWebContentsDebuggingEnabled(true);
                    }

                    // The consent-notice parameter is appended with & when the URL already has a
                    // query, and with ? otherwise. For example, page?x=1 becomes
                    // page?x=1&didomiConfig.notice.enable=false. This base URL is the origin the
                    // inline HTML runs under.
                    if (story.url.contains("?")) {
                        this.webView.loadDataWithBaseURL(story.url + "&didomiConfig.notice.enable=false", templated, "text/html", "utf-8", null);
                    } else {
                        this.webView.loadDataWithBaseURL(story.url + "?didomiConfig.notice.enable=false", templated, "text/html", "utf-8", null);
                    }

                    // Hidden as soon as loading is requested, not when the page finishes.
                    this.progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    // Any failure, such as a missing asset, a template error or a bad link, is
                    // logged, and the view is returned without content.
                    e.printStackTrace();
                    this.progressBar.setVisibility(View.GONE);
                }
            }else{
                // The root view is still returned after finish() is requested.
                this.activity.finish();
            }
        }

        return rootView;

	}

	@Override
	public void onDestroy() {
		try {
			if (this.webView != null) {
				// Each script is queued as its own loadUrl, in order. The page first gets
				// didDisappear, then all audio and video elements are paused, and finally
				// about:blank replaces the page.
				this.webView.loadUrl("javascript: window.dispatchEvent(new CustomEvent('didDisappear'));");
				// The loops count i down from the element count to zero, pausing every element.
				this.webView.loadUrl("javascript: var audios = document.getElementsByTagName('audio'); i = audios.length; while (i--) { audios[i].pause(); }");
				this.webView.loadUrl("javascript: var videos = document.getElementsByTagName('video'); i = videos.length; while (i--) { videos[i].pause(); }");
				this.webView.loadUrl("about:blank");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// webView is null when onCreateView never ran.
		if(this.webView!=null){
			this.webView.onResume();
		}
	}

	@Override
	public void onPause() {
		// Exceptions are swallowed so that super.onPause is always reached.
		try {
			this.webView.loadUrl("javascript: var audios = document.getElementsByTagName('audio'); i = audios.length; while (i--) { audios[i].pause(); }");
			this.webView.loadUrl("javascript: var videos = document.getElementsByTagName('video'); i = videos.length; while (i--) { videos[i].pause(); }");
			this.webView.onPause();

		} catch (Exception e1) {
		}
		super.onPause();

	}

	/**
	 * Builds a script that dispatches a didAppear event with tracking values and runs it in the
	 * WebView. Nothing is sent when tracking is off app-wide or for the story. Any exception while
	 * building the script drops the event. The shape of the detail object depends on
	 * app.useAdition.
	 */
	public final void dispatchAppearEvent(){
        // Defaults kept when the lookups below fail or find nothing else.
        String device = "phone";
        String orientation = "portrait";
        if(this.app.storyTrackingDisabled){
            return;
        }
        if(this.story.tracking.enabled) {

            PackageInfo pInfo = null;
            try {
                // A failed lookup leaves pInfo null, and the app version falls back to n/a.
                pInfo = this.getActivity().getPackageManager().getPackageInfo(this.getActivity().getPackageName(), 0);
            } catch (Exception e) {

            }

            String url;
            try{
                String adId = "n/a";

                String appVersion;
                if (pInfo != null) {
                    // Falls back to "n/a" when package info could not be read. Both paths go
                    // through app.encode.
                    appVersion = this.app.encode(pInfo.versionName);
                } else {
                    appVersion = this.app.encode("n/a");
                }

                String extraVars = "";

                // A null or empty advertising id keeps adId at n/a.
                if (this.app.advertisingId != null && !this.app.advertisingId.equals("")) {
                    adId = this.app.advertisingId;
                }

                if(!this.app.useAdition){
                    // In this shape viewport and orientation are fixed to phone/portrait, and adId
                    // is inserted without encode.
                    url = "javascript: var ev = document.createEvent('Event'); ev.initEvent('didAppear', false, false); ev.detail = {'sitePage': '" + this.story.tracking.sitePage + "', 'useAdition': " + this.app.useAdition + ", 'storyId': " + this.story.storyId + ", 'platform': 'android', 'viewport': 'phone', 'appid': 'example.app.id', 'limitadtrackingenabled': " + this.app.limitAdTrackingEnabled + ", 'appversion': '" + appVersion + "', 'orientation': 'portrait', 'aaid': '" + adId + "', 'osversion': '" + Build.VERSION.RELEASE + "', 'md5udid': ''}; window.dispatchEvent(ev);";
                }else{
                    // Each extra var adds ",'key': 'value'" inside aditionProfileVariables, with
                    // key and value passed through encode. The order follows the map's
                    // iteration order.
                    for(Map.Entry<String, String> entry : this.story.extraTrackingVars.entrySet()) {
                        extraVars += ",'" + this.app.encode(entry.getKey()) + "': '" + this.app.encode(entry.getValue()) + "'";
                    }

                    try {
                        // Any orientation other than portrait or landscape keeps the default
                        // portrait.
                        if (this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            orientation = "portrait";
                        } else if (this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            orientation = "landscape";
                        }
                    } catch (Exception e) {

                    }
                    try {
                        if (this.app.getScreenWidthDp() >= 600) {
                            device = "tablet";
                        }
                    } catch (Exception e) {

                    }

                    // In this shape limitadtrackingenabled is a quoted string, whereas the other
                    // shape sends a bare boolean. user-agent is read from this WebView's settings,
                    // and the extra vars are appended last inside aditionProfileVariables.
                    url = "javascript: var ev = document.createEvent('Event'); ev.initEvent('didAppear', false, false); ev.detail = {'sitePage': '" + this.story.tracking.sitePage + "', 'useAdition': " + this.app.useAdition + ", 'statCat': '" + this.story.statCat + "', 'aditionProfileVariables': {'platform': 'android', 'viewport': '" + device + "', 'appid': 'example-app-id', 'limitadtrackingenabled': '" + this.app.limitAdTrackingEnabled + "', 'appversion': '" + appVersion + "', 'orientation': '" + orientation + "', 'aaid': '" + this.app.encode(adId) + "', 'osversion': '" + this.app.encode(Build.VERSION.RELEASE) + "', 'md5udid': '', 'devmake': '" + this.app.encode(Build.BRAND) + "', 'devmodel': '" + this.app.encode(Build.MODEL) + "', 'user-agent': '" + this.app.encode(this.webView.getSettings().getUserAgentString()) + "'" + extraVars + "}}; window.dispatchEvent(ev);";
                }
            }catch(Exception e){
                // Returning here skips the loadUrl, so no event reaches the page.
                return;
            }

            try{
                // A failing loadUrl is ignored, and the event is simply not delivered.
                this.webView.loadUrl(url);
            }catch(Exception e){

            }
        }
	}

	public final class JsBridge {
		/**
		 * Used as the Context for building and starting the player intent.
		 */
		public final ContentHost host;

		/** Instantiate the interface and set the context */
		public JsBridge(ContentHost host) {
			this.host = host;
		}

		@JavascriptInterface
		public void setPagingLock(final boolean enabled, final boolean hideActionBar) {
            pagingLocked = enabled;

            if(hideActionBar){
                tickerScreen.runOnUiThread(new Runnable() {
                    @Override
                    public void run(){
                        tickerScreen.hideActionBar();
                    }
                });
            }else{
                tickerScreen.runOnUiThread(new Runnable() {
                    @Override
                    public void run(){
                        tickerScreen.restoreActionBar();
                    }
                });
            }

		}

        @JavascriptInterface
        public String getAdvertisingId() {
            // Returns app.advertisingId as is, which may be null or empty.
            return app.advertisingId;
        }

        @JavascriptInterface
        public String getAditionProfileVariables() {

            String appVersion = "n/a";

            try {
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                appVersion = app.encode(pInfo.versionName);
            } catch (Exception e) {
                // Any failure in the package lookup falls back to an encoded n/a.
                appVersion = app.encode("n/a");
            }

            String orientation = "portrait";
            try{
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    orientation = "portrait";
                }else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    orientation = "landscape";
                }
            }catch(Exception e){

            }

            String device = "phone";
            try{
                if(app.getScreenWidthDp()>=600){
                    device = "tablet";
                }
            }catch(Exception e){

            }
            // Keys appear in a fixed alphabetical order. limitadtrackingenabled is sent as a
            // quoted string, matching the event's profile variables.
            String aditionProfileVariables = "{\"appid\": \"example-app-id\", \"appversion\": \"" + appVersion + "\", \"devmake\": \"" + app.encode(Build.BRAND) + "\", \"devmodel\": \"" + app.encode(Build.MODEL) + "\", \"limitadtrackingenabled\": \"" + app.limitAdTrackingEnabled + "\", \"orientation\": \"" + orientation + "\", \"osversion\": \"" + app.encode(Build.VERSION.RELEASE) + "\", \"platform\": \"android\", \"viewport\": \"" + device + "\"}";
            return aditionProfileVariables;
        }

		@JavascriptInterface
		public void showDidomi() {
			// The consent preferences are opened on the UI thread. If the SDK is not ready, the
			// exception is logged and nothing is shown.
			tickerScreen.runOnUiThread(new Runnable() {
				@Override
				public void run(){
					try {
                       Didomi.getInstance().showPreferences(tickerScreen);
					} catch (DidomiNotReadyException e){
						e.printStackTrace();
					}
				}
			});

		}

        @JavascriptInterface
        public void openPlayerWindow(final String params){
            // The page's params string is passed unchanged as the "params" extra, and host starts
            // the player activity.
            Intent intent = new Intent(host, VideoPlayerOonMedia.class);
            intent.putExtra("params", params);
            host.startActivity(intent);
        }

    }
}
