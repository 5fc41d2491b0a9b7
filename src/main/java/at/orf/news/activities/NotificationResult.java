/*
 * Opens the app from a tapped push notification. onCreate picks a tracking address, reads the
 * notification extras and sends a tracking beacon. It then routes the notification URL through a
 * series of checks in a fixed order, each of which opens one screen and finishes this one: a video
 * path marker, the configured URL patterns, the weather host, news story links, sport story links,
 * and finally the front screen. Any exception along the way also opens the front screen, so a tap
 * always leads somewhere.
 */
package at.orf.news.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import at.orf.news.NewsApp;
import at.orf.news.R;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import base.ContentHost;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Die Activity, die eine App startet, wenn ein Nutzer auf eine Pushbenachrichtigung klickt.
 */

public class NotificationResult extends ContentHost {
	/**
	 * The beacon is sent and forgotten: its answer, retries and failures are all ignored.
	 */
	private static final class EmptyResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {

		}

		@Override
		public void onRetry(int retryNo) {

		}

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {

		}

	}

	/**
	 * Needs trackingUrl, topic and pushId to be set first, as onCreate does before calling it.
	 */
	public final void requestResolution() {
		JSONObject trackingBeacon = new JSONObject();
		try {
			trackingBeacon.put("structure", topic);
			trackingBeacon.put("id", pushId);
			trackingBeacon.put("device", "androidapp");
			trackingBeacon.put("resolve", true);

			String beaconUrl = "";

			try {
				// Only the JSON is URL-encoded, and the ?lt= query is appended afterwards, so its
				// question mark stays unescaped. The current time in milliseconds makes every
				// beacon URL different.
				beaconUrl = URLEncoder.encode(trackingBeacon.toString(),
						"UTF-8") + "?lt=" + System.currentTimeMillis();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// Each beacon gets its own client instead of the app's shared one.
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(trackingUrl + beaconUrl, new EmptyResponseHandler());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.empty);
		try {
			app = (NewsApp) getApplication();

			// The tracking address comes from the app when it has one, then from the saved
			// preference, and otherwise from the built-in default.
			if (app.trackingUrl == null || app.trackingUrl.equals("")) {
				final String savedTrackingUrl = PreferenceManager
						.getDefaultSharedPreferences(NewsApp.appContext)
						.getString("nf_trackingUrl", "");
				if (!savedTrackingUrl.equals("")) {
					trackingUrl = savedTrackingUrl;
				} else {
					trackingUrl = "https://pipe.broadcaster.example/nmac/";
				}
			} else {
				trackingUrl = app.trackingUrl;
			}
			// Missing extras or a null nfUrl throw, and the catch opens NorsaNia instead.
			url = getIntent().getExtras().getString("nfUrl");
			getIntent().getExtras().getString("nfBody");
			pushId = getIntent().getExtras().getString("nfPushId");
			topic = getIntent().getExtras().getString("nfTopic");

			// The beacon is sent before routing, so it goes out whichever screen opens.
			requestResolution();

			// A video link skips the URL checks. The app's player flag picks one of two player
			// screens; each takes the app's stored video parameters, under a different extra key.
			if (url.contains("/zib100") || url.contains("/m/zib100")) {
				if (app.useBitmovinPlayer) {
					Intent playBackIntent = new Intent(
							NotificationResult.this, VideoPlayerBitmovin.class);
					playBackIntent.putExtra("videoParams",
							(String) app.videoParams.value);
					startActivity(playBackIntent);
				} else {
					Intent playBackIntent = new Intent(
							NotificationResult.this, VideoPlayerOonMedia.class);
					playBackIntent.putExtra("params", (String) app.videoParams.value);
					startActivity(playBackIntent);
				}
				
				// Finishing after each start keeps this empty screen off the back stack.
				finish();
				return;

			}

			URL urlParsed = null;

			// A malformed URL leaves urlParsed null, which skips the pattern check, and routing
			// goes on with the host checks.
			try {
				urlParsed = new URL(url);
			} catch (MalformedURLException e) {
				urlParsed = null;
			}

			if (urlParsed != null && app.urlPatterns != null && app.urlPatterns.size() > 0) {
				for (int i = 0; i < app.urlPatterns
						.size(); i++) {
					// Pattern.matches must match the whole path. For example, a pattern /live/.*
					// matches /live/1 but not /a/live/1.
					if (Pattern.matches(app.urlPatterns
							.get(i), urlParsed.getPath())) {
						Intent wivi = new Intent(NotificationResult.this,
								WebViewScreen.class);
						Bundle bundle = new Bundle();
						bundle.putString("url", NewsApp.prepareUrl(url));

						// The orientation comes only from a substring of the URL, and landscape
						// also turns on fullscreen.
						if (url.contains("orientation=landscape")) {
							// Wenn schon orientation landscape übergeben wurde,
							// Vollbildmodus aktivieren.
							bundle.putString("orientation", "landscape");
							bundle.putBoolean("fullscreen", true);
						} else {
							bundle.putString("orientation", "portrait");
							bundle.putBoolean("fullscreen", false);
						}

						wivi.putExtras(bundle);
						startActivity(wivi);
						finish();
						return;
					}
				}
			}

			// A weather link opens the weather screen with the URL unchanged.
			if (url.contains("://wetter.broadcaster.example/")) {
				Intent wivi = new Intent(NotificationResult.this,
						WeatherScreen.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				wivi.putExtras(bundle);
				startActivity(wivi);
				finish();
				return;
			}

			// A story link needs one of the four news hosts and the word stories anywhere in the
			// URL.
			if (((url.contains("://broadcaster.example/")
					|| url.contains("://news.broadcaster.example/")
					|| url.contains("://www.broadcaster.example/") || url
					.contains("://iptv.broadcaster.example/")) && (url.contains("stories")))) {
				Intent wivi = new Intent(NotificationResult.this,
						StoryScreen.class);
				Bundle bundle = new Bundle();
				// Every "#/" is removed, so a hash-routed link such as one ending in #/stories/123
				// loads as stories/123.
				bundle.putString("externalCallUrlToLoad", url.replace("#/", ""));
				wivi.putExtras(bundle);
				startActivity(wivi);
				finish();
				return;
			}

			// Sport links need /stories/ directly after the host.
			if (((url.contains("://sport.broadcaster.example/stories/") || url
					.contains("://www.sport.broadcaster.example/stories/")))) {
				Intent wivi = new Intent(NotificationResult.this,
						StoryScreen.class);
				Bundle bundle = new Bundle();
				bundle.putString("externalCallUrlToLoad", url.replace("#/", ""));
				wivi.putExtras(bundle);
				startActivity(wivi);
				finish();
				return;
			}

			// When no check matched, the front screen opens.
			Intent intent = new Intent(NotificationResult.this,
					NorsaNia.class);
			startActivity(intent);
			finish();


		} catch (Exception ex) {
			// Missing extras, a null URL or any other failure above all end here, on the front
			// screen.
			final Intent intent = new Intent(NotificationResult.this,
					NorsaNia.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Filled in onCreate from the notification extras; requestResolution reads pushId, topic and
	 * trackingUrl.
	 */
	public String url;
	public NewsApp app;
	public String pushId;
	public String topic;
	public String trackingUrl;
}
