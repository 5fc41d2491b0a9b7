/*
 * Plays videos natively in a VideoView while a player web page inside a WebView drives it. onStart
 * loads that page from segment, episode or raw parameters. The page calls back through the
 * "orfonapp" JavaScript bridge to load a video described by JSON, toggle playback or quit. It
 * receives init, play, started, pause and ended events as injected pubsub calls. loadVideo stores
 * the JSON in fields and hands the URL to the VideoView; onPrepared then seeks, starts or shows
 * controls and reveals the player container, while a ticker polls every 125 ms for state changes,
 * the end time and the ad countdown. inStoryPackage decides whether the parent StoryFragment or
 * the StoryScreen owns the container and UI thread.
 */
package app.story;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import at.orf.news.NewsApp;
import at.orf.news.R;
import at.orf.news.activities.StoryScreen;

import app.config.Dispatcher;

import java.lang.reflect.Method;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScript is enabled on the player WebView in onStart; the annotation silences the lint warning
 * for that.
 */
@SuppressLint("SetJavaScriptEnabled")
public class VideoPlayerFragment extends Fragment implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener
{
    public StoryFragment   parentFragment;
    public StoryScreen     storyScreen;
    public NewsApp         app;
    
    public View            rootView;
    public WebView         webView;
    public TextView        adLabel;
    
    /**
     * Read from the "storyPackage" argument in onCreate. When true, container and UI-thread calls
     * go through parentFragment; when false, they go through storyScreen.
     */
    public boolean         inStoryPackage = false;
    /**
     * The page parameters come from arguments in onStart. The first non-null of segmentId,
     * episodeId and videoParams chooses the page URL, with playerParams as the fallback. videoId
     * and videoUrl come from the JSON in loadVideo and can be null.
     */
    public String          playerParams   = "", segmentId = "", episodeId = "", videoParams = "", videoId = "",
            videoUrl = "";
    /**
     * notYetStarted is reset for each loaded video, so "started" is published once per video.
     * initSent is never reset, so "init" is published only for the first prepared video in this
     * fragment.
     */
    public boolean         autoplay = true, isAdVideo = false, notYetStarted = true, initSent = false;
    /**
     * 0 means last seen paused and 1 means last seen playing; the ticker publishes only when the
     * live state differs.
     */
    public int             playState = 0;
    /**
     * Each becomes null when the JSON lacks the key or holds null for it.
     */
    public String          clickThroughUrl = "", clickTrackingUrl = "";
    /**
     * Milliseconds taken from second values in the JSON, or -1 when absent; for example, startTime
     * 12.5 gives 12500.
     */
    public double          startTimeMs, endTimeMs;
    
    public VideoView       videoView;
    public MediaController mediaController;
    public MediaPlayer     mediaPlayer;
    
    public ProgressDialog  loadingDialog;
    public JSONObject      videoInfo;
    /**
     * Bound to the looper of the thread that constructs the fragment; the progress ticker runs on
     * it.
     */
    public final Handler   handler = new Handler();
    
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        app = (NewsApp) getActivity().getApplication();
        
        if (getArguments() != null) inStoryPackage = getArguments().getBoolean("storyPackage");
        
        // The host activity must be a StoryScreen, otherwise this cast throws.
        storyScreen = (StoryScreen) this.getActivity();
        
        if (inStoryPackage)
            parentFragment = (StoryFragment) this.getParentFragment();
        else
            parentFragment = null;
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.content_video_player, container, false);
        
        return rootView;
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        try
        {
            // WebView.onPause is called reflectively. Any failure is ignored, including a null
            // webView when onStart never ran.
            final Class<?> cWebView = Class.forName("android.webkit.WebView");
            final Method m = cWebView.getMethod("onPause");
            m.invoke(webView);
        }
        catch (final Exception e)
        {}
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        // Pausing the fragment fully stops playback and hides the player, and nothing here
        // restarts it later.
        handler.removeCallbacks(progressTicker);
        stopPlayer();
    }
    
    // Publishes play state changes to the web player, stops at the end time and updates the ad countdown
    public final Runnable progressTicker = new Runnable()
                                          {
                                              // Runs every 125 ms and keeps reposting itself until
                                              // removeCallbacks on the handler or the end time stops it.
                                              public void run()
                                              {
                                                  // The end time is checked only after the first start
                                                  // and while playing. For example, endTime 30 gives
                                                  // 30000 ms, and the first tick past that position
                                                  // pauses the video and completes it.
                                                  if (endTimeMs > 0 && notYetStarted == false && videoView.isPlaying() &&
                                                        videoView.getCurrentPosition() > endTimeMs)
                                                  {
                                                      videoView.pause();
                                                      // onCompletion has removed the ticker, so
                                                      // this run ends without reposting it.
                                                      onCompletion(mediaPlayer);
                                                      return;
                                                  }
                                                  
                                                  // Comparing the live playing state with playState
                                                  // means each play or pause is published once, not on
                                                  // every tick.
                                                  if (videoView.isPlaying() && playState == 0)
                                                  {
                                                      playState = 1;
                                                      webView.loadUrl("javascript:oon.pubsub.publish('play." +
                                                                      jsStringContent(videoId) + "');");
                                                      
                                                      // "started" follows only the first "play" of each
                                                      // loaded video.
                                                      if (notYetStarted)
                                                      {
                                                          webView.loadUrl("javascript:oon.pubsub.publish('started." +
                                                                          jsStringContent(videoId) + "');");
                                                          notYetStarted = false;
                                                      }
                                                  }
                                                  else if (!videoView.isPlaying() && playState == 1)
                                                  {
                                                      playState = 0;
                                                      webView.loadUrl("javascript:oon.pubsub.publish('pause." +
                                                                      jsStringContent(videoId) + "');");
                                                  }
                                                  
                                                  if (isAdVideo && videoView.isPlaying())
                                                  {
                                                      // Remaining time is truncated to whole seconds and
                                                      // shown plus one. For example, 4300 ms left gives 4,
                                                      // shown as 5 Sekunden; under 1000 ms gives 0, shown
                                                      // as 1 Sekunde.
                                                      int secRemaining = videoView.getDuration() -
                                                                         videoView.getCurrentPosition();
                                                      secRemaining = secRemaining / 1000;
                                                      
                                                      if (secRemaining > 0)
                                                          adLabel.setText("WERBUNG - Video beginnt in " +
                                                                          (secRemaining + 1) + " Sekunden");
                                                      else
                                                          adLabel.setText("WERBUNG - Video beginnt in " +
                                                                          (secRemaining + 1) + " Sekunde");
                                                      
                                                      adLabel.setVisibility(View.VISIBLE);
                                                  }
                                                  else
                                                  {
                                                      adLabel.setVisibility(View.GONE);
                                                  }
                                                  
                                                  handler.postDelayed(this, 125);
                                              }
                                          };
    
    /**
     * Stops playback, the ticker, the loading dialog and the WebView, then hides the player
     * container. It needs videoView from onStart and, in a story package, a non-null
     * parentFragment.
     */
    public final void stopPlayer()
    {
        videoView.pause();
        videoView.stopPlayback();
        
        handler.removeCallbacks(progressTicker);
        if (loadingDialog != null) loadingDialog.dismiss();
        
        try
        {
            // A failure here is printed, and the container is still hidden afterwards.
            final Class<?> cWebView = Class.forName("android.webkit.WebView");
            final Method method = cWebView.getMethod("onPause");
            method.invoke(webView);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        
        if (inStoryPackage)
            parentFragment.playerContainer.setVisibility(View.GONE);
        else
            storyScreen.playerContainer.setVisibility(View.GONE);
    }
    
    /**
     * Shows msg as a short toast unless it is null or empty, then stops the player.
     */
    public static void quitWithMessage(final VideoPlayerFragment o, final String msg)
    {
        if (msg != null && !msg.equals(""))
            Toast.makeText(o.getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        
        o.stopPlayer();
    }
    
    /**
     * Parses the bridge's JSON into fields and hands the url to the VideoView, whose preparation
     * later triggers onPrepared. The keys are id, url, autoplay, isAdOrPresenterVideo,
     * clickThroughUrl, clickTracking, startTime and endTime. The dialog and ticker start before
     * parsing, so after a parse error stopPlayer removes both again.
     */
    public final void loadVideo(final String videoInfoJson)
    {
        try
        {
            adLabel.setVisibility(View.GONE);
            showLoadingDialog();
            
            // Removing before posting keeps a single ticker chain when one video replaces another.
            handler.removeCallbacks(progressTicker);
            handler.post(progressTicker);
            
            videoInfo = new JSONObject(videoInfoJson);
            
            if (videoInfo.isNull("id"))
                videoId = null;
            else
                videoId = videoInfo.getString("id");
            
            if (videoInfo.isNull("url"))
                videoUrl = null;
            else
                videoUrl = videoInfo.getString("url");
            
            // A missing autoplay value defaults to true, and a missing ad flag defaults to false.
            if (videoInfo.isNull("autoplay"))
                autoplay = true;
            else
                autoplay = videoInfo.getBoolean("autoplay");
            
            if (videoInfo.isNull("isAdOrPresenterVideo"))
                isAdVideo = false;
            else
                isAdVideo = videoInfo.getBoolean("isAdOrPresenterVideo");
            
            if (videoInfo.isNull("clickThroughUrl"))
                clickThroughUrl = null;
            else
                clickThroughUrl = videoInfo.getString("clickThroughUrl");
            
            if (videoInfo.isNull("clickTracking"))
                clickTrackingUrl = null;
            else
                clickTrackingUrl = videoInfo.getString("clickTracking");
            
            // The checks later use > 0, so a start time of 0 also skips the seek and an end time
            // of 0 sets no limit.
            if (videoInfo.isNull("startTime"))
                startTimeMs = -1;
            else
                startTimeMs = videoInfo.getDouble("startTime") * 1000;
            
            if (videoInfo.isNull("endTime"))
                endTimeMs = -1;
            else
                endTimeMs = videoInfo.getDouble("endTime") * 1000;
            
            // Re-arms the "started" event and the end-time check for the new video.
            notYetStarted = true;
            
            // Ads get no media controller; taps on the video then open the click-through prompt
            // instead of controls.
            if (isAdVideo)
                videoView.setMediaController(null);
            else
                videoView.setMediaController(mediaController);
            
            videoView.setVideoPath(videoUrl);
        }
        catch (final JSONException e)
        {
            // Both catches print the error and stop the player, which also dismisses the loading
            // dialog.
            e.printStackTrace();
            stopPlayer();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
            stopPlayer();
        }
    }
    
    public final void togglePlayback()
    {
        if (videoView.isPlaying())
            videoView.pause();
        else
            videoView.start();
    }
    
    /**
     * Binds the views and listeners, configures the WebView and loads the player page. This runs
     * on every start, so the controller, listeners and bridge are created again each time.
     */
    @SuppressLint("NewApi")
    @Override
    public void onStart()
    {
        super.onStart();
        // The loading dialog shows before the page loads. It closes on prepare, on cancel or on
        // stop.
        showLoadingDialog();
        
        videoView = (VideoView) rootView.findViewById(R.id.videoView);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(final View v, final MotionEvent event)
            {
                // Only a completed tap counts. For a normal video it toggles the controller; for
                // an ad with a click-through URL it asks whether to leave, and
                // ClickThroughListener handles "Ja".
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (!isAdVideo)
                    {
                        if (mediaController.isShown())
                            mediaController.hide();
                        else
                            mediaController.show();
                    }
                    else
                    {
                        if (clickThroughUrl != null && !clickThroughUrl.equals(""))
                        {
                            final AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                            adb.setPositiveButton("Ja", new ClickThroughListener(VideoPlayerFragment.this));
                            adb.setNegativeButton("Nein", new NoOpClickListener());
                            adb.setMessage("Möchten Sie auf die Website unseres Werbepartners wechseln?");
                            adb.setTitle("");
                            adb.show();
                        }
                    }
                }
                
                // Returning true consumes every touch event, including those that are not
                // ACTION_UP.
                return true;
            }
        });
        
        mediaController = new MediaController(getActivity());
        mediaController.setMediaPlayer(videoView);
        
        adLabel = (TextView) rootView.findViewById(R.id.adLabel);
        adLabel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/ORFUniversalBasicTX_A_Regular.ttf"));
        
        ((RelativeLayout) rootView.findViewById(R.id.willVisibleTouch)).setOnTouchListener(new View.OnTouchListener()
        {
            // This overlay toggles controls only for normal videos; taps during an ad are consumed
            // without a prompt.
            public boolean onTouch(final View v, final MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (!isAdVideo)
                    {
                        if (mediaController.isShown())
                            mediaController.hide();
                        else
                            mediaController.show();
                    }
                }
                
                return true;
            }
        });
        
        webView = (WebView) rootView.findViewById(R.id.playerWebView);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new PlayerWebViewClient());
        // Exposes PlayerJsBridge to page scripts under the name orfonapp.
        webView.addJavascriptInterface(new PlayerJsBridge(), "orfonapp");
        final WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        
        webViewSettings.setDomStorageEnabled(true);
        // With the cache disabled, the player page is fetched fresh each time.
        webViewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        // A missing string argument becomes null, which moves the URL choice further down the
        // chain. Without any arguments, the fields keep their "" defaults, so the segment branch
        // is taken with an empty id.
        if (getArguments() != null)
        {
            playerParams = getArguments().getString("params");
            segmentId = getArguments().getString("segmentId");
            episodeId = getArguments().getString("episodeId");
            videoParams = getArguments().getString("vidParams");
            
            // A parentType of 1 sets parentFragment even when inStoryPackage is false, but
            // container and thread choices still follow inStoryPackage.
            if (getArguments().getInt("parentType") == 1)
            {
                parentFragment = (StoryFragment) VideoPlayerFragment.this.getParentFragment();
            }
        }
        
        // The base URL and the chosen id or parameter string are handed to
        // Dispatcher.appendAndLoadUrl, which receives the WebView to load into.
        if (segmentId != null)
        {
            final String url = "https://news.example/static/newsapp/android-video-fullscreen.html#/segment/";
            Dispatcher.appendAndLoadUrl(new StringBuilder(url), segmentId, webView);
        }
        else if (episodeId != null)
        {
            final String url = "https://news.example/static/newsapp/android-video-fullscreen.html#/episode/";
            Dispatcher.appendAndLoadUrl(new StringBuilder(url), episodeId, webView);
        }
        else if (videoParams != null)
        {
            final String url = "https://news.example/static/newsapp/android-video-fullscreen.html#";
            Dispatcher.appendAndLoadUrl(new StringBuilder(url), videoParams, webView);
        }
        else
        {
            final String url = "https://news.example/static/newsapp/android-video-fullscreen.html#";
            Dispatcher.appendAndLoadUrl(new StringBuilder(url), playerParams, webView);
        }
    }
    
    /**
     * Page JavaScript calls these methods on a WebView background thread. The methods that change
     * playback post their work to the UI thread of the host chosen by inStoryPackage, while the
     * getters read the VideoView directly.
     */
    public final class PlayerJsBridge
    {
        @JavascriptInterface
        public void changeVideo(final String vsn)
        {
            if (inStoryPackage)
                parentFragment.getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadVideo(vsn);
                    }
                });
            else
                storyScreen.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadVideo(vsn);
                    }
                });
        }
        
        @JavascriptInterface
        public String getAdvertisingId()
        {
            // Returns the advertising id stored on the app as is.
            return app.advertisingId;
        }
        
        @JavascriptInterface
        public int getVideoDuration()
        {
            // Returns whole seconds, truncated: 95800 ms gives 95.
            return videoView.getDuration() / 1000;
        }
        
        @JavascriptInterface
        public int getVideoPosition()
        {
            return videoView.getCurrentPosition() / 1000;
        }
        
        @JavascriptInterface
        public boolean isPaused()
        {
            return videoView.isPlaying() == false;
        }
        
        @JavascriptInterface
        public void quitPlayer(final String msg)
        {
            if (inStoryPackage)
                parentFragment.getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        quitWithMessage(VideoPlayerFragment.this, msg);
                    }
                });
            else
                storyScreen.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        quitWithMessage(VideoPlayerFragment.this, msg);
                    }
                });
        }
        
        @JavascriptInterface
        public void renderTech(final String vsn)
        {
            if (inStoryPackage)
                parentFragment.getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadVideo(vsn);
                    }
                });
            else
                storyScreen.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadVideo(vsn);
                    }
                });
        }
        
        @JavascriptInterface
        public void togglePlay()
        {
            if (inStoryPackage)
                parentFragment.getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        togglePlayback();
                    }
                });
            else
                storyScreen.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        togglePlayback();
                    }
                });
        }
    }
    
    /**
     * Runs once the VideoView's media is ready. With a positive start time it seeks first and
     * delays init, dialog dismissal, start and revealing the container until the seek completes;
     * otherwise it does these at once.
     */
    @Override
    public void onPrepared(final MediaPlayer mp)
    {
        mediaPlayer = mp;
        
        if (startTimeMs > 0)
        {
            mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener()
            {
                @Override
                public void onSeekComplete(final MediaPlayer mp)
                {
                    // The one-shot listener removes itself, so later seeks, for example from the
                    // controller, do not rerun startup.
                    mediaPlayer.setOnSeekCompleteListener(null);
                    
                    if (!initSent)
                    {
                        webView.loadUrl("javascript:oon.pubsub.publish('init." + jsStringContent(videoId) + "');");
                        initSent = true;
                    }
                    if (loadingDialog != null) loadingDialog.dismiss();
                    
                    // Without autoplay, show(0) keeps the controller visible until it is hidden,
                    // so the user can start playback.
                    if (autoplay)
                        videoView.start();
                    else
                        mediaController.show(0);
                    
                    if (inStoryPackage)
                        parentFragment.playerContainer.setVisibility(View.VISIBLE);
                    else
                        storyScreen.playerContainer.setVisibility(View.VISIBLE);
                }
            });
            
            // The cast to int drops fractional milliseconds.
            videoView.seekTo((int) startTimeMs);
        }
        else
        {
            if (loadingDialog != null) loadingDialog.dismiss();
            
            if (!initSent)
            {
                webView.loadUrl("javascript:oon.pubsub.publish('init." + jsStringContent(videoId) + "');");
                initSent = true;
            }
            
            if (autoplay)
                videoView.start();
            else
                mediaController.show(0);
            
            if (inStoryPackage)
                parentFragment.playerContainer.setVisibility(View.VISIBLE);
            else
                storyScreen.playerContainer.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Runs when the video ends naturally and when the ticker passes the end time. It hides the ad
     * label, stops the ticker and publishes "ended".
     */
    @Override
    public void onCompletion(final MediaPlayer mp)
    {
        adLabel.setVisibility(View.GONE);
        
        handler.removeCallbacks(progressTicker);
        webView.loadUrl("javascript:oon.pubsub.publish('ended." + jsStringContent(videoId) + "');");
    }
    
    private static String jsStringContent(final String value)
    {
        if (value == null) return "null";
        final StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            final char c = value.charAt(i);
            if ((c < 128 && Character.isLetterOrDigit(c)) || c == '-' || c == '_' || c == '.')
                sb.append(c);
            else
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
        }
        return sb.toString();
    }
    
    /**
     * Replaces any existing dialog with a new indeterminate one over storyScreen, even inside a
     * story package. Cancelling it stops the player.
     */
    public final void showLoadingDialog()
    {
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        
        loadingDialog = ProgressDialog.show(storyScreen, "", "Video wird geladen", true);
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(final DialogInterface dialog)
            {
                stopPlayer();
            }
            
        });
    }
}
