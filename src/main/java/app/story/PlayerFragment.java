/*
 * Shows a horizontal strip of video tiles built from a JSON feed (livestreams, segments and
 * episodes) and plays the tapped one either in an embedded 16:9 WebView above the strip or in a
 * separate WebViewScreen activity. onAttach prepares the shared image loader, onCreateView
 * inflates the root hidden, and onViewCreated wires the header, link and close views before
 * calling updateLayout, which sizes everything and requests the feed through ResponseCallback.
 * fillItems turns the feed into tiles, and a tile click runs createWebView, loads the player page,
 * fetches item details and highlights the tile. PollRunnable and PlayerBridge share isPlaying, and
 * resetPlayer tears the player down on close, on pause and before every new WebView.
 */
package app.story;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import at.orf.news.NewsApp;
import at.orf.news.R;
import at.orf.news.activities.WebViewScreen;
import at.orf.news.views.NestedScrollWebView;
import at.orf.news.views.ObservableHorizontalScrollView;

import app.ui.ViewUtils;
import handlers.ResponseCallback;
import links.FullscreenChromeClient;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public fields such as title, linkLabel, currentUrl, accentColor and the item URL prefixes are
 * read as they stand on the instance, so they need values before the view is created or tiles are
 * built.
 */
public class PlayerFragment extends Fragment {
	public String webBaseUrl;
	public String title;
	public String linkLabel;
	public String linkUrl;
	/**
	 * Alpha applied to each tile's overlay title and channel/sub-headline box.
	 */
	public float dimAlpha;
	/**
	 * Passed to Color.parseColor for tile overlays and play icons, so it must be a colour string
	 * that method accepts or tile building throws IllegalArgumentException.
	 */
	public String accentColor;
	public DisplayImageOptions imageOptions;
	public ImageLoaderConfiguration imageLoaderConfig;
	public ImageLoader imageLoader;
	public String currentUrl;
	
	// Item info URLs
	public String liveStreamUrl;
	/**
	 * Like liveStreamUrl, segmentUrl and episodeUrl are prefixes; a tile click appends the item's
	 * encrypted_id and fetches the result for the header info.
	 */
	public String segmentUrl;
	public String episodeUrl;
	
	// Screen
	public boolean showScrollbars;
	/**
	 * True when the screen is at most 800 dp wide; then the strip spans the screen instead of a
	 * centred 800 dp column.
	 */
	public boolean isCompact;
	/**
	 * In dp; in compact mode it is derived from webWidth, otherwise fixed at 66.
	 */
	public int sideMargin;
	/**
	 * Width in dp used for the root, the content area and the WebView; never above 800.
	 */
	public int webWidth;
	public ViewGroup rootView;
	public LinearLayout itemList;
	public NestedScrollWebView webView;
	public RelativeLayout playerContainer;
	/**
	 * overlayViews and videoContainer are only handed to FullscreenChromeClient so it can swap
	 * them with the fullscreen video view.
	 */
	public ArrayList<View> overlayViews;
	public FrameLayout videoContainer;
	public LinearLayout headerContainer;
	public TextView headlineView;
	public TextView dateView;
	public TextView timeView;
	public TextView liveBadge;
	/**
	 * Written on the UI thread by PlayerBridge.setIsPlaying from the page's video paused state;
	 * reset to false by resetPlayer.
	 */
	public boolean isPlaying = false;
	public FullscreenChromeClient chromeClient;
	
	/**
	 * Both hideHandler and hideRunnable are cleared in resetPlayer so no pending hide callback
	 * runs against a torn-down player.
	 */
	public Handler hideHandler;
	public Runnable hideRunnable;
	/**
	 * Created fresh in each createWebView and nulled in resetPlayer, so at most one poll loop is
	 * scheduled through this field.
	 */
	public Handler pollHandler;
	public PollRunnable pollRunnable;
	
	public NewsApp app;
	public Activity activity;
	
	public PlayerFragment() {
	}
	
	public PlayerFragment(int i) {
	}
	
	@Override
	public final void onAttach(@NonNull Context context) {
		super.onAttach(context);
		activity = (Activity) context;
		// The cast requires the hosting application to be NewsApp; a different Application class
		// throws ClassCastException here.
		app = (NewsApp) activity.getApplication();
		
        NewsApp app = NewsApp.instance;
		// Builds an image loader configuration with a 2 MB LRU memory cache that keeps one size
		// per image, then initialises the global ImageLoader singleton with it.
		ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(app);
		configBuilder.memoryCache(new LruMemoryCache(2 * 1024 * 1024));
		configBuilder.denyCacheImageMultipleSizesInMemory();
		imageLoaderConfig = configBuilder.build();
		
		ImageLoader.getInstance().init(imageLoaderConfig);
		
		// Tile images are cached on disk and in memory, and show the stub drawable until the
		// download finishes.
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.showImageOnLoading(R.drawable.ic_stub);
		imageOptions = optionsBuilder.build();
		imageLoader = ImageLoader.getInstance();
	}
	
	@Override
	public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root stays GONE until fillItems has built the tiles successfully, so an empty or
		// failed feed never shows a blank strip.
		rootView = (ViewGroup) inflater.inflate(R.layout.app_media, container, false);
		
		rootView.setVisibility(View.GONE);
		
		return rootView;
	}
	
	@Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
		
		TextView titleBox = (TextView) rootView.findViewById(R.id.textview_title);
		// Fonts are loaded from asset paths held on the app object; a wrong path makes
		// createFromAsset throw and view setup fails.
		Typeface titleTypeface = Typeface.createFromAsset(getActivity().getAssets(), app.titleFont);
		titleBox.setTypeface(titleTypeface);
		titleBox.setText(title);
		
		TextView linkButton = (TextView) rootView.findViewById(R.id.media_link);
		Typeface linkButtonTypeface = Typeface.createFromAsset(getActivity().getAssets(), app.linkFont);
		linkButton.setTypeface(linkButtonTypeface);
		linkButton.setText(linkLabel);
		linkButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// With openVideosInWebViewScreen the link opens app.videoPageUrl in WebViewScreen
				// in portrait, not fullscreen; otherwise linkUrl goes to whatever external app
				// handles ACTION_VIEW.
				if (app.openVideosInWebViewScreen) {
					Intent intent = new Intent(activity, WebViewScreen.class);
					Bundle b = new Bundle();
					
					b.putString("url", app.videoPageUrl);
					b.putString("orientation", "portrait");
					b.putBoolean("fullscreen", false);
					b.putBoolean("backToFront", true);
					intent.putExtras(b);
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(linkUrl));
					getActivity().startActivity(intent);
				}
			}
		});
		
		itemList = (LinearLayout) rootView.findViewById(R.id.media_videolist);
		
		playerContainer = (RelativeLayout) rootView.findViewById(R.id.webviewcontainer);
		
		ImageView closeButton = (ImageView) rootView.findViewById(R.id.player_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing tears the embedded player down completely; the next tile tap builds a
				// new WebView.
				resetPlayer();
			}
		});
		
		headerContainer = (LinearLayout) rootView.findViewById(R.id.webview_info);
		headlineView = (TextView) rootView.findViewById(R.id.webview_headline);
		Typeface headlineTypeface = Typeface.createFromAsset(getActivity().getAssets(), app.textFont);
		headlineView.setTypeface(headlineTypeface);
		
		dateView = (TextView) rootView.findViewById(R.id.webview_date);
		Typeface dateTypeface = Typeface.createFromAsset(getActivity().getAssets(), app.dateFont);
		dateView.setTypeface(dateTypeface);
		
		timeView = (TextView) rootView.findViewById(R.id.webview_time);
		Typeface timeTypeface = Typeface.createFromAsset(getActivity().getAssets(), app.textFont);
		timeView.setTypeface(timeTypeface);
		
		liveBadge = (TextView) rootView.findViewById(R.id.webview_badge);
		Typeface liveBadgeTypeface = Typeface.createFromAsset(getActivity().getAssets(), app.titleFont);
		liveBadge.setTypeface(liveBadgeTypeface);
		// Badge colours come from app settings as colour strings; the same pair styles the LIVE
		// box on livestream tiles.
		liveBadge.setTextColor(Color.parseColor(app.badgeTextColor));
		liveBadge.setBackgroundColor(Color.parseColor(app.badgeBackgroundColor));
		
		// Runs after all views are looked up because updateLayout touches rootView's children and,
		// with reload true, requests the feed at currentUrl.
		updateLayout(currentUrl, true);
	}
	
	/**
	 * Clamps the width to 800 dp, sizes the root and any existing WebView, styles the scrollbars,
	 * sets the side spacer and optionally refetches the feed; reload false only re-lays out.
	 * Example: a 1024 dp screen gives isCompact false and webWidth 800, while a 400 dp screen
	 * keeps 400 and isCompact true.
	 */
	public final void updateLayout(String refreshUrl, boolean reload) {
		// Detect available width, capped at 800
		webWidth = app.getScreenWidthDp();
		if (webWidth <= 800) {
			isCompact = true;
		} else {
			isCompact = false;
			webWidth = 800;
		}
		
		// Apply width
		rootView.getLayoutParams().width = app.dpToPx(webWidth);
		// WebView height is the 16:9 height with integer division before the multiply: 1600 px
		// gives 1600 / 16 * 9 = 900 px.
		if (webView != null) {
			webView.getLayoutParams().width = app.dpToPx(webWidth);
			webView.getLayoutParams().height = (app.dpToPx(webWidth) / 16) * 9;
		}
		
		// Get UI elements
		RelativeLayout contentLayout = (RelativeLayout) rootView.findViewById(R.id.media_content);
		FrameLayout sideSpacer = (FrameLayout) rootView.findViewById(R.id.media_spacer);
		// The lookups below depend on R.layout.app_media containing these ids with these view
		// types; the casts throw otherwise.
		ObservableHorizontalScrollView scrollview = (ObservableHorizontalScrollView) rootView.findViewById(R.id.media_scrollbox);
		
		// Custom scrollbar drawables on SDK >= 29
		if (showScrollbars) {
			// setHorizontalScrollbarTrackDrawable and setHorizontalScrollbarThumbDrawable exist
			// only from API 29, so older devices keep the default scrollbar when showScrollbars is
			// on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				// Get shape for scrollbar track
				GradientDrawable trackShape = new GradientDrawable();
				// Track and thumb are 4 dp tall bars with 2 dp corners, white track and blue
				// thumb; width 0 lets the scroll view stretch them.
				trackShape.setShape(GradientDrawable.RECTANGLE);
				trackShape.setColor(Color.parseColor("#ffffff"));
				trackShape.setSize(0, app.dpToPx(4));
				trackShape.setCornerRadius(app.dpToPx(2));
				
				// Get shape for scrollbar thumb
				GradientDrawable thumbShape = new GradientDrawable();
				thumbShape.setShape(GradientDrawable.RECTANGLE);
				thumbShape.setColor(Color.parseColor("#466199"));
				thumbShape.setSize(0, app.dpToPx(4));
				thumbShape.setCornerRadius(app.dpToPx(2));
				
				// Each shape is wrapped in a LayerDrawable so it can be inset: 8 dp from the top
				// always, plus 8 dp left and right in compact mode so the bar lines up with the
				// tiles.
				LayerDrawable trackLayers = new LayerDrawable( new Drawable[]{ trackShape } );
				LayerDrawable thumbLayers = new LayerDrawable( new Drawable[]{ thumbShape } );
				scrollview.setHorizontalScrollbarTrackDrawable(trackLayers);
				scrollview.setHorizontalScrollbarThumbDrawable(thumbLayers);
				
				if (!isCompact) {
					trackLayers.setLayerInset(0, 0, app.dpToPx(8), 0, 0);
					thumbLayers.setLayerInset(0, 0, app.dpToPx(8), 0, 0);
				} else {
					trackLayers.setLayerInset(0, app.dpToPx(8), app.dpToPx(8), app.dpToPx(8), 0);
					thumbLayers.setLayerInset(0, app.dpToPx(8), app.dpToPx(8), app.dpToPx(8), 0);
				}
			}
			scrollview.setHorizontalScrollBarEnabled(true);
			scrollview.setVerticalScrollBarEnabled(false);
		} else {
			scrollview.setHorizontalScrollBarEnabled(false);
			scrollview.setVerticalScrollBarEnabled(false);
		}
		
		// Apply width and centring depending on available width
		if (isCompact) {
			contentLayout.getLayoutParams().width = app.dpToPx(webWidth);
			
			// Content width is webWidth less 16 dp on each side, and sideMargin centres a 600 dp
			// column. Example: 700 gives 668 ≥ 600 and sideMargin (700 − 632) / 2 = 34, so the
			// spacer is 42 dp; 620 gives 588 ≥ 568 and sideMargin 10; 400 gives 368 and sideMargin
			// 0, spacer 8 dp.
			int contentWidth = webWidth - (16 * 2);
			if (contentWidth >= 600) {
				sideMargin = ((webWidth - (32 + 600)) / 2);
			} else if (contentWidth >= 568) {
				sideMargin = ((webWidth - 600) / 2);
			} else {
				sideMargin = 0;
			}
			sideSpacer.getLayoutParams().width = app.dpToPx(8 + sideMargin);
			((LinearLayout.LayoutParams) sideSpacer.getLayoutParams()).setMargins(0, 0, 0, 0);
		} else {
			// In wide mode the content is a fixed 800 dp; the spacer is 26 dp wide and pushed in
			// by a 66 dp left margin instead of being widened.
			contentLayout.getLayoutParams().width = app.dpToPx(800);
			
			sideMargin = 66;
			sideSpacer.getLayoutParams().width = app.dpToPx(26);
			((LinearLayout.LayoutParams) sideSpacer.getLayoutParams()).setMargins(app.dpToPx(sideMargin), 0, 0, 0);
		}
		
		// A null refreshUrl keeps the previous currentUrl, so onViewCreated and re-layouts can
		// refetch without a new address.
		if (reload) {
			if (refreshUrl != null) currentUrl = refreshUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			// A new AsyncHttpClient per request; the response goes to ResponseCallback with mode 1
			// and this fragment.
			client.get(currentUrl, new ResponseCallback(1, this));
		}
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		// Leaving the foreground stops playback by destroying the WebView and cancelling the
		// pause-status poll.
		resetPlayer();
	}
	
	/**
	 * Always starts from resetPlayer, so only one WebView and one poll loop exist at a time;
	 * callers then load a URL into webView and show playerContainer.
	 */
	public final void createWebView() {
		resetPlayer();
		
		webView = new NestedScrollWebView(getContext(), null);
		// Index 0 puts the WebView beneath the container's other children, such as the close
		// button, which RelativeLayout draws on top.
		playerContainer.addView(webView, 0);
		webView.getLayoutParams().width = app.dpToPx(webWidth);
		webView.getLayoutParams().height = (app.dpToPx(webWidth) / 16) * 9;
		
		// FullscreenChromeClient gets the overlay views and video container to switch into
		// fullscreen video; otherwise a plain WebChromeClient is used and chromeClient stays null.
		if (app.fullscreenVideoEnabled) {
			chromeClient = new FullscreenChromeClient(activity, overlayViews, videoContainer, webView);
			webView.setWebChromeClient(chromeClient);
		} else {
			webView.setWebChromeClient(new WebChromeClient());
		}
		
		webView.setWebViewClient(new WebViewClient() {
			// Open all navigation in the external browser
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true for every URL means the WebView never navigates away from the
				// player page; links go to an external app, and a failure such as no handling
				// activity is dropped.
				try {
					Intent browser = new Intent("android.intent.action.VIEW", Uri.parse(url));
					startActivity(browser);
				} catch (Exception ex) {
					// Do nothing.
				}
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				try {
					// With consent handling on, the Didomi SDK's language is set to German and its
					// WebView JavaScript is injected after each page load so the page gets the
					// current consent state; if the SDK is not ready yet the exception is only
					// printed.
					if (app.didomiEnabled) {
						// Re-init Didomi in WebView
						Didomi.getInstance().updateSelectedLanguage("de");
						String js = Didomi.getInstance().getJavaScriptForWebView();
						webView.evaluateJavascript(js, new ScriptResultCallback());
					}
				} catch (DidomiNotReadyException ex) {
					ex.printStackTrace();
				}
			}
		});
		
		// The page reaches PlayerBridge under this name; PollRunnable's script calls its
		// setIsPlaying through the same name.
		webView.addJavascriptInterface(new PlayerBridge(), "orfonapp");
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// Lets the player start video without a tap in the page, since the tap already happened on
		// the native tile.
		webSettings.setMediaPlaybackRequiresUserGesture(false);
		// LOAD_NO_CACHE makes each player load fetch fresh content over the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// Enable Inspect in Chrome (developer tools)
		if (app.webDebuggingEnabled) {
			// This switch is static and applies to every WebView in the process, not just this
			// one.
			WebView.setWebContentsDebuggingEnabled(true);
		}
		
		// Poll for pause status
		pollHandler = new Handler();
		pollRunnable = new PollRunnable();
		// The Handler is created on the thread running createWebView (the UI thread for tile
		// clicks), so each poll runs on that thread.
		pollHandler.postDelayed(pollRunnable, 500);
	}
	
	/**
	 * Every 500 ms evaluates a script that reads the paused flag of the page's first video
	 * element, if any, and passes it to PlayerBridge.setIsPlaying, then re-posts itself. Once
	 * resetPlayer nulls webView or the handler, the next run throws, the re-post is skipped and
	 * the loop ends.
	 */
	private class PollRunnable implements Runnable {
		public void run() {
			try {
				String js = "if(document.getElementsByTagName('video')[0]!=undefined && document.getElementsByTagName('video')[0]!=null) {"
						+ "orfonapp.setIsPlaying(document.getElementsByTagName('video')[0].paused);}";
				webView.evaluateJavascript(js, null);
				
				pollHandler.postDelayed(pollRunnable, 500);
			} catch (Exception ex) {
				// Ignore errors
			}
		}
	};
	
	public final class PlayerBridge {
		/**
		 * JavascriptInterface methods run on a WebView background thread, so the state change is
		 * posted to the UI thread; the page passes the paused flag, hence the negation, and
		 * nothing happens without an activity.
		 */
		@JavascriptInterface
		public void setIsPlaying(boolean isPaused) {
			if (activity != null) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						isPlaying = !isPaused;
					}
				});
			}
		}
		
		/**
		 * Forwards a URL from the page to app.trackOewa on the UI thread; any exception from
		 * tracking is swallowed so the page is not affected.
		 */
		@JavascriptInterface
		public void triggerOEWA(final String url) {
			if (activity != null) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						try {
							app.trackOewa(url);
						} catch (Exception ignored) { }
					}
				});
			}
		}
		
		/**
		 * Returns app.advertisingId directly to the page, on the bridge thread.
		 */
		@JavascriptInterface
		public String getAdvertisingId() {
			return app.advertisingId;
		}
		
		/**
		 * Returns a JSON object as a string. Version, brand, model and OS version pass through
		 * app.encode before going inside quotes; orientation, platform and viewport are fixed
		 * words. An example tail is "orientation": "portrait", "platform": "android", "viewport":
		 * "phone".
		 */
		@JavascriptInterface
		public String getAditionProfileVariables() {
			// Get app version
			String appVersion;
			try {
				PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
				appVersion = app.encode(pInfo.versionName);
			} catch (Exception ex) {
				appVersion = app.encode("n/a");
			}
			
			// Get screen orientation
			String ima_orientation = "portrait";
			// Orientation falls back to portrait if reading the configuration fails, for example
			// when the fragment is no longer attached.
			try {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					ima_orientation = "landscape";
				}
			} catch (Exception ex) { }
			
			String ima_platform = "android";
			
			// Get screen size
			String ima_viewport;
			// 600 dp is the phone/tablet cut: 599 reports phone, 600 reports tablet, and a failure
			// to read the width reports phone.
			try {
				if (app.getScreenWidthDp() >= 600) {
					ima_viewport = "tablet";
				} else {
					ima_viewport = "phone";
				}
			} catch (Exception ex) {
				ima_viewport = "phone";
			}
			
			// Generate JSON
			String adition_json = "{\"appid\": \"APP_ID\", \"appversion\": \"";
			adition_json += appVersion;
			adition_json += "\", \"devmake\": \"";
			adition_json += app.encode(Build.BRAND);
			adition_json += "\", \"devmodel\": \"";
			adition_json += app.encode(Build.MODEL);
			adition_json += "\", \"limitadtrackingenabled\": \"";
			adition_json += app.limitAdTrackingEnabled;
			adition_json += "\", \"orientation\": \"";
			adition_json += ima_orientation;
			adition_json += "\", \"osversion\": \"";
			adition_json += app.encode(Build.VERSION.RELEASE);
			adition_json += "\", \"platform\": \"";
			adition_json += ima_platform;
			adition_json += "\", \"viewport\": \"";
			adition_json += ima_viewport;
			adition_json += "\"}";
			
			return adition_json;
		}
	}
	
	/**
	 * Static and given the fragment, so a response handler can fill the strip; any JSONException
	 * aborts the whole fill and leaves the root hidden.
	 */
	public static void fillItems(PlayerFragment fragment, JSONObject mainJSONObject) {
		try {
			// Clearing first makes a reload replace the tiles rather than append to them.
			fragment.itemList.removeAllViews();
			
			// Count all items
			int itemCount = 0;
			// itemCount is the total of the three arrays and sets how many order positions the
			// loop below checks. Example: 1 livestream, 2 segments and 2 episodes give 5.
			if (!mainJSONObject.isNull("_items") && !mainJSONObject.getJSONObject("_items").isNull("livestreams")) {
				itemCount = itemCount + mainJSONObject.getJSONObject("_items").getJSONArray("livestreams").length();
			}
			
			if (!mainJSONObject.isNull("_items") && !mainJSONObject.getJSONObject("_items").isNull("segments")) {
				itemCount = itemCount + mainJSONObject.getJSONObject("_items").getJSONArray("segments").length();
			}
			
			if (!mainJSONObject.isNull("_items") && !mainJSONObject.getJSONObject("_items").isNull("episodes")) {
				itemCount = itemCount + mainJSONObject.getJSONObject("_items").getJSONArray("episodes").length();
			}
			
			// Add all livestream items at the beginning
			if (fragment.app.livestreamsFirst) {
				// With livestreamsFirst, livestreams go in array order ahead of everything, each
				// passed its array index, and the ordered loop below skips livestreams.
				if (!mainJSONObject.isNull("_items") && !mainJSONObject.getJSONObject("_items").isNull("livestreams")) {
					for (int i = 0; i < mainJSONObject.getJSONObject("_items").getJSONArray("livestreams").length(); i++) {
						JSONObject currentJSONObject = mainJSONObject.getJSONObject("_items").getJSONArray("livestreams").getJSONObject(i);
						fragment.addLiveStreamItem(currentJSONObject, i);
					}
				}
			}
			
			// Add all items in the correct order
			for (int i = 0; i < itemCount; i++) {
				JSONObject currentJSONObject;
				
				// Check for livestream item
				boolean livestreamItemFound = false;
				// An entry without an integer order makes getInt throw, which aborts the fill.
				if (fragment.app.livestreamsFirst || mainJSONObject.isNull("_items") || mainJSONObject.getJSONObject("_items").isNull("livestreams")) {
					// Not sorted to get all regardless of order (done above) or no livestreams
				} else {
					for (int j = 0; j < mainJSONObject.getJSONObject("_items").getJSONArray("livestreams").length(); j++) {
						currentJSONObject = mainJSONObject.getJSONObject("_items").getJSONArray("livestreams").getJSONObject(j);
						if (currentJSONObject.getInt("order") == i) {
							fragment.addLiveStreamItem(currentJSONObject, i);
							livestreamItemFound = true;
							break;
						}
					}
				}
				
				// Check for segment item
				boolean segmentItemFound = false;
				// Each type is scanned only if no earlier type claimed this position, and the
				// first match in array order wins when two items share an order value.
				if (livestreamItemFound || mainJSONObject.isNull("_items") || mainJSONObject.getJSONObject("_items").isNull("segments")) {
					// Livestream already added or no segments; skip
				} else {
					for (int j = 0; j < mainJSONObject.getJSONObject("_items").getJSONArray("segments").length(); j++) {
						currentJSONObject = mainJSONObject.getJSONObject("_items").getJSONArray("segments").getJSONObject(j);
						if (currentJSONObject.getInt("order") == i) {
							fragment.addSegmentItem(currentJSONObject, i);
							segmentItemFound = true;
							break;
						}
					}
				}
				
				// Check for episode item
				if (livestreamItemFound || segmentItemFound || mainJSONObject.isNull("_items") || mainJSONObject.getJSONObject("_items").isNull("episodes")) {
					// Livestream or segment already added or no episodes; skip
				} else {
					// Episodes are the last choice for a position, so no found flag is needed
					// after this scan.
					for (int j = 0; j < mainJSONObject.getJSONObject("_items").getJSONArray("episodes").length(); j++) {
						currentJSONObject = mainJSONObject.getJSONObject("_items").getJSONArray("episodes").getJSONObject(j);
						if (currentJSONObject.getInt("order") == i) {
							fragment.addEpisodeItem(currentJSONObject, i);
							break;
						}
					}
				}
			}
			
			// Only reached when every tile was built without a JSON error.
			fragment.rootView.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds one 220 dp wide, 16:9 tile for a livestream and appends it to itemList; playerIndex
	 * is the position from fillItems and is used for the left margin and for highlighting on
	 * click.
	 */
	public final void addLiveStreamItem(JSONObject episodeObject, final int playerIndex) {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View itemLayout;
		try {
			itemLayout = inflater.inflate(R.layout.single_video_item, itemList, false);
			itemLayout.getLayoutParams().width = app.dpToPx(220);
			// Integer division first: if dpToPx(220) returned 660, the height is 660 / 16 * 9 =
			// 369.
			itemLayout.getLayoutParams().height = app.dpToPx(220) / 16 * 9;
			
			TextView title = (TextView) itemLayout.findViewById(R.id.videoitem_title);
			TextView overlaytitle = (TextView) itemLayout.findViewById(R.id.videoitem_fadetext);
			Typeface titleTypeface = Typeface.createFromAsset(getActivity().getAssets(), app.textFont);
			title.setTypeface(titleTypeface);
			overlaytitle.setTypeface(titleTypeface);
			
			// The title text sits twice on the tile: plainly and as the dimmed overlay text that
			// highlightItem shows only on the selected tile.
			overlaytitle.setAlpha(dimAlpha);
			
			// headline wins when present and non-empty, then title, otherwise both texts are
			// cleared.
			if (!episodeObject.isNull("headline") && !episodeObject.getString("headline").equals("")) {
				title.setText(episodeObject.getString("headline"));
				overlaytitle.setText(episodeObject.getString("headline"));
			} else if (!episodeObject.isNull("title") && !episodeObject.getString("title").equals("")) {
				title.setText(episodeObject.getString("title"));
				overlaytitle.setText(episodeObject.getString("title"));
			} else {
				title.setText("");
				overlaytitle.setText("");
			}
			
			TextView timebox = (TextView) itemLayout.findViewById(R.id.videoitem_timebox);
			// Livestreams have no duration, so the time box is hidden and the LIVE box shown
			// instead.
			timebox.setVisibility(View.GONE);
			
			TextView livebox = (TextView) itemLayout.findViewById(R.id.videoitem_livebox);
			Typeface liveTypeface = Typeface.createFromAsset(getActivity().getAssets(), app.titleFont);
			livebox.setTypeface(liveTypeface);
			livebox.setText("LIVE");
			livebox.setTextColor(Color.parseColor(app.badgeTextColor));
			livebox.setBackgroundColor(Color.parseColor(app.badgeBackgroundColor));
			livebox.setVisibility(View.VISIBLE);
			
			TextView channelbox = (TextView) itemLayout.findViewById(R.id.videoitem_channelbox);
			Typeface channelTypeface = Typeface.createFromAsset(getActivity().getAssets(), app.textFont);
			channelbox.setTypeface(channelTypeface);
			channelbox.setAlpha(dimAlpha);
			// The four known channel_reel codes map to Channel 1, 2, 3 and S, and any other value
			// shows "Live Spezial"; a missing or null key leaves the box as inflated.
			if (!episodeObject.isNull("channel_reel")) {
				String channel = episodeObject.getString("channel_reel");
				switch (channel) {
					case "orf1":
						channel = "Channel 1";
						break;
					case "orf2":
						channel = "Channel 2";
						break;
					case "orf3":
						channel = "Channel 3";
						break;
					case "orfs":
						channel = "Channel S";
						break;
					default:
						channel = "Live Spezial";
				}
				channelbox.setText(channel);
			}
			
			ImageView item_image = (ImageView) itemLayout.findViewById(R.id.videoitem_image);
			// The grey background shows until the image loads, or stays if the image path is
			// missing, which is ignored.
			item_image.setBackgroundColor(Color.parseColor("#929191"));
			try {
				String image_src = episodeObject.getJSONObject("_embedded").getJSONObject("image").getJSONObject("public_urls").getJSONObject("list").getString("url");
				imageLoader.displayImage(image_src, item_image, imageOptions);
			} catch (Exception imgex) {
			}
			
			// Every tile except the one at position 0 gets a 4 dp left gap.
			if (playerIndex > 0) {
				((LinearLayout.LayoutParams) itemLayout.getLayoutParams()).setMargins(app.dpToPx(4), 0, 0, 0);
			}
			
			FrameLayout overlay = (FrameLayout) itemLayout.findViewById(R.id.videoitem_overlay);
			overlay.setBackgroundColor(Color.parseColor(accentColor));
			
			ImageView playIcon = (ImageView) itemLayout.findViewById(R.id.videoitem_playsymbol);
			// The play symbol is tinted with the accent colour; this mutates the drawable returned
			// by getDrawable.
			playIcon.getDrawable().setColorFilter(new PorterDuffColorFilter(Color.parseColor(accentColor), PorterDuff.Mode.SRC_ATOP));
			
			itemList.addView(itemLayout);
			
			// Both keys are read after addView, so a missing encrypted_id or id leaves the tile in
			// the list with no click listener.
			final String episodeID = episodeObject.getString("encrypted_id");
			final int legacyID = episodeObject.getInt("id");
			itemLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (app.openVideosInWebViewScreen) {
						Intent intent = new Intent(activity, WebViewScreen.class);
						Bundle b = new Bundle();
						// The separate screen gets videoPageUrl plus "livestream/" and the numeric
						// id, passed through app.prepareUrl; the inline player uses the encrypted
						// id instead.
						String url = app.prepareUrl(app.videoPageUrl + "livestream/" + legacyID);
						b.putString("url", url);
						b.putString("orientation", "portrait");
						b.putBoolean("fullscreen", false);
						b.putBoolean("backToFront", true);
						intent.putExtras(b);
						activity.startActivity(intent);
					} else {
						// createWebView resets the previous player first, then the page route, the
						// ticker info request and the highlight all use this tile's ids and
						// position.
						createWebView();
						webView.loadUrl(webBaseUrl + "#/episode/" + episodeID);
						
						playerContainer.setVisibility(View.VISIBLE);
						AsyncHttpClient client = new AsyncHttpClient();
						client.get(liveStreamUrl + episodeID, new TickerResponseHandler(PlayerFragment.this));
						
						highlightItem(playerIndex);
					}
				}
			});
		} catch (JSONException ignored) { }
	}
	
	/**
	 * Same tile build as addLiveStreamItem, but with a duration label, the sub-headline instead of
	 * a channel, and episode routes and info URL.
	 */
	public final void addEpisodeItem(JSONObject episodeObject, final int playerIndex) {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View itemLayout;
		try {
			itemLayout = inflater.inflate(R.layout.single_video_item, itemList, false);
			itemLayout.getLayoutParams().width = app.dpToPx(220);
			// Math.floor is applied to an int already floored by integer division, so the height
			// equals dpToPx(220) / 16 * 9.
			itemLayout.getLayoutParams().height = (int) Math.floor(app.dpToPx(220) / 16 * 9);
			
			TextView title = (TextView) itemLayout.findViewById(R.id.videoitem_title);
			TextView overlaytitle = (TextView) itemLayout.findViewById(R.id.videoitem_fadetext);
			Typeface titleTypeface = Typeface.createFromAsset(getActivity().getAssets(), app.textFont);
			title.setTypeface(titleTypeface);
			overlaytitle.setTypeface(titleTypeface);
			
			overlaytitle.setAlpha(dimAlpha);
			
			if (!episodeObject.isNull("headline") && !episodeObject.getString("headline").equals("")) {
				title.setText(episodeObject.getString("headline"));
				overlaytitle.setText(episodeObject.getString("headline"));
			} else if (!episodeObject.isNull("title") && !episodeObject.getString("title").equals("")) {
				title.setText(episodeObject.getString("title"));
				overlaytitle.setText(episodeObject.getString("title"));
			} else {
				title.setText("");
				overlaytitle.setText("");
			}
			
			TextView timebox = (TextView) itemLayout.findViewById(R.id.videoitem_timebox);
			Typeface timeTypeface = Typeface.createFromAsset(getActivity().getAssets(), app.textFont);
			timebox.setTypeface(timeTypeface);
			timebox.setTextColor(Color.parseColor(app.badgeTextColor));
			timebox.setBackgroundColor(Color.parseColor("#00000000"));
			
			// Shown as minutes:seconds with the seconds padded to two digits: 125 gives 2:05, 600
			// gives 10:00, 3725 gives 62:05 since hours are not split out.
			if (!episodeObject.isNull("duration_seconds")) {
				int duration = episodeObject.getInt("duration_seconds");
				int duration_minutes = duration / 60;
				int duration_seconds = duration % 60;
				if (duration_seconds >= 10) {
					timebox.setText(duration_minutes + ":" + duration_seconds);
				} else {
					timebox.setText(duration_minutes + ":0" + duration_seconds);
				}
			} else {
				timebox.setText("");
			}
			timebox.setVisibility(View.VISIBLE);
			
			TextView livebox = (TextView) itemLayout.findViewById(R.id.videoitem_livebox);
			livebox.setVisibility(View.GONE);
			
			TextView channelbox = (TextView) itemLayout.findViewById(R.id.videoitem_channelbox);
			Typeface channelTypeface = Typeface.createFromAsset(getActivity().getAssets(), app.textFont);
			channelbox.setTypeface(channelTypeface);
			channelbox.setAlpha(dimAlpha);
			// A null or missing sub_headline clears the box; a present one is shown as is, even
			// when empty.
			if (!episodeObject.isNull("sub_headline")) {
				channelbox.setText(episodeObject.getString("sub_headline"));
			} else {
				channelbox.setText("");
			}
			
			ImageView item_image = (ImageView) itemLayout.findViewById(R.id.videoitem_image);
			item_image.getLayoutParams().width = app.dpToPx(220);
			item_image.getLayoutParams().height = (int) Math.floor(app.dpToPx(220) / 16 * 9);
			item_image.setBackgroundColor(Color.parseColor("#f0f1f4"));
			try {
				String image_src = episodeObject.getJSONObject("_embedded").getJSONObject("image").getJSONObject("public_urls").getJSONObject("list").getString("url");
				imageLoader.displayImage(image_src, item_image, imageOptions);
			} catch (Exception imgex) {
			}
			
			if (playerIndex > 0) {
				((LinearLayout.LayoutParams) itemLayout.getLayoutParams()).setMargins(app.dpToPx(4), 0, 0, 0);
			}
			
			FrameLayout overlay = (FrameLayout) itemLayout.findViewById(R.id.videoitem_overlay);
			overlay.setBackgroundColor(Color.parseColor(accentColor));
			
			ImageView playIcon = (ImageView) itemLayout.findViewById(R.id.videoitem_playsymbol);
			playIcon.getDrawable().setColorFilter(new PorterDuffColorFilter(Color.parseColor(accentColor), PorterDuff.Mode.SRC_ATOP));
			
			itemList.addView(itemLayout);
			
			final String episodeID = episodeObject.getString("encrypted_id");
			final int legacyID = episodeObject.getInt("id");
			itemLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (app.openVideosInWebViewScreen) {
						Intent intent = new Intent(activity, WebViewScreen.class);
						Bundle b = new Bundle();
						String url = app.prepareUrl(app.videoPageUrl + "episode/" + legacyID);
						b.putString("url", url);
						b.putString("orientation", "portrait");
						b.putBoolean("fullscreen", false);
						b.putBoolean("backToFront", true);
						intent.putExtras(b);
						activity.startActivity(intent);
					} else {
						createWebView();
						webView.loadUrl(webBaseUrl + "#/sendung/" + episodeID);
						
						playerContainer.setVisibility(View.VISIBLE);
						AsyncHttpClient client = new AsyncHttpClient();
						// Episode details are fetched from episodeUrl plus the encrypted id and
						// handed to TeaserJsonHandler.
						client.get(episodeUrl + episodeID, new TeaserJsonHandler(PlayerFragment.this));
						
						highlightItem(playerIndex);
					}
				}
			});
		}  catch (JSONException e) {
			// do nothing
		}
	}
	
	/**
	 * Same tile build as addEpisodeItem; only the routes ("segment/" and "#/segment/"), the info
	 * URL prefix and the response handler differ.
	 */
	public final void addSegmentItem(JSONObject episodeObject, final int playerIndex) {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View itemLayout;
		try {
			itemLayout = inflater.inflate(R.layout.single_video_item, itemList, false);
			itemLayout.getLayoutParams().width = app.dpToPx(220);
			itemLayout.getLayoutParams().height = (int) Math.floor(app.dpToPx(220) / 16 * 9);
			
			TextView title = (TextView) itemLayout.findViewById(R.id.videoitem_title);
			TextView overlaytitle = (TextView) itemLayout.findViewById(R.id.videoitem_fadetext);
			Typeface titleTypeface = Typeface.createFromAsset(getActivity().getAssets(), app.textFont);
			title.setTypeface(titleTypeface);
			overlaytitle.setTypeface(titleTypeface);
			
			overlaytitle.setAlpha(dimAlpha);
			
			if (!episodeObject.isNull("headline") && !episodeObject.getString("headline").equals("")) {
				title.setText(episodeObject.getString("headline"));
				overlaytitle.setText(episodeObject.getString("headline"));
			} else if (!episodeObject.isNull("title") && !episodeObject.getString("title").equals("")) {
				title.setText(episodeObject.getString("title"));
				overlaytitle.setText(episodeObject.getString("title"));
			} else {
				title.setText("");
				overlaytitle.setText("");
			}
			
			TextView timebox = (TextView) itemLayout.findViewById(R.id.videoitem_timebox);
			Typeface timeTypeface = Typeface.createFromAsset(getActivity().getAssets(), app.textFont);
			timebox.setTypeface(timeTypeface);
			timebox.setTextColor(Color.parseColor(app.badgeTextColor));
			timebox.setBackgroundColor(Color.parseColor("#00000000"));
			
			if (!episodeObject.isNull("duration_seconds")) {
				int duration = episodeObject.getInt("duration_seconds");
				int duration_minutes = duration / 60;
				int duration_seconds = duration % 60;
				if (duration_seconds >= 10) {
					timebox.setText(duration_minutes + ":" + duration_seconds);
				} else {
					timebox.setText(duration_minutes + ":0" + duration_seconds);
				}
			} else {
				timebox.setText("");
			}
			timebox.setVisibility(View.VISIBLE);
			
			TextView livebox = (TextView) itemLayout.findViewById(R.id.videoitem_livebox);
			livebox.setVisibility(View.GONE);
			
			TextView channelbox = (TextView) itemLayout.findViewById(R.id.videoitem_channelbox);
			Typeface channelTypeface = Typeface.createFromAsset(getActivity().getAssets(), app.textFont);
			channelbox.setTypeface(channelTypeface);
			channelbox.setAlpha(dimAlpha);
			if (!episodeObject.isNull("sub_headline")) {
				channelbox.setText(episodeObject.getString("sub_headline"));
			} else {
				channelbox.setText("");
			}
			
			ImageView item_image = (ImageView) itemLayout.findViewById(R.id.videoitem_image);
			item_image.getLayoutParams().width = app.dpToPx(220);
			item_image.getLayoutParams().height = (int) Math.floor(app.dpToPx(220) / 16 * 9);
			item_image.setBackgroundColor(Color.parseColor("#f0f1f4"));
			try {
				String image_src = episodeObject.getJSONObject("_embedded").getJSONObject("image").getJSONObject("public_urls").getJSONObject("list").getString("url");
				imageLoader.displayImage(image_src, item_image, imageOptions);
			} catch (Exception imgex) {
			}
			
			if (playerIndex > 0) {
				((LinearLayout.LayoutParams) itemLayout.getLayoutParams()).setMargins(app.dpToPx(4), 0, 0, 0);
			}
			
			FrameLayout overlay = (FrameLayout) itemLayout.findViewById(R.id.videoitem_overlay);
			overlay.setBackgroundColor(Color.parseColor(accentColor));
			
			ImageView playIcon = (ImageView) itemLayout.findViewById(R.id.videoitem_playsymbol);
			playIcon.getDrawable().setColorFilter(new PorterDuffColorFilter(Color.parseColor(accentColor), PorterDuff.Mode.SRC_ATOP));
			
			itemList.addView(itemLayout);
			
			final String episodeID = episodeObject.getString("encrypted_id");
			final int legacyID = episodeObject.getInt("id");
			itemLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (app.openVideosInWebViewScreen) {
						Intent intent = new Intent(activity, WebViewScreen.class);
						Bundle b = new Bundle();
						String url = app.prepareUrl(app.videoPageUrl + "segment/" + legacyID);
						b.putString("url", url);
						b.putString("orientation", "portrait");
						b.putBoolean("fullscreen", false);
						b.putBoolean("backToFront", true);
						intent.putExtras(b);
						activity.startActivity(intent);
					} else {
						createWebView();
						webView.loadUrl(webBaseUrl + "#/segment/" + episodeID);
						
						playerContainer.setVisibility(View.VISIBLE);
						AsyncHttpClient client = new AsyncHttpClient();
						// Segment details are fetched from segmentUrl plus the encrypted id and
						// handed to StoryInfoResponseHandler.
						client.get(segmentUrl + episodeID, new StoryInfoResponseHandler(PlayerFragment.this));
						
						highlightItem(playerIndex);
					}
				}
			});
		} catch (JSONException ignored) { }
	}
	
	/**
	 * Marks the child at selectedIndex as playing and shows the plain state on all others; -1
	 * selects none and also drops the 8 dp top padding the strip gets while a tile is selected.
	 */
	public final void highlightItem(int selectedIndex) {
		if (selectedIndex >= 0) {
			itemList.setPadding(0, app.dpToPx(8), 0, 0);
		} else {
			itemList.setPadding(0, 0, 0, 0);
		}
		
		// Show the overlay only on the selected item
		for (int i = 0; i < itemList.getChildCount(); i++) {
			// Relies on each child's root being the RelativeLayout of single_video_item, as the
			// add methods inflate it.
			RelativeLayout singleVideoLayout = (RelativeLayout) itemList.getChildAt(i);
			if (selectedIndex == i) {
				// The playing tile stops taking clicks so tapping it again does not rebuild the
				// player; other tiles are made clickable again.
				singleVideoLayout.setClickable(false);
				singleVideoLayout.findViewById(R.id.videoitem_overlay).setVisibility(View.VISIBLE);
				singleVideoLayout.findViewById(R.id.videoitem_fadetext).setVisibility(View.VISIBLE);
				singleVideoLayout.findViewById(R.id.videoitem_channelbox).setVisibility(View.VISIBLE);
				singleVideoLayout.findViewById(R.id.videoitem_playsymbol).setVisibility(View.VISIBLE);
			} else {
				singleVideoLayout.setClickable(true);
				singleVideoLayout.findViewById(R.id.videoitem_overlay).setVisibility(View.GONE);
				singleVideoLayout.findViewById(R.id.videoitem_fadetext).setVisibility(View.GONE);
				singleVideoLayout.findViewById(R.id.videoitem_channelbox).setVisibility(View.GONE);
				singleVideoLayout.findViewById(R.id.videoitem_playsymbol).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Returns the fragment to the no-player state: it leaves fullscreen, destroys and removes the
	 * WebView, clears the highlight and header, and cancels pending callbacks. It runs on close,
	 * on pause and at the start of createWebView.
	 */
	public final void resetPlayer() {
		try {
			// Leave a shown fullscreen video view
			FullscreenChromeClient lastClient = chromeClient;
			// chromeClient is null when fullscreen video is off or after a previous reset; the
			// catch then skips this step. Leaving fullscreen comes before the WebView is
			// destroyed.
			if (lastClient.isFullscreen) {
				lastClient.onHideCustomView();
			}
		} catch (Exception e) {
			// Ignore
		}
		
		// Hide player elements
		playerContainer.setVisibility(View.GONE);
		// webView keeps pointing at the destroyed view after this, and the if reruns this cleanup
		// on each reset.
		if (webView != null) {
			// Reset previous WebView safely
			ViewUtils.destroyWebView(webView);
			playerContainer.removeView(webView);
		}
		highlightItem(-1);
		
		// The header texts are cleared as well as hidden so a new item never shows stale text
		// while its info loads.
		headlineView.setText("");
		headlineView.setVisibility(View.GONE);
		dateView.setText("");
		dateView.setVisibility(View.GONE);
		timeView.setText("");
		timeView.setVisibility(View.GONE);
		liveBadge.setVisibility(View.GONE);
		headerContainer.setVisibility(View.GONE);
		
		// Removing callbacks before nulling the handler stops a pending hide from running after
		// the reset.
		if (hideHandler != null) {
			hideHandler.removeCallbacks(hideRunnable);
			hideHandler = null;
		}
		hideRunnable = null;
		
		isPlaying = false;
		chromeClient = null;
		
		// Cancel polling for pause status
		if (pollHandler != null) {
			// Cancels a poll already posted; together with the nulled fields, the running loop
			// cannot re-post itself.
			pollHandler.removeCallbacks(pollRunnable);
			pollHandler = null;
		}
		pollRunnable = null;
	}
}
