/*
 * Shows a single web page, taken from the launching intent's "url" extra, inside a WebView under a
 * collapsing app bar, with back, share and open-in-browser buttons. onCreate builds the views,
 * configures the WebView and its clients, sets a site-version cookie and loads the page with the
 * consent notice turned off by a query parameter. After each page load the WebView client injects
 * the Didomi consent script, while every further link tap is handed to LinkClickListener instead
 * of loading in place. The lifecycle methods pause audio and video through JavaScript, and back
 * presses leave fullscreen video before stepping back through history.
 */
package at.orf.news.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.orf.news.NewsApp;
import at.orf.news.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

import java.util.ArrayList;

import app.norsania.listeners.JsResultCallback;

import links.FullscreenChromeClient;
import links.LinkClickListener;

@SuppressLint("SetJavaScriptEnabled")
public class WebPreview
  extends Activity
  implements AppBarLayout.OnOffsetChangedListener
{
  public String url;
  public WebView webView;
  public NewsApp app;
  public View openButton;
  public View backButton;
  /**
   * Points to this activity so the anonymous listeners can pass it on without writing
   * WebPreview.this.
   */
  public WebPreview preview;
  /**
   * Stays null unless fullscreen video is enabled, so every use checks for null first.
   */
  public FullscreenChromeClient chromeClient;
  
  public FloatingActionButton shareButton;
  
  @Override
  public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
  {
    // The bar is fully collapsed when the offset's magnitude equals its height, for example height
    // 300 and offset -300, and the share button is hidden only then.
    if (this.appBarLayout.getHeight() == Math.abs(verticalOffset)) {
      this.shareButton.hide();
    } else {
      this.shareButton.show();
    }
  }
  
  public AppBarLayout appBarLayout;
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    this.preview = this;
    
    this.app = ((NewsApp)getApplication());
    
    setContentView(R.layout.webpreview);
    
    overridePendingTransition(R.anim.fadein, R.anim.hold);
    
    this.appBarLayout = ((AppBarLayout)findViewById(R.id.appbar));
    this.appBarLayout.addOnOffsetChangedListener(this);
    
    // Without app state the activity closes at once, after the layout and the offset listener are
    // set but before the WebView is configured.
    if (this.app.appState == null) {
      finish();
      return;
    }
    if (this.app.getScreenWidth() > 0)
    {
      RelativeLayout layout = (RelativeLayout)findViewById(R.id.appbar_image);
      ViewGroup.LayoutParams laLayoutParams = layout.getLayoutParams();
      // Gives the header a 3:2 shape from the screen width; a width of 1080 gives a height of 720.
      laLayoutParams.height = Math.round(this.app.getScreenWidth() / 3 * 2);
      layout.setLayoutParams(laLayoutParams);
    }
    
    this.url = getIntent().getExtras().getString("url");
    
    this.webView = ((WebView)findViewById(R.id.webpreview_wv));
    this.webView.setBackgroundColor(Color.parseColor("#f0f1f4"));
    if (this.app.hardwareAcceleration) {
      this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
    if (this.app.fullscreenVideoEnabled)
    {
      // These views are hidden while a video plays fullscreen in the overlay layer.
      ArrayList<View> hideAtFullscreen = new ArrayList<>();
      hideAtFullscreen.add(findViewById(R.id.appbar));
      hideAtFullscreen.add(findViewById(R.id.webpreview_wv));
      hideAtFullscreen.add(findViewById(R.id.webpreview_share_fab));
      this.chromeClient = new FullscreenChromeClient(this.preview,
        hideAtFullscreen,
        (FrameLayout)findViewById(R.id.webpreview_fullscreen_layer), this.webView);
      
      this.webView.setWebChromeClient(this.chromeClient);
    }
    this.webView.setWebViewClient(new WebViewClient()
    {
      
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
        // Returning true keeps the WebView from navigating itself, so each link tapped in the page
        // goes through LinkClickListener instead.
        new LinkClickListener(4, WebPreview.this.app, WebPreview.this.preview, url, null, -1, false, false, false, null, -1).onClick(null);
        
        return true;
      }
      
      
      public void onPageStarted(WebView view, String url, Bitmap favicon)
      {
        super.onPageStarted(view, url, favicon);
        
        ((TextView)WebPreview.this.findViewById(R.id.webpreview_url)).setText(url);
      }
      
      
      
      
      
      public void onPageFinished(WebView view, String url)
      {
        ((ProgressBar)WebPreview.this.findViewById(R.id.webpreview_progressbar)).setVisibility(View.GONE);
        try
        {
          // Once loading finishes, the consent SDK's script is run in the page with German as the
          // language; if the SDK is not ready, the exception is printed and the page stays without
          // it.
          if (app.didomiEnabled) {
            Didomi didomi = Didomi.getInstance();
            
            didomi.updateSelectedLanguage("de");
            String js = Didomi.getInstance().getJavaScriptForWebView();
            
            webView.evaluateJavascript(js, new JsResultCallback());
          }
        } catch (DidomiNotReadyException e) {
          e.printStackTrace();
        }
        
        ((TextView)WebPreview.this.findViewById(R.id.webpreview_url)).setText(url);
        // This runs on every finished load, together with LOAD_NO_CACHE in the settings.
        view.clearCache(true);
      }
    });
    
    WebSettings ws = this.webView.getSettings();
    ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
    ws.setJavaScriptEnabled(true);
    ws.setDomStorageEnabled(true);
    // Pinch zoom stays available, but from API 11 the on-screen zoom buttons are hidden.
    ws.setBuiltInZoomControls(true);
    if (this.app.sdkVersion >= 11) {
      ws.setDisplayZoomControls(false);
    }
    ws.setSupportZoom(true);
    ws.setUseWideViewPort(true);
    ws.setLoadWithOverviewMode(true);
    this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    
    if (this.app.sdkVersion >= 17) {
      ws.setMediaPlaybackRequiresUserGesture(false);
    }
    if (app.webDebuggingEnabled) {
      WebView.setWebContentsDebuggingEnabled(true);
    }
    
    // Screens narrower than 600dp get the light site version through a cookie and wider ones get
    // the full version; the cookie is set before loadUrl so the first request carries it.
    if (app.getScreenWidthDp() < 600) {
      this.app.cookieManager.setCookie(this.url, "siteversion=light; domain=.news.example; path=/; expires=Wed, 04-May-2036 09:29:39 GMT;");
    } else {
      this.app.cookieManager.setCookie(this.url, "siteversion=full; domain=.news.example; path=/; expires=Wed, 04-May-2036 09:29:39 GMT;");
    }
    // Flushing cookies requires API 21
    if (this.app.sdkVersion >= 21) {
      this.app.cookieManager.flush();
    }
    // The consent notice switch is joined with "&" if the URL already has a query and with "?"
    // otherwise, so a URL without a query becomes url?didomiConfig.notice.enable=false.
    if (this.url.contains("?"))
    {
      this.webView.loadUrl(this.url + "&didomiConfig.notice.enable=false");
    }
    else
    {
      this.webView.loadUrl(this.url + "?didomiConfig.notice.enable=false");
    }
    
    this.backButton = findViewById(R.id.webpreview_back);
    this.backButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        WebPreview.this.finish();
      }
    });
    
    this.shareButton = ((FloatingActionButton)findViewById(R.id.webpreview_share_fab));
    this.shareButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, WebPreview.this.webView.getTitle());
        // Both spellings of the consent parameter added above are removed, so the shared link
        // matches the page's own address.
        share.putExtra(Intent.EXTRA_TEXT, WebPreview.this.webView.getUrl()
                .replace("?didomiConfig.notice.enable=false", "")
                .replace("&didomiConfig.notice.enable=false", ""));
        
        share.setType("text/plain");
        WebPreview.this.startActivity(Intent.createChooser(share, "Story teilen"));
      }
    });
    
    this.openButton = findViewById(R.id.webpreview_open_browser);
    this.openButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        Intent view;
        try
        {
          // If the current URL can't be turned into an intent, the site's home page is opened
          // instead.
          view = new Intent(Intent.ACTION_VIEW, Uri.parse(WebPreview.this.webView.getUrl()));
        } catch (Exception e) {
          view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example"));
        }
        
        WebPreview.this.startActivity(view);
      }
    });
  }
  
  @Override
  public final void onBackPressed()
  {
    // Back first leaves fullscreen video, then goes back in WebView history, and closes the
    // activity only when there is no history left.
    if ((this.chromeClient != null) && (this.chromeClient.isFullscreen)) {
      this.chromeClient.onHideCustomView();
    } else if (this.webView.canGoBack()) {
      this.webView.goBack();
    } else {
      finish();
    }
  }
  
  @Override
  public final void onDestroy()
  {
    try {
      if (this.webView != null)
      {
        // Audio and then video elements are paused before the page is replaced with about:blank;
        // any error is printed, and super.onDestroy still runs.
        this.webView.loadUrl("javascript: var audios = document.getElementsByTagName('audio'); i = audios.length; while (i--) { audios[i].pause(); }");
        
        this.webView.loadUrl("javascript: var videos = document.getElementsByTagName('video'); i = videos.length; while (i--) { videos[i].pause(); }");
        
        this.webView.loadUrl("about:blank");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroy();
  }
  
  @Override
  public final void onPause()
  {
    try
    {
      // Media is paused by script before webView.onPause(), and errors are ignored so that
      // super.onPause() always runs.
      this.webView.loadUrl("javascript: var audios = document.getElementsByTagName('audio'); i = audios.length; while (i--) { audios[i].pause(); }");
      
      this.webView.loadUrl("javascript: var videos = document.getElementsByTagName('video'); i = videos.length; while (i--) { videos[i].pause(); }");
      
      this.webView.onPause();
    }
    catch (Exception localException) {}
    
    super.onPause();
    overridePendingTransition(R.anim.stay, R.anim.fadeout);
  }
  
  
  @Override
  public final void onResume()
  {
    super.onResume();
    // The null check covers an activity that finished early in onCreate.
    if (this.webView != null) {
      this.webView.onResume();
    }
  }
  
  @Override
  public final void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    // The immersive flags are set again whenever the window regains focus while a custom view is
    // fullscreen.
    if (hasFocus) {
      try
      {
        // Keep immersive fullscreen while a custom view is shown
        if ((this.chromeClient != null) && (this.chromeClient.isFullscreen)) {
          getWindow().getDecorView().setSystemUiVisibility(FullscreenChromeClient.IMMERSIVE_FULLSCREEN);
        }
      } catch (Exception localException) {}
    }
  }
}
