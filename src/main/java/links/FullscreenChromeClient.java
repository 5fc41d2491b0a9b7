/*
 * WebView calls onShowCustomView when page video goes full screen and onHideCustomView when it
 * leaves, and the two methods undo each other step by step. They share customView and
 * customViewCallback, which are always set together and cleared together, while isFullscreen keeps
 * the same state for other code to read. The public fields must be set before the first show,
 * either by the four-argument constructor or by hand after the empty one.
 */
package links;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import at.orf.news.NewsApp;

import java.util.ArrayList;

/**
 * Shows a page's video full screen: the page's custom view goes into the fullscreen container
 * while the other views are hidden, and back again when it ends.
 */
public class FullscreenChromeClient extends WebChromeClient {

    /** The window flags of a fullscreen video: immersive, no status or navigation bar. */
    public static final int IMMERSIVE_FULLSCREEN = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public boolean isFullscreen;
    public boolean lockOrientation;
    public Activity activity;
    public NewsApp app;
    public ArrayList<View> hiddenViews;
    public FrameLayout fullscreenContainer;
    public WebView webView;

    private View customView;
    private CustomViewCallback customViewCallback;

    public FullscreenChromeClient() {
    }

    public FullscreenChromeClient(Activity activity, ArrayList<View> hiddenViews, FrameLayout fullscreenContainer, WebView webView) {
        this.activity = activity;
        this.app = (NewsApp) activity.getApplication();
        this.hiddenViews = hiddenViews;
        this.fullscreenContainer = fullscreenContainer;
        this.webView = webView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one custom view at a time: a second request is refused at once by telling its
        // callback the view is hidden, and the first stays in place.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        // Null entries in hiddenViews are skipped.
        for (View hidden : hiddenViews) {
            if (hidden != null)
                hidden.setVisibility(View.GONE);
        }
        fullscreenContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenContainer.setVisibility(View.VISIBLE);
        // Replaces all system UI flags with the immersive set; onHideCustomView sets them back to
        // none rather than to their earlier value.
        activity.getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FULLSCREEN);
        // With lockOrientation the screen turns to either landscape by the sensor; hiding resets
        // to unspecified, not to any earlier request.
        if (lockOrientation)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        isFullscreen = true;
    }

    @Override
    public void onHideCustomView() {
        // Without a shown view there is nothing to undo, so a second hide does nothing.
        if (customView == null)
            return;
        fullscreenContainer.removeView(customView);
        fullscreenContainer.setVisibility(View.GONE);
        // Every listed view becomes VISIBLE, whatever its visibility was before the show.
        for (View hidden : hiddenViews) {
            if (hidden != null)
                hidden.setVisibility(View.VISIBLE);
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        if (lockOrientation)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // WebView is told the view is gone before the fields are cleared. Clearing them lets the
        // next show pass the check at the top.
        customViewCallback.onCustomViewHidden();
        customView = null;
        customViewCallback = null;
        isFullscreen = false;
    }
}
