/*
 * Renders one story of a grid package into a WebView and routes every link the page follows.
 * onCreate reads the package and story indexes from the arguments, and onCreateView picks the
 * StoryItem from app.gridData and calls renderStory. renderStory fills a Mustache template from
 * the assets, installs the link router and the WebView settings, exposes JsBridge to page scripts
 * and loads the HTML. Links to other stories of the same package move the StoryScreen pager, while
 * other links open app screens, external apps or a generic view intent. onDestroy tells the page
 * it has disappeared and pauses the WebView.
 */
package app.story;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import at.orf.news.NewsApp;
import at.orf.news.R;
import at.orf.news.activities.StoryScreen;
import at.orf.news.activities.VideoPlayerOonMedia;
import at.orf.news.activities.WeatherScreen;
import at.orf.news.activities.WebPreview;
import at.orf.news.activities.WebViewScreen;
import at.orf.news.views.NestedScrollWebView;

import model.StoryItem;
import subgrid.SubgridItem;

import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class StoryFragment extends Fragment {

  public ViewGroup rootView;
  public NestedScrollWebView webView;
  public ProgressBar progressBar;
  public NewsApp app;
  public StoryItem story;
  public boolean isBlog = false;
  public StoryScreen storyScreen;

  /**
   * Index into app.gridData.packages. With storyIndex it selects the story in onCreateView, and it
   * selects the subgrid and allowed URLs in renderStory.
   */
  public int gridPackageIndex;
  public int storyIndex;
  /**
   * Read from the arguments. The value "teaser" makes onCreateView show the package's mainStory
   * instead of stories[storyIndex].
   */
  public String storyType;
  /**
   * Written from page JavaScript through JsBridge.setPagingLock.
   */
  public boolean pagingLocked = false;
  /**
   * These three are filled by JsBridge.openInlinePlayerWindow when the page asks for an inline
   * player.
   */
  public FragmentManager childFragmentManager;
  public VideoPlayerFragment playerFragment;
  public View playerContainer;

  /**
   * Formats a millisecond epoch timestamp as day.month.four-digit-year in the device's default
   * time zone. A new formatter is built on each call, so no SimpleDateFormat instance is shared.
   */
  public static String formatDate(long timestamp){
    java.util.Date date = new java.util.Date(timestamp);
    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
    String formattedDate = sdf.format(date);
    return formattedDate;
  }

  /**
   * Returns true when the URL's host equals one of hosts, ignoring case. Subdomains match only if
   * they are listed themselves, and URIs without a host, such as mailto links, give false.
   */
  private static boolean hostIs(String url, String... hosts) {
    String host = Uri.parse(url).getHost();
    if (host == null) {
      return false;
    }
    for (String h : hosts) {
      if (h.equalsIgnoreCase(host)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Does nothing for a null story. Uses the blog template when story.format is "Blog" and the
   * story template otherwise. Any exception inside the try, such as a missing asset or an index
   * past the package's stories, is printed and only hides the progress bar, so the WebView stays
   * empty.
   */
  @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
  @SuppressWarnings("deprecation")
  public final void renderStory(final StoryItem story) {
    if(story != null){
      if(story.format.equals("Blog")){
        isBlog = true;
      } else {
        isBlog = false;
      }
      try {
        InputStream inputStream;
        if(isBlog){
            inputStream = getResources().getAssets().open("blog_template");
        } else {
          inputStream = getResources().getAssets().open("story_template_old");
        }
        String templateData = NewsApp.readStream(inputStream);
        inputStream.close();
        Template template = Mustache.compiler().compile(templateData);

        // values feeds the template. allowedUrls is captured by the link router below, and its
        // order matters: index 0 is the package's mainStory URL, index k+1 is the URL of
        // stories[k], and the router uses that index as the pager item.
        final HashMap<String, Object> values = new HashMap<>();
        final ArrayList<SubgridItem> subgridItems = new ArrayList<>();
        final ArrayList<String> allowedUrls = new ArrayList<>();

        if(!isBlog) {
          // The image title is story.title only when a headline exists and the type isn't teaser;
          // otherwise it stays empty, while "title" below takes the headline when there is one.
          String title = "";
          if (story.getHeadline() != null && !story.getType().equals("teaser")) {
            title = story.title;
          }
          // Every asset URL carries the same ?v= suffix from app.getStaticVersion(), so a new
          // static version produces new URLs that are not served from cache.
          values.put("staticVersion", "?v=" + app.getStaticVersion());
          values.put("cssurl", "https://broadcaster.example/mojo.compressed/1_4_1/news/news/app-android.css?v=" + app.getStaticVersion());
          values.put("jsurl", "https://broadcaster.example/static/newsapp/app.js?v=" + app.getStaticVersion());
          // The body class is the story type plus app-android, plus external when an external tag
          // exists. For example, type "teaser" with a tag gives "teaser app-android external".
          String storyWrapperClass = story.getType() + " app-android";
          if(story.getExternalTag() != null){
            storyWrapperClass = storyWrapperClass + " external";
          }
          values.put("extraBodyClass", storyWrapperClass);
          values.put("storyWrapperClass", story.getType());
          values.put("image", story.image);
          values.put("titleInImage", title);
          values.put("title", (story.getHeadline() != null) ? story.getHeadline() : story.title);
          values.put("teaser", story.getTeaser() != null ? story.getTeaser() : "");
          values.put("content", story.content);
          values.put("bylineHtml", story.bylineHtml);
          // The publish date appears only when the dateline isn't hidden and the story isn't a
          // teaser.
          if(!story.hideDateline){
            if(!story.getType().equals("teaser")){
              values.put("publishDate", formatDate(story.getDate()));
            }
          }
          if(story.getType().equals("teaser")){
            // Teasers link to the package's first story. An empty stories list throws here, and
            // the catch below handles it.
            values.put("readMore", app.gridData.packages.get(gridPackageIndex).stories.get(0).getUrl());
          }
          // The breaking-news tag still adds the external body class above, but it doesn't set
          // isExternal, href or displayTag.
          if(story.getExternalTag() != null && !story.getExternalTag().equals("++ BREAKING NEWS ++")){
            values.put("isExternal", true);
            values.put("href", story.getUrl());
            values.put("displayTag", story.getExternalTag());
          }
          values.put("subgrid", true);

          // One subgrid slot is added for each package story except the one shown, and one for
          // each related story. For example, four stories with storyIndex 1 and two related
          // stories give five slots.
          allowedUrls.add(app.gridData.packages.get(gridPackageIndex).mainStory.getUrl());
          for(int i = 0; i < app.gridData.packages.get(gridPackageIndex).stories.size(); i++){
            if(i != storyIndex){
              subgridItems.add(new SubgridItem(21));
            }
            allowedUrls.add(app.gridData.packages.get(gridPackageIndex).stories.get(i).getUrl());
          }
          for(int i = 0; i < app.gridData.packages.get(gridPackageIndex).relatedStories.size(); i++){
            subgridItems.add(new SubgridItem(21));
          }
          values.put("subgridItems", subgridItems);
        } else {
          // The blog branch shares the asset keys and adds the live-blog script, reload URL,
          // envelope URL and archive flag. It builds the subgrid and allowed URLs exactly as the
          // story branch does.
          values.put("staticVersion", "?v=" + app.getStaticVersion());
          values.put("cssurl", "https://broadcaster.example/mojo.compressed/1_4_1/news/news/app-android.css?v=" + app.getStaticVersion());
          values.put("jsurl", "https://broadcaster.example/static/newsapp/app.js?v=" + app.getStaticVersion());
          values.put("blogjsurl", "https://broadcaster.example/static/newsapp/app-liveblog.js?v=" + app.getStaticVersion());
          values.put("blogReloadUrl", story.blogReloadUrl);
          values.put("blogEnvelopeUrl", story.blogEnvelopeUrl);
          values.put("blogIsArchived", story.blogArchived);
          // openerHTML is left out when it is null or empty, so the template's opener section is
          // not rendered.
          if(story.getOpenerHtml() != null && !story.getOpenerHtml().equals("")){
            values.put("openerHTML", story.getOpenerHtml());
          }
          String storyWrapperClass = story.getType() + " app-android";
          if(story.getExternalTag() != null){
            storyWrapperClass = storyWrapperClass + " external";
          }
          values.put("extraBodyClass", storyWrapperClass);
          values.put("keyword", story.getKeyword());
          values.put("title", (story.getHeadline() != null) ? story.getHeadline() : story.title);
          values.put("teaser", story.getTeaser() != null ? story.getTeaser() : "");
          values.put("content", story.content);
          // envelopes and html are set only when envelope HTML exists; otherwise the template's
          // envelope section stays off.
          if(story.envelopesHtml != null){
            values.put("envelopes", true);
            values.put("html", story.envelopesHtml);
          }
          // The message class is empty when the old-envelopes message should show and "hidden"
          // otherwise.
          if(story.showOldEnvelopesMessage){
            values.put("oldEnvelopesMessageClass", "");
          } else {
            values.put("oldEnvelopesMessageClass", "hidden");
          }
          if(story.getExternalTag() != null && !story.getExternalTag().equals("++ BREAKING NEWS ++")){
            values.put("isExternal", true);
            values.put("href", story.getUrl());
            values.put("displayTag", story.getExternalTag());
          }
          values.put("subgrid", true);

          allowedUrls.add(app.gridData.packages.get(gridPackageIndex).mainStory.getUrl());
          for(int i = 0; i < app.gridData.packages.get(gridPackageIndex).stories.size(); i++){
            if(i != storyIndex){
              subgridItems.add(new SubgridItem(21));
            }
            allowedUrls.add(app.gridData.packages.get(gridPackageIndex).stories.get(i).getUrl());
          }
          for(int i = 0; i < app.gridData.packages.get(gridPackageIndex).relatedStories.size(); i++){
            subgridItems.add(new SubgridItem(21));
          }
          values.put("subgridItems", subgridItems);
        }

        String data = template.execute(values);

        // Only blogs get StoryChromeClient. Together with setSupportMultipleWindows below, this
        // sends blog popups to StoryWebClient.
        if(!isBlog){
          webView.setWebChromeClient(new WebChromeClient());
        } else {
          webView.setWebChromeClient(new StoryChromeClient(this, story));
        }
        webView.setWebViewClient(new WebViewClient() {
          @Override
          public void onLoadResource(WebView myWebView, String url) {
          }

          @Override
          public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
          }

          // Routes every navigation the page starts. Each path returns true, so the WebView never
          // leaves the rendered story on its own. Rules are checked in order and the first match
          // wins, so a new rule must go before any broader pattern that would also catch its URLs.
          @Override
          public boolean shouldOverrideUrlLoading(WebView myWebView, String url) {
            // links to stories of the same package just switch the pager page
            for (int i = 0; i < allowedUrls.size(); i++) {
              if (url.equals(allowedUrls.get(i))) {
                // A link to the story already shown is not a page switch and continues to the
                // rules below. Otherwise, a match at index 2, the URL of stories[1], selects pager
                // item 2, and the link is consumed even if the activity isn't a StoryScreen.
                if (!url.equals(story.url)) {
                  FragmentActivity frag = getActivity();
                  if (frag instanceof StoryScreen) {
                    ((StoryScreen)frag).pager.setCurrentItem(i);
                  }
                  return true;
                }
              }
            }

            // A malformed URL leaves targetUrl null, which skips only the pattern checks; routing
            // continues with the later rules.
            URL targetUrl = null;
            try {
              targetUrl = new URL(url);
            } catch (MalformedURLException e) {
            }

            if (targetUrl != null) {
              // app.urlPatterns are regexes matched against the whole path only, not the host or
              // query. The first match opens the URL in WebViewScreen.
              if (app.urlPatterns != null && app.urlPatterns.size() > 0) {
                for (int i = 0; i < app.urlPatterns.size(); i++) {
                  if (Pattern.matches(app.urlPatterns.get(i), targetUrl.getPath())) {
                    Intent myIntent = new Intent(getActivity(), WebViewScreen.class);
                    Bundle params = new Bundle();
                    params.putString("url", NewsApp.prepareUrl(url));
                    // Landscape implies fullscreen, and fullscreen=true forces fullscreen even in
                    // portrait. For example, a URL with only "fullscreen=true" opens in portrait
                    // and fullscreen.
                    if(url.contains("orientation=landscape")){
                      params.putString("orientation", "landscape");
                      params.putBoolean("fullscreen", true);
                    } else {
                      params.putString("orientation", "portrait");
                      params.putBoolean("fullscreen", false);
                    }
                    if(url.contains("fullscreen=true")){
                      params.putBoolean("fullscreen", true);
                    }
                    myIntent.putExtras(params);
                    startActivity(myIntent);

                    return true;
                  }
                }
              }
            }

            // Any http or https URL under /wahl/ on the broadcaster domain, bare or with one
            // subdomain label, opens in WebViewScreen with the same orientation and fullscreen
            // rules.
            if(Pattern.matches("https?://([a-zA-Z0-9\\-]*\\.)?broadcaster\\.example/wahl/.*", url)){
              Intent myIntent = new Intent(getActivity(), WebViewScreen.class);
              Bundle params = new Bundle();
              params.putString("url", NewsApp.prepareUrl(url));

              if(url.contains("orientation=landscape")){
                params.putString("orientation", "landscape");
                params.putBoolean("fullscreen", true);
              } else {
                params.putString("orientation", "portrait");
                params.putBoolean("fullscreen", false);
              }
              if(url.contains("fullscreen=true")){
                params.putBoolean("fullscreen", true);
              }
              myIntent.putExtras(params);
              startActivity(myIntent);

              return true;
            }

            // MailTo splits the link into recipient, subject, body and cc for
            // app.createMailIntent.
            if (url.startsWith("mailto:")) {
              MailTo mt = MailTo.parse(url);
              Intent sendMail = app.createMailIntent(mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
              startActivity(sendMail);
              return true;
            } else if (hostIs(url, "wetter.broadcaster.example")) {
              Intent myIntent = new Intent(getActivity(), WeatherScreen.class);
              Bundle params = new Bundle();
              params.putString("url", url);
              myIntent.putExtras(params);
              startActivity(myIntent);
              return true;
            } else if (hostIs(url, "broadcaster.example", "news.broadcaster.example", "www.broadcaster.example", "iptv.broadcaster.example") && url.contains("stories") && !url.equals(story.url)) {
              Intent intent = new Intent(getActivity(), StoryScreen.class);
              Bundle bundle = new Bundle();
              bundle.putString("urlToLoad", url.replace("#/", ""));
              intent.putExtras(bundle);
              startActivity(intent);
              return true;
            } else if (hostIs(url, "sport.broadcaster.example", "www.sport.broadcaster.example") && url.contains("stories") && app.versionCode >= 8) {
              Intent intent = new Intent();
              intent.setComponent(new ComponentName("at.orf.sport", "at.orf.sport.activities.StoryScreen"));

              Bundle bundle = new Bundle();
              bundle.putString("externalCallUrlToLoad", url);
              if(url.contains("pyeongchang")){
                bundle.putString("header", "pyeongchang");
              }
              intent.putExtras(bundle);
              startActivity(intent);
              return true;
            } else if (hostIs(url, "sport.broadcaster.example", "www.sport.broadcaster.example") && getActivity().getPackageManager().getLaunchIntentForPackage("at.orf.sport") != null) {
              startActivity(getActivity().getPackageManager().getLaunchIntentForPackage("at.orf.sport"));
              return true;
            } else if (url.contains("tvthek.broadcaster.example/live/")){
              String[] explode = url.split("/");
              String liveId = explode[explode.length-1];
              if(liveId.equals("")){
                liveId = explode[explode.length-2];
              }
              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tvthek://live/" + liveId));
              try {
                startActivity(intent);
              } catch (Exception e) {
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent2);
              }
              return true;
            }

            // Exactly listed excluded URLs, and /live/ pages on the main hosts, open in
            // StoryScreen with the URL unchanged.
            if (app.excludedUrls.contains(url)
                    || (hostIs(url, "broadcaster.example", "www.broadcaster.example", "news.broadcaster.example") &&
                    url.contains("/live/")
            )) {
              Intent intent = new Intent(getActivity(), StoryScreen.class);
              Bundle bundle = new Bundle();
              bundle.putString("urlToLoad", url);
              intent.putExtras(bundle);
              startActivity(intent);
              return true;
            } else if (Pattern.matches("https?://([a-zA-Z0-9\\-]*\\.)?broadcaster\\.example/.*", url)) {
              if (!url.equals(story.url)) {
                Intent intent = new Intent(getActivity(), WebPreview.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtras(bundle);
                startActivity(intent);
                return true;
              }
            }
            // Anything else goes to whatever app handles ACTION_VIEW. A failure, such as no
            // handler, is ignored and the link still counts as handled.
            try {
              Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
              startActivity(myIntent);
            } catch ( Exception e ) {
            }

            return true;
          }

        });

        // The template loads scripts from jsurl, so JavaScript must be on. Multiple windows are
        // enabled only for blogs, which is what sends window.open calls to
        // StoryChromeClient.onCreateWindow.
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        if(isBlog) {
          webSettings.setSupportMultipleWindows(true);
        }
        // Lets page media start without a tap; this setter exists only from API 17.
        if (app.sdkVersion >= 17) {
          webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        if (app.sdkVersion >= 9) {
          webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }


        // The bridge is added before loadDataWithBaseURL so that scripts in this load can find it
        // under the given name.
        webView.addJavascriptInterface(new JsBridge(getActivity()), "orfonapp");

        // This static switch affects every WebView in the process, not just this one.
        if (app.webDebuggingEnabled) {
          WebView.setWebContentsDebuggingEnabled(true);
        }

        // The story URL serves as the base URL, so relative links and assets resolve against it
        // and the page gets that origin.
        webView.loadDataWithBaseURL(story.getUrl(), data, "text/html", "utf-8", null);
      } catch (Exception e) {
        e.printStackTrace();
        progressBar.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Methods that page JavaScript can call. WebView invokes them on a background thread, so view
   * and fragment work is posted to storyScreen's UI thread.
   */
  public final class JsBridge {
    public final Activity activity;

    public JsBridge(FragmentActivity activity) {
      this.activity = activity;
    }

    /**
     * Starts the full player activity and passes the page's params string through without parsing
     * it.
     */
    @JavascriptInterface
    public void openPlayerWindow(String params) {
      Intent intent = new Intent(activity, VideoPlayerOonMedia.class);
      intent.putExtra("params", params);
      activity.startActivity(intent);
    }
    
    /**
     * Sizes the video container to the screen width at 16:9; for example, a width of 1080 gives a
     * height of ceil(607.5) = 608. It then replaces the container's content with a
     * VideoPlayerFragment carrying params, and does nothing if the layout has no container.
     * commitAllowingStateLoss keeps a call that arrives after state is saved from throwing.
     */
    @JavascriptInterface
    public void openInlinePlayerWindow(final String params) {
      storyScreen.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          playerContainer = rootView.findViewById(R.id.iframe_video_container);

          if (playerContainer != null) {
            childFragmentManager = getChildFragmentManager();
            Double videoWidth = Math.ceil(app.getScreenWidth());
            Double videoHeight = Math.ceil(app.getScreenWidth() / 16.0f * 9.0f);
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(videoWidth.intValue(), videoHeight.intValue());
            playerContainer.setLayoutParams(rlParams);
            playerFragment = new VideoPlayerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("params", params);
            bundle.putBoolean("storyPackage", true);
            playerFragment.setArguments(bundle);
            FragmentManager fm = childFragmentManager;
            fm.beginTransaction().replace(R.id.iframe_video_container, playerFragment, null)
                    .commitAllowingStateLoss();
          }
        }
      });
    }

    /**
     * Stores the lock flag on the calling thread. hideNavbar chooses whether the app bar's
     * scrolling is disabled or re-enabled on the UI thread.
     */
    @JavascriptInterface
    public void setPagingLock(boolean lock, boolean hideNavbar){
      pagingLocked = lock;
      if(hideNavbar) {
        storyScreen.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            storyScreen.disableAppBarScroll();
          }
        });
      } else {
        storyScreen.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            storyScreen.enableAppBarScroll();
          }
        });
      }
    }

  }

  /**
   * Needs arguments holding gridPackageIndex, storyIndex and storyType; missing ints read as 0 and
   * a missing type reads as null. The host activity must be a StoryScreen, or the cast throws.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    gridPackageIndex = getArguments().getInt("gridPackageIndex");
    storyIndex = getArguments().getInt("storyIndex");
    storyType = getArguments().getString("storyType");

    storyScreen = (StoryScreen)getActivity();
  }

  /**
   * app must be set before renderStory, which reads gridData and settings from it. Teasers show
   * the package's mainStory; otherwise both indexes are range-checked, and an out-of-range pair
   * gives a null story, which renderStory ignores. When gridData is null, nothing is rendered.
   */
  @SuppressLint("NewApi")
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = (ViewGroup) inflater.inflate(R.layout.story_fragment, container, false);
    webView = rootView.findViewById(R.id.web_content);
    progressBar = rootView.findViewById(R.id.progressBar);
    app = (NewsApp) getActivity().getApplication();

    if (app.gridData != null) {
      if("teaser".equals(storyType) && gridPackageIndex < app.gridData.packages.size()) {
        story = app.gridData.packages.get(gridPackageIndex).mainStory;
      } else if(gridPackageIndex < app.gridData.packages.size() && storyIndex < app.gridData.packages.get(gridPackageIndex).stories.size()){
        story = app.gridData.packages.get(gridPackageIndex).stories.get(storyIndex);
      } else {
        story = null;
      }
      renderStory(story);
    }
    return rootView;
  }

  /**
   * Fires a didDisappear event in the page, then calls WebView.onPause through reflection. Any
   * exception from either step, such as webView never having been created, is swallowed.
   */
  @Override
  public final void onDestroy() {
    super.onDestroy();

    try {
      this.webView.loadUrl("javascript: window.dispatchEvent(new CustomEvent('didDisappear'));");
      final Class<?> webViewClass = Class.forName("android.webkit.WebView");
      final Method method = webViewClass.getMethod("onPause");
      method.invoke(this.webView, (Object[]) null);
    } catch (Exception e) {

    }
  }

}
