/*
 * Plays a full-screen video that a web page drives. onStart wires up the views and loads a player
 * page into a WebView, picked by the first non-null launch extra. The page calls back through
 * JsBridge, registered as "orfonapp", and passes JSON video descriptions; loadVideo parses them
 * into fields and hands the URL to the VideoView. onPrepared seeks and starts playback, then
 * progressTicker polls the VideoView every 125 ms on the main-thread handler. It publishes play,
 * pause and started events to the page, enforces the end time and updates the ad countdown. Back,
 * dialog cancel, a quit from the page, onPause (outside multi-window and picture-in-picture) and
 * onStop all end in releasePlayer, which stops playback and finishes the activity.
 */
package at.orf.news.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import at.orf.news.NewsApp;
import at.orf.news.R;

import app.norsania.listeners.DismissDialogListener;
import app.config.Dispatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayerOonMedia extends Activity implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

	/**
	 * Launch extras, set in onCreate and onNewIntent. The first non-null one, in declaration order
	 * from segmentId through vidPath and then params, decides which page gets loaded.
	 */
	public String params = "";
	public String segmentId = "";
	public String episodeId = "";
	public String vod = "";
	public String vidParams = "";
	public String vidPath = "";
	public String videoId = "";
	public String videoUrl = "";

	/**
	 * Per-video settings. loadVideo overwrites them from the JSON each time, with defaults for
	 * absent keys: autoplay true, isAdVideo false, URLs null.
	 */
	public boolean autoplay = true;
	public boolean isAdVideo = false;
	public String clickThroughUrl = "";
	public String clickTracking = "";

	public WebView webView;
	public VideoView videoView;
	public MediaController mediaController;
	public TextView adCountdownView;
	public ProgressDialog loadingDialog;
	public JSONObject videoData;
	public RelativeLayout touchLayout;
	public MediaPlayer mediaPlayer;
	/**
	 * Both are in milliseconds and come from the JSON seconds times 1000. They are -1 when absent,
	 * so the "> 0" checks in onPrepared and progressTicker skip them.
	 */
	public double startTimeMs;
	public double endTimeMs;
	/**
	 * Stays true after loadVideo until the ticker first sees playback. It gates the single
	 * 'started' event and the end-time check.
	 */
	public boolean firstPlayPending = true;
	/**
	 * Never cleared in the shown code, so 'init' is published at most once per activity instance,
	 * even when loadVideo later loads another video.
	 */
	public boolean initNotified = false;
	public ImageView pipButton;
	/**
	 * Set to this in onCreate. progressTicker reads it to ask whether picture-in-picture mode is
	 * active.
	 */
	public VideoPlayerOonMedia activity;

	public NewsApp app;

	public int playState = 0;	// 0 = paused, 1 = playing

	/**
	 * Asks before leaving for the ad partner's site. The confirm button goes to VideoClickListener
	 * with this activity, the other to DismissDialogListener.
	 */
	public static void showAdLeaveDialog(VideoPlayerOonMedia v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(v);

		builder.setPositiveButton("Ja", new VideoClickListener(v));
		builder.setNegativeButton("Nein", new DismissDialogListener());

		builder.setMessage("Möchten Sie auf die Website unseres Werbepartners wechseln?");
		builder.setTitle("");

		builder.show();
	}

	/**
	 * Methods the page's JavaScript calls as orfonapp.*. These calls do not arrive on the UI
	 * thread, so each method that changes playback or views posts a Runnable through
	 * runOnUiThread.
	 */
	public final class JsBridge {

		/**
		 * Same path as renderTech: the JSON string is forwarded unchanged to loadVideo on the UI
		 * thread.
		 */
		@JavascriptInterface
		public void changeVideo(final String videoData) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					VideoPlayerOonMedia.this.loadVideo(videoData);
				}
			};

			VideoPlayerOonMedia.this.runOnUiThread(runnable);
		}

		@JavascriptInterface
		public String getAdvertisingId() {
			return app.advertisingId;
		}

		/**
		 * Whole seconds by integer division of milliseconds, e.g. 61500 ms gives 61.
		 */
		@JavascriptInterface
		public int getVideoPosition() {
			return VideoPlayerOonMedia.this.videoView.getCurrentPosition() / 1000;
		}

		/**
		 * Also truncated to whole seconds. A 29999 ms video reports 29.
		 */
		@JavascriptInterface
		public int getVideoDuration() {
			return VideoPlayerOonMedia.this.videoView.getDuration() / 1000;
		}

		@JavascriptInterface
		public boolean isPaused() {
			return !VideoPlayerOonMedia.this.videoView.isPlaying();
		}

		@JavascriptInterface
		public void quitPlayer(final String message) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// A null or empty message closes the player without a toast.
					if (message != null && !message.equals("")) {
						Toast msg = Toast.makeText(VideoPlayerOonMedia.this.getApplicationContext(), message, Toast.LENGTH_SHORT);
						msg.show();
					}

					VideoPlayerOonMedia.this.releasePlayer();
				}
			};

			VideoPlayerOonMedia.this.runOnUiThread(runnable);
		}

		@JavascriptInterface
		public void togglePlay() {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					if (VideoPlayerOonMedia.this.videoView.isPlaying()) {
						VideoPlayerOonMedia.this.videoView.pause();
					} else {
						VideoPlayerOonMedia.this.videoView.start();
					}
				}
			};

			VideoPlayerOonMedia.this.runOnUiThread(runnable);
		}

		@JavascriptInterface
		public void renderTech(final String videoData) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					VideoPlayerOonMedia.this.loadVideo(videoData);
				}
			};

			VideoPlayerOonMedia.this.runOnUiThread(runnable);
		}
	}

	/**
	 * Teardown order: stop the media, blank the page, drop the dialog, stop the ticker, pause the
	 * WebView, finish. The ticker is removed before finish so no further ticks read views of a
	 * finishing activity.
	 */
	public final void releasePlayer() {
		videoView.pause();
		videoView.stopPlayback();
		webView.loadUrl("about:blank");

		// Any exception here, for example a null dialog when this runs before one was shown, is
		// ignored so teardown goes on.
		try {
			loadingDialog.dismiss();
		} catch (Exception e) {
		}

		handler.removeCallbacks(progressTicker);

		try {
			// WebView.onPause is invoked by reflection; any failure is only printed and teardown
			// continues.
			Class.forName("android.webkit.WebView").getMethod("onPause").invoke(webView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		finish();
	}

	/**
	 * Called from JsBridge on the UI thread. It needs onStart to have run first, since it uses
	 * adCountdownView, videoView and mediaController. Any failure, such as invalid JSON, closes
	 * the whole player through releasePlayer.
	 */
	public final void loadVideo(final String videoData) {
		try {
			adCountdownView.setVisibility(View.GONE);
			showLoadingDialog();
			
			// Removing before posting keeps only one ticker chain alive when the page switches
			// videos.
			handler.removeCallbacks(progressTicker);
			handler.post(progressTicker);
	
			this.videoData = new JSONObject(videoData);
	
			if (!this.videoData.isNull("id")) {
				this.videoId = this.videoData.getString("id");
			} else {
				this.videoId = null;
			}
	
			if (!this.videoData.isNull("url")) {
				this.videoUrl = this.videoData.getString("url");
			} else {
				this.videoUrl = null;
			}
	
			if (!this.videoData.isNull("autoplay")) {
				this.autoplay = this.videoData.getBoolean("autoplay");
			} else {
				this.autoplay = true;
			}
	
			if (!this.videoData.isNull("isAdOrPresenterVideo")) {
				this.isAdVideo = this.videoData.getBoolean("isAdOrPresenterVideo");
			} else {
				this.isAdVideo = false;
			}
	
			if (!this.videoData.isNull("clickThroughUrl")) {
				this.clickThroughUrl = this.videoData.getString("clickThroughUrl");
			} else {
				this.clickThroughUrl = null;
			}
	
			if (!this.videoData.isNull("clickTracking")) {
				this.clickTracking = this.videoData.getString("clickTracking");
			} else {
				this.clickTracking = null;
			}
	
			if (!this.videoData.isNull("startTime")) {
				// The JSON gives seconds, possibly fractional: 12.5 becomes 12500.0 ms.
				this.startTimeMs = this.videoData.getDouble("startTime") * 1000;
			} else {
				this.startTimeMs = -1;
			}
	
			if (!this.videoData.isNull("endTime")) {
				this.endTimeMs = this.videoData.getDouble("endTime") * 1000;
			} else {
				this.endTimeMs = -1;
			}
	
			// Reset so the next video publishes its own 'started' and the end-time check waits for
			// real playback.
			this.firstPlayPending = true;
	
			// Ads get no controls. Controls are also kept off in picture-in-picture, where
			// onPictureInPictureModeChanged restores them on exit.
			if (isAdVideo) {
				this.videoView.setMediaController(null);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.isInPictureInPictureMode()) {
				this.videoView.setMediaController(null);
			} else {
				this.videoView.setMediaController(this.mediaController);
			}

			// Preparation runs asynchronously and ends in onPrepared, which dismisses the loading
			// dialog.
			this.videoView.setVideoPath(this.videoUrl);
		} catch (JSONException ex) {
			ex.printStackTrace();
			releasePlayer();
		} catch (Exception e) {
			e.printStackTrace();
			releasePlayer();
		}
	}

	/**
	 * Replaces any open loading dialog with a new one. Cancelling it, for example with back,
	 * closes the player, and exceptions while showing it are ignored.
	 */
	public final void showLoadingDialog() {
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}

			loadingDialog = ProgressDialog.show(this, "", "Video wird geladen", true);

			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					VideoPlayerOonMedia.this.releasePlayer();
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	public final void onBackPressed() {
		releasePlayer();
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		adCountdownView.setVisibility(View.GONE);
		handler.removeCallbacks(progressTicker);
		webView.loadUrl("javascript:oon.pubsub.publish('ended." + videoId + "');");
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		app = (NewsApp) VideoPlayerOonMedia.this.getApplication();

		// The anonymous classes below still use VideoPlayerOonMedia.this; only progressTicker
		// reads this field.
		activity = this; // TODO: Fixen, geht auch eleganter

		// Only stores the extras here; the page itself is loaded in onStart, once the views exist.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			this.params = extras.getString("params");
			this.segmentId = extras.getString("segmentId");
			this.episodeId = extras.getString("episodeId");
			this.vod = extras.getString("vod");
			this.vidParams = extras.getString("vidParams");
			this.vidPath = extras.getString("vidPath");
		}

		setContentView(R.layout.videoplayeroonmedia);
	}

	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Extras replace the stored fields one by one, and getString yields null for a missing
		// key. Without extras, the previous values stay and the same page is loaded again.
		Bundle extras = intent.getExtras();

		if (extras != null) {
			params = extras.getString("params");
			segmentId = extras.getString("segmentId");
			episodeId = extras.getString("episodeId");
			vod = extras.getString("vod");
			vidParams = extras.getString("vidParams");
			vidPath = extras.getString("vidPath");
		}

		// Same selection as in onStart: the first non-null of segmentId, episodeId, vod, vidParams
		// and vidPath, with params as fallback. Each is passed with its base page address and
		// webView to Dispatcher.appendAndLoadUrl.
		if (segmentId != null) {
			Dispatcher.appendAndLoadUrl(
					new StringBuilder("https://news.example/static/newsapp/android-video-fullscreen.html#/segment/"),
					segmentId,
					webView);
		} else if (episodeId != null) {
			Dispatcher.appendAndLoadUrl(
					new StringBuilder("https://news.example/static/newsapp/android-video-fullscreen.html#/episode/"),
					episodeId,
					webView);
		} else if (vod != null) {
			Dispatcher.appendAndLoadUrl(
					new StringBuilder("https://news.example/static/newsapp/android-video-fullscreen.html?vod#"),
					vod,
					webView);
		} else if (vidParams != null) {
			Dispatcher.appendAndLoadUrl(
					new StringBuilder("https://news.example/static/newsapp/android-video-fullscreen.html#"),
					vidParams,
					webView);
		} else if (vidPath != null) {
			Dispatcher.appendAndLoadUrl(
					new StringBuilder("https://news.example/static/newsapp/android-video-fullscreen.html#"),
					vidPath,
					webView);
		} else {
			Dispatcher.appendAndLoadUrl(
					new StringBuilder("https://news.example/static/newsapp/android-video-fullscreen.html#"),
					params,
					webView);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();

		// While visible in multi-window or picture-in-picture, playback continues; only a real
		// pause tears the player down.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && this.isInMultiWindowMode()) ||
				(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.isInPictureInPictureMode())) {
			return;
		}

		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

		handler.removeCallbacks(progressTicker);
		webView.loadUrl("javascript:oon.pubsub.publish('ended." + videoId + "');");
		releasePlayer();
	}

	@Override
	public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
		if (isInPictureInPictureMode) {
			mediaController.hide();

			videoView.setMediaController(null);
			videoView.setOnTouchListener(null);
			adCountdownView.setVisibility(View.GONE);

			pipButton.setVisibility(View.GONE);
		} else {
			// An ad stays without controls, as loadVideo sets it up.
			videoView.setMediaController(isAdVideo ? null : mediaController);
			videoView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (!isAdVideo) {
							if (mediaController.isShown()) {
								mediaController.hide();
							} else {
								mediaController.show();
							}
						} else if (clickThroughUrl != null && !clickThroughUrl.equals("")) {
							VideoPlayerOonMedia.showAdLeaveDialog(VideoPlayerOonMedia.this);
						}
					}

					return true;
				}
			});
			adCountdownView.setVisibility(View.VISIBLE);

			pipButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onPrepared(MediaPlayer player) {
		// Kept so progressTicker can pass it to onCompletion and the seek listener can detach
		// itself.
		this.mediaPlayer = player;

		// A positive start time seeks first and defers init, dismissal and autoplay until the seek
		// lands; 0 or -1 takes the direct branch.
		if (startTimeMs > 0) {
			player.setOnSeekCompleteListener(new OnSeekCompleteListener() {

				@Override
				public void onSeekComplete(MediaPlayer player) {
					// Detached on first use, so later seeks, for example from the media
					// controller, do not replay init or autoplay.
					mediaPlayer.setOnSeekCompleteListener(null);

					if (initNotified == false) {
						webView.loadUrl("javascript:oon.pubsub.publish('init." + videoId + "');");
						initNotified = true;
					}

					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}

					if (autoplay) {
						videoView.start();
					}
				}
			});

			// The cast truncates fractional milliseconds: 12500.7 seeks to 12500.
			this.videoView.seekTo((int) startTimeMs);
		} else {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}

			if (initNotified == false) {
				webView.loadUrl("javascript:oon.pubsub.publish('init." + videoId + "');");
				initNotified = true;
			}

			if (autoplay) {
				this.videoView.start();
			}
		}
	}

	@SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
	@Override
	public final void onStart() {
		super.onStart();

		// Shown before the views are set up, so the user sees loading while the page comes up and
		// sends its first video.
		showLoadingDialog();

		this.videoView = (VideoView) findViewById(R.id.videoPlayer);
		this.videoView.setOnCompletionListener(this);
		this.videoView.setOnPreparedListener(this);
		// A tap toggles the controller for normal videos. For an ad with a non-empty click-through
		// URL, it asks whether to leave for the partner site instead.
		this.videoView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!VideoPlayerOonMedia.this.isAdVideo) {
						if (VideoPlayerOonMedia.this.mediaController.isShown()) {
							VideoPlayerOonMedia.this.mediaController.hide();
						} else {
							VideoPlayerOonMedia.this.mediaController.show();
						}
					} else if (clickThroughUrl != null && !clickThroughUrl.equals("")) {
						VideoPlayerOonMedia.showAdLeaveDialog(VideoPlayerOonMedia.this);
					}
				}

				return true;
			}
		});

		pipButton = (ImageView) findViewById(R.id.pipButton);

		// The button enters picture-in-picture mode, which needs Android O
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			pipButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						VideoPlayerOonMedia.this.enterPictureInPictureMode();
					}
				}
			});
		}

		this.mediaController = new MediaController(this);
		this.mediaController.setMediaPlayer(this.videoView);

		this.adCountdownView = (TextView) findViewById(R.id.adCountdownView);
		this.adCountdownView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ORFUniversalBasicTX_A_Regular.ttf"));

		// Layer whose taps only toggle the controller for non-ad videos; unlike the videoView
		// listener, it never opens the ad dialog.
		this.touchLayout = (RelativeLayout) findViewById(R.id.touchLayout);
		this.touchLayout.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!VideoPlayerOonMedia.this.isAdVideo) {
						if (VideoPlayerOonMedia.this.mediaController.isShown()) {
							VideoPlayerOonMedia.this.mediaController.hide();
						} else {
							VideoPlayerOonMedia.this.mediaController.show();
						}
					}
				}

				return true;
			}
		});

		this.webView = (WebView) findViewById(R.id.webView);
		this.webView.setWebChromeClient(new WebChromeClient());
		this.webView.setWebViewClient(new PlayerWebViewClient());
		// The page reaches JsBridge under the name orfonapp.
		this.webView.addJavascriptInterface(new JsBridge(), "orfonapp");

		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// LOAD_NO_CACHE makes every load fetch the player page fresh from the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		if (this.app.webDebuggingEnabled) {
			WebView.setWebContentsDebuggingEnabled(true);	// TODO: Is this safe for production build?
		}

		if (segmentId != null) {
			Dispatcher.appendAndLoadUrl(
					new StringBuilder("https://news.example/static/newsapp/android-video-fullscreen.html#/segment/"),
					segmentId,
					webView);
		} else if (episodeId != null) {
			Dispatcher.appendAndLoadUrl(
					new StringBuilder("https://news.example/static/newsapp/android-video-fullscreen.html#/episode/"),
					episodeId,
					webView);
		} else if (vod != null) {
			Dispatcher.appendAndLoadUrl(
					new StringBuilder("https://news.example/static/newsapp/android-video-fullscreen.html?vod#"),
					vod,
					webView);
		} else if (vidParams != null) {
			Dispatcher.appendAndLoadUrl(
					new StringBuilder("https://news.example/static/newsapp/android-video-fullscreen.html#"),
					vidParams,
					webView);
		} else if (vidPath != null) {
			Dispatcher.appendAndLoadUrl(
					new StringBuilder("https://news.example/static/newsapp/android-video-fullscreen.html#"),
					vidPath,
					webView);
		} else {
			Dispatcher.appendAndLoadUrl(
					new StringBuilder("https://news.example/static/newsapp/android-video-fullscreen.html#"),
					this.params,
					webView);
		}
	}

	/**
	 * Created during construction, so it posts to the main looper and progressTicker runs on the
	 * UI thread.
	 */
	public final Handler handler = new Handler();

	/**
	 * Polls playback state, since VideoView has no play or pause callbacks. The page only learns
	 * of play, pause and started through these edge checks.
	 */
	public final Runnable progressTicker = new Runnable() {

		public void run() {
			if (endTimeMs > 0) {
				// Checked only after the first play has been seen, so a video starting before the
				// end time is not cut off while it is still preparing.
				if(!firstPlayPending && videoView.isPlaying()) {
					if (videoView.getCurrentPosition() > endTimeMs) {
						videoView.pause();
						onCompletion(mediaPlayer);
						return;
					}
				}
			}

			// playState detects transitions: 0 to 1 publishes 'play', and the first such edge per
			// video also publishes 'started'. 1 to 0 publishes 'pause'.
			if (videoView.isPlaying() && playState == 0) {
				playState = 1;
				webView.loadUrl("javascript:oon.pubsub.publish('play." + videoId + "');");

				if (firstPlayPending) {
					webView.loadUrl("javascript:oon.pubsub.publish('started." + videoId + "');");
					firstPlayPending = false;
				}
			} else if (!videoView.isPlaying() && playState == 1) {
				playState = 0;
				webView.loadUrl("javascript:oon.pubsub.publish('pause." + videoId + "');");
			}

			// The countdown shows only for a playing ad outside picture-in-picture; below API 26
			// the mode check is skipped.
			if (isAdVideo && videoView.isPlaying() && ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.isInPictureInPictureMode()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.O)) {
				// Remaining time in whole seconds plus one: duration 30000 and position 12500
				// leave 17500 ms, which gives 17 and displays 18. At 0 it displays 1 with the
				// singular wording.
				int time = videoView.getDuration() - videoView.getCurrentPosition();

				time /= 1000;

				if (time > 0) {
					adCountdownView.setText("WERBUNG - Video beginnt in " + (time + 1) + " Sekunden");
				} else {
					adCountdownView.setText("WERBUNG - Video beginnt in " + (time + 1) + " Sekunde");
				}

				adCountdownView.setVisibility(View.VISIBLE);
				// Pins the countdown to the bottom edge of touchLayout.
				adCountdownView.setY(touchLayout.getHeight() - adCountdownView.getHeight());
			} else {
				adCountdownView.setVisibility(View.GONE);
			}

			// The picture-in-picture button follows the controller's visibility and is always
			// hidden below API 26.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mediaController.isShowing()) {
				pipButton.setVisibility(View.VISIBLE);
			} else {
				pipButton.setVisibility(View.GONE);
			}

			// The ticker re-posts itself every 125 ms until removeCallbacks or the end time stops it, so each
			// start must remove any pending run first or two chains would tick at once.
			handler.postDelayed(this, 125);
		}
	};

	/**
	 * Setting any WebViewClient keeps page navigation inside the WebView instead of passing it to
	 * a browser.
	 */
	public static final class PlayerWebViewClient extends WebViewClient {
	}

	@Override
	public final void onStop() {
		super.onStop();
		
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

		handler.removeCallbacks(progressTicker);
		webView.loadUrl("javascript:oon.pubsub.publish('ended." + videoId + "');");
		releasePlayer();
	}
}
