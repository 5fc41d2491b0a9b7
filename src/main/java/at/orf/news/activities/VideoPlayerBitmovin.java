/*
 * Hosts a web-based video player inside a WebView and links the page's script to native behaviour.
 * onCreate and onNewIntent read a segment id, an episode id or raw parameters from the intent and
 * pick a hash route on the app's player base URL from them. The page calls back through JsBridge
 * to dismiss the loading dialog, close the player, report the video size and show or hide the
 * picture-in-picture button. videoWidth and videoHeight are written by the bridge and read by
 * applyPipAspectRatio, and loadingDialog is shown in onCreate and cleared by the bridge, by
 * cancelling or by quitting. The lifecycle overrides pause page media when the activity leaves the
 * foreground, except in picture-in-picture.
 */
package at.orf.news.activities;

import android.annotation.SuppressLint;
import android.app.PictureInPictureParams;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Rational;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import at.orf.news.NewsApp;
import at.orf.news.R;

import links.FullscreenChromeClient;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

import java.util.ArrayList;

import app.norsania.listeners.ScreenValueCallback;
import app.norsania.listeners.VideoPlayerCancelListener;

import app.config.Dispatcher;

// Activity that displays and handles an embedded video
public class VideoPlayerBitmovin extends Activity {
    /**
     * Clicks enter picture-in-picture only when the device reports the feature; the page decides
     * its visibility through showPiPButton and hidePiPButton.
     */
    public ImageView pipButton;

    public VideoPlayerBitmovin activity;

    public WebView webView;
    public String segmentId = "";
    public String episodeId = "";
    public String videoParams = "";

    /**
     * Video size reported by the page through setVideoRatio; zero means no size is known yet.
     */
    public int videoWidth, videoHeight;

    public NewsApp app;
    public ProgressDialog loadingDialog;
    public String baseUrl = null;

    /**
     * A second call finds the field null and does nothing. A dialog that exists but is not showing
     * keeps its reference.
     */
    public final void dismissLoadingDialog() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    /**
     * A null or empty message shows no toast. Script pauses all audio and video elements before
     * the WebView itself is paused and blanked, so sound stops before finish(). The try/catch
     * means a WebView failure never prevents finish().
     */
    public final void quitWithMessage(String message) {
        if (message != null && !message.equals("")) {
            Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
            toast.show();
        }
        dismissLoadingDialog();
        try {
            if (webView != null) {
                webView.loadUrl("javascript: var audios = document.getElementsByTagName('audio'); i = audios.length; while (i--) { audios[i].pause(); }");
                webView.loadUrl("javascript: var videos = document.getElementsByTagName('video'); i = videos.length; while (i--) { videos[i].pause(); }");
                webView.onPause();
                webView.loadUrl("about:blank");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public final void onBackPressed() {
        // disallow back navigation inside the web player, instead close it
        quitWithMessage(null);
    }

    /**
     * Uses the size last reported by the page. If either side is zero or less, for example 0 by
     * 720 before the page has reported anything, it falls back to 16:9. Below API 26 nothing
     * happens.
     */
    public static void applyPipAspectRatio(VideoPlayerBitmovin videoPlayer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (videoPlayer.videoWidth > 0 && videoPlayer.videoHeight > 0) {
                Rational ratio = new Rational(videoPlayer.videoWidth, videoPlayer.videoHeight);
                videoPlayer.enterPictureInPictureMode(new PictureInPictureParams.Builder().setAspectRatio(ratio).build());
            } else {
                Rational ratio = new Rational(16, 9);
                videoPlayer.enterPictureInPictureMode(new PictureInPictureParams.Builder().setAspectRatio(ratio).build());
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops the screen from turning off while a video plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.app = (NewsApp)getApplication();
        this.activity = this;
        // Read once here; onNewIntent builds its URLs from the same value.
        this.baseUrl = this.app.videoPlayerBaseUrl;

        Bundle extras = getIntent().getExtras();
        if(extras !=null) {
            segmentId = extras.getString("segmentId");
            episodeId = extras.getString("episodeId");
            videoParams = extras.getString("videoParams");
        }

        // Must come before the findViewById calls, which would otherwise return null.
        setContentView(R.layout.activity_videoplayer);

        videoHeight = 0;
        videoWidth = 0;

        pipButton = findViewById(R.id.videoplayer_pip_button);

        // The click listener is attached only when the feature check passes, so elsewhere the
        // button does nothing when clicked.
        boolean supportsPiP = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageManager pkgManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? getPackageManager() : null;
            supportsPiP = pkgManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && supportsPiP) {
            pipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyPipAspectRatio(activity);
                }
            });
        }

        try {
            // Clears any earlier dialog before a new one replaces the reference. Cancelling with
            // back hands this activity to VideoPlayerCancelListener.
            dismissLoadingDialog();
            this.loadingDialog = ProgressDialog.show(this, "", "Video wird geladen", true);
            this.loadingDialog.setCancelable(true);
            this.loadingDialog.setOnCancelListener(new VideoPlayerCancelListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView = findViewById(R.id.web_view);
        // In fullscreen mode the custom client gets the WebView as the view to hide and the
        // bitmovin_player frame as the container for fullscreen content.
        if(app.fullscreenVideoEnabled) {
            ArrayList<View> list = new ArrayList<View>();
            list.add(findViewById(R.id.web_view));
            FullscreenChromeClient chromeClient = new FullscreenChromeClient();
            chromeClient.isFullscreen = false;
            chromeClient.lockOrientation = true;
            chromeClient.activity = activity;
            chromeClient.app = (NewsApp) activity.getApplication();
            chromeClient.hiddenViews = list;
            chromeClient.fullscreenContainer = (FrameLayout) findViewById(R.id.bitmovin_player);
            chromeClient.webView = webView;
            chromeClient.lockOrientation = false;
            webView.setWebChromeClient(chromeClient);
        } else {
            webView.setWebChromeClient(new WebChromeClient());
        }

        webView.setWebViewClient(new WebViewClient() {
            // Returns true for every URL, so links and redirects the page starts never navigate
            // this WebView. They go to an ACTION_VIEW intent, and a failure such as having no
            // matching app is ignored.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) { }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    if(app.didomiEnabled) {
                        Didomi.getInstance().updateSelectedLanguage("de");
                        String script = Didomi.getInstance().getJavaScriptForWebView();
                        webView.evaluateJavascript(script, new ScreenValueCallback(1));
                    }
                } catch (DidomiNotReadyException e) {
                    e.printStackTrace();
                }
            }
        });

        // Page script reaches JsBridge under the name orfonapp; it must be registered before the
        // first page load.
        webView.addJavascriptInterface(new JsBridge(), "orfonapp");

        WebSettings settings = webView.getSettings();
        // JavaScript is needed for both the player and the bridge. Playback may start without a
        // tap, and nothing is cached between loads.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (this.app.webDebuggingEnabled) {
            // This switch is process-wide and affects every WebView in the app, not only this one.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The first non-null value wins: a segment id beats an episode id, which beats raw
        // parameters. Bundle.getString returns null for a missing key, so an intent carrying none
        // of the three quits with a message.
        if (segmentId != null) {
            Dispatcher.appendAndLoadUrl(new StringBuilder().append(baseUrl).append("#/segment/"), segmentId, webView);
        } else if (episodeId != null) {
            Dispatcher.appendAndLoadUrl(new StringBuilder().append(baseUrl).append("#/episode/"), episodeId, webView);
        } else if (videoParams != null) {
            Dispatcher.appendAndLoadUrl(new StringBuilder().append(baseUrl).append("#"), videoParams, webView);
        } else {
            quitWithMessage("Dieses Video ist nicht verfügbar.");
        }
    }

    public final class JsBridge {
        @JavascriptInterface
        public void hideLoadingIndicator() {
            final VideoPlayerBitmovin videoPlayer = getVideoPlayer();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    videoPlayer.dismissLoadingDialog();
                }
            };
            runOnUiThread(runnable);
        }

        @JavascriptInterface
        public void quitPlayer(String message) {
            final VideoPlayerBitmovin videoPlayer = getVideoPlayer();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    videoPlayer.quitWithMessage(message);
                }
            };
            runOnUiThread(runnable);
        }

        @JavascriptInterface
        public void triggerOEWA(String url) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        app.trackOewa(url);
                    } catch (Exception e) {
                    }
                }
            };
            runOnUiThread(runnable);
        }

        @JavascriptInterface
        public String getAdvertisingId() {
            return app.advertisingId;
        }

        /**
         * Builds a JSON object string by plain concatenation. Version, brand, model and OS release
         * go through NewsApp.encode; "n/a" is passed in when the package info lookup fails.
         */
        @JavascriptInterface
        public String getAditionProfileVariables() {
            final VideoPlayerBitmovin videoPlayerBitmovin = VideoPlayerBitmovin.this;

            String appVersion;
            // These defaults stand when a lookup throws or when orientation is neither portrait
            // nor landscape.
            String deviceTyp = "phone";
            String orientation = "portrait";

            try {
                PackageInfo packageInfo = videoPlayerBitmovin.getPackageManager().getPackageInfo(videoPlayerBitmovin.getPackageName(), 0);
                appVersion = videoPlayerBitmovin.app.encode(packageInfo.versionName);
            } catch (Exception exception) {
                appVersion = videoPlayerBitmovin.app.encode("n/a");
            }

            try {
                int orientationID = videoPlayerBitmovin.getResources().getConfiguration().orientation;
                   if(orientationID == Configuration.ORIENTATION_PORTRAIT) {
                       orientation = "portrait";
                   } else if(orientationID == Configuration.ORIENTATION_LANDSCAPE) {
                        orientation = "landscape";
                   }
            } catch (Exception e) { }

            try {
                int smallestScreenDp = videoPlayerBitmovin.app.getSmallestScreenWidthDp();
                // For example, 600 dp or more gives "tablet", while 599 keeps "phone".
                if(smallestScreenDp >= 600) {
                    deviceTyp = "tablet";
                }
            } catch (Exception e) { }

            String deviceBrand = videoPlayerBitmovin.app.encode(Build.BRAND);
            String deviceModel = videoPlayerBitmovin.app.encode(Build.MODEL);
            String osversion = videoPlayerBitmovin.app.encode(Build.VERSION.RELEASE);

            return "{"
                    + "\"appid\": \"" + "at-orf-news" + "\", "
                    + "\"appversion\": \"" + appVersion + "\", "
                    + "\"devmake\": \"" + deviceBrand + "\", "
                    + "\"devmodel\": \"" + deviceModel + "\", "
                    + "\"limitadtrackingenabled\": \"" + videoPlayerBitmovin.app.limitAdTrackingEnabled + "\", "
                    + "\"orientation\": \"" + orientation + "\", "
                    + "\"osversion\": \"" + osversion + "\", "
                    + "\"platform\": \"" + "android" + "\", "
                    + "\"viewport\": \"" + deviceTyp + "\""
                    + "}";
        }

        @JavascriptInterface
        public void setVideoRatio(int width, int height) {
            videoWidth = width;
            videoHeight = height;
        }

        @JavascriptInterface
        public void showPiPButton() {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        pipButton.setVisibility(View.VISIBLE);
                    }
                }
            };
            runOnUiThread(runnable);
        }

        @JavascriptInterface
        public void hidePiPButton() {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    pipButton.setVisibility(View.GONE);
                }
            };
            runOnUiThread(runnable);
        }

        @JavascriptInterface
        public void enterPiP() {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    applyPipAspectRatio(VideoPlayerBitmovin.this);
                }
            };
            runOnUiThread(runnable);
        }

        @JavascriptInterface
        public boolean isPiPAvailable() {
            boolean supportsPiP = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PackageManager pkgManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? getPackageManager() : null;
                supportsPiP = pkgManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
            }

            return supportsPiP;
        }

        /**
         * Gives the posted Runnables the enclosing activity.
         */
        final VideoPlayerBitmovin getVideoPlayer() {
            return VideoPlayerBitmovin.this;
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Clears the previous video's size, so picture-in-picture falls back to 16:9 until the new
        // page reports its own size.
        videoHeight = 0;
        videoWidth = 0;

        // With no extras, the ids from the previous intent are kept and that video loads again.
        Bundle extras = intent.getExtras();
        if(extras !=null) {
            segmentId = extras.getString("segmentId");
            episodeId = extras.getString("episodeId");
            videoParams = extras.getString("videoParams");
        }

        if (segmentId != null) {
            Dispatcher.appendAndLoadUrl(new StringBuilder().append(baseUrl).append("#/segment/"), segmentId, webView);
        } else if (episodeId != null) {
            Dispatcher.appendAndLoadUrl(new StringBuilder().append(baseUrl).append("#/episode/"), episodeId, webView);
        } else if (videoParams != null) {
            Dispatcher.appendAndLoadUrl(new StringBuilder().append(baseUrl).append("#"), videoParams, webView);
        } else {
            quitWithMessage("Dieses Video ist nicht verfügbar.");
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resumes the WebView timers and media that onPause suspended.
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Media is paused by script before webView.onPause(), and both happen before super.onPause().
     * This stops sound from continuing while the activity is in the background. In
     * picture-in-picture the video goes on playing in its window.
     */
    @Override
    public final void onPause() {
        try {
            // isInPictureInPictureMode exists only from API 24, hence the version check before it.
            if (webView != null && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode())) {
                webView.loadUrl("javascript: var audios = document.getElementsByTagName('audio'); i = audios.length; while (i--) { audios[i].pause(); }");
                webView.loadUrl("javascript: var videos = document.getElementsByTagName('video'); i = videos.length; while (i--) { videos[i].pause(); }");
                webView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        // The WebView is destroyed before super.onDestroy(); quitWithMessage has already blanked
        // it when the player was closed that way.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

}
