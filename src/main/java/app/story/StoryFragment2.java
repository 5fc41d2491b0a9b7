/*
 * Shows one story in a WebView. onCreate reads the category index, story index and ticker-load
 * flag from the arguments. onCreateView looks the story up in the app's content grid and fills a
 * map with page and story values. It renders the local "story_template" asset with the template
 * engine and loads the result into a WebView set up with JavaScript, DOM storage and a
 * StoryWebViewClient. Page script calls back through StoryJsBridge to open the video player or to
 * lock paging and the action bar.
 */
package app.story;

import host.ContentHost;

import model.StoryCategory;
import model.StoryItem2;

import state.AppState;

import template.TemplateEngine;
import template.TemplateException;
import template.TemplateRenderer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import at.orf.news.NewsApp;
import at.orf.news.R;
import at.orf.news.activities.TickerScreen;
import at.orf.news.activities.VideoPlayerOonMedia;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * StoryFragment2 is responsible for displaying the contents of web-embedded stories.
 * The class loads a WebView as content view and injects the story title, content and byline
 * into an HTML template that is stored locally in the assets.
 *
 * The StoryFragment also handles the JavaScript bridge so the JavaScript-part of the WebView
 * can communicate with StoryFragment.
 */
public class StoryFragment2 extends Fragment {

    /**
     * Set in onCreateView from the app's content grid. It stays null when the grid is missing or
     * an index is out of range.
     */
    public StoryItem2 story;
    public WebView webView;
    public StoryJsBridge jsBridge;
    public int storyIndex;
    public int categoryIndex;

    public Activity hostActivity;
    public TickerScreen tickerScreen;

    public ProgressBar progressBar;

    /**
     * flag to forbid paging while reading an article. This happens in the Javascript bridge
     */
    public boolean pagingLocked = false;

    /**
     * Read from the "isTickerLoad" argument. StoryWebViewClient sends its didAppear event only
     * while this is true, then clears both this field and the argument.
     */
    public boolean tickerLoad = false;

    public NewsApp app;

    public StoryFragment2() {}

    /**
     * Tells the page that it is no longer visible and pauses the WebView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The page gets its didDisappear event before the WebView is paused. Any exception
            // from either step is swallowed.
            webView.loadUrl("javascript: window.dispatchEvent(new CustomEvent('didDisappear'));");

            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);
        } catch(Exception ignored) { }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as an Activity for finish() and getApplication(). onCreateView also casts it to
        // ContentHost for the bridge.
        this.hostActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt and getBoolean return 0 and false for missing keys, so absent arguments
        // select the first category and story.
        storyIndex = this.getArguments().getInt("storyIndex");
        categoryIndex = this.getArguments().getInt("categoryIndex");
        tickerLoad = this.getArguments().getBoolean("isTickerLoad");
        tickerScreen = (TickerScreen) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.story_webview2, container, false);
        webView = rootView.findViewById(R.id.story_webview);
        progressBar = rootView.findViewById(R.id.progressContent);

        this.app = (NewsApp) this.hostActivity.getApplication();

        AppState appState = this.app.contentGrid;

        // Without a content grid, the layout is returned as inflated: no bridge, no page, and the
        // progress bar stays visible.
        if (appState == null) {
            return rootView;
        }

        jsBridge = new StoryJsBridge((ContentHost) this.hostActivity);

        // Because || stops at the first true test, the story index is checked only once the
        // category index is known to be valid. Example: with 3 categories, categoryIndex 3
        // finishes the activity; if category 1 holds 5 stories, storyIndex 5 does too.
        if (this.categoryIndex >= ((ArrayList) appState.categories).size() || this.storyIndex >= ((StoryCategory) ((ArrayList) this.app.contentGrid.categories).get(this.categoryIndex)).stories.size()) {
            this.hostActivity.finish();

            return rootView;
        }

        StoryItem2 story = ((StoryCategory) ((ArrayList) this.app.contentGrid.categories).get(this.categoryIndex)).stories.get(this.storyIndex);
        this.story = story;

        try {
            final AssetManager assets = this.getResources().getAssets();
            InputStream stream = assets.open("story_template");

            String htmlTemplate = NewsApp.readStream(stream);
            stream.close();

            // Keys that are left out, such as dateline when it is empty or hidden, are simply
            // missing from the context.
            HashMap<String, Object> context = new HashMap<>();

            // template variables
            context.put("staticVersion", "?v=" + this.app.staticVersion);
            context.put("cssurl", "https://static.example/mojo.compressed/1_4_1/news/news/app-android.css?v=" + this.app.staticVersion);
            context.put("jsurl", "https://news.static.example/mojo.compressed/1_4_1/news/news/app.js?v=" + this.app.staticVersion);
            context.put("appName", "news");
            context.put("oonMediaAi", this.app.advertisingId);
            // Example: a screen 411 dp wide gives SMARTPHONE and one 800 dp wide gives TABLET.
            // Exactly 600 dp counts as TABLET.
            if (this.app.getScreenWidthDp() < 600) {
                context.put("oonMediaDevice", "SMARTPHONE");
            } else {
                context.put("oonMediaDevice", "TABLET");
            }
            context.put("siteAlias", "news");
            context.put("live", Boolean.FALSE);
            context.put("extraBodyClass", " app-android");


            // map the story
            context.put("storyWrapperClass", story.wrapperClass);
            context.put("title", story.title);
            context.put("teaser", "");

            if (!story.dateline.equals("") && !story.hideDateline) {
                context.put("dateline", story.dateline);
            }

            context.put("content", story.content);
            context.put("bylineHtml", story.bylineHtml);

            // parse the template character by character
            TemplateEngine.Compiler compiler = TemplateEngine.compiler();
            StringReader reader = new StringReader(htmlTemplate);
            TemplateEngine.Parser parser = new TemplateEngine.Parser(compiler);
            parser.source = reader;
            // Feeds the template to the parser one character at a time and counts newlines in
            // parser.line. An IOException from the reader is rethrown as a TemplateException and
            // ends in the outer catch.
            while (true) {
                int read;
                try {
                    read = parser.source.read();
                } catch (IOException e) {
                    throw new TemplateException(e);
                }
                if (read == -1) {
                    break;
                }
                char c = (char) read;
                parser.parseChar(c);
                if (c == '\n') {
                    parser.line++;
                }
            }

            // put back a partially read delimiter before flushing the remaining text
            int state = parser.state;
            StringBuilder text = parser.text;
            TemplateEngine.Delimiters delimiters = parser.delimiters;
            // State 1 appends start1 only. States 2 and 3 put start1 in front of the text, plus
            // start2 when it is not '\0', and state 2 also appends end1. Example: in state 3 with
            // text "abc", the result is start1, start2, then "abc".
            if (state == 1) {
                text.append(delimiters.start1);
            } else if (state == 2) {
                text.insert(0, delimiters.start1);
                char start2 = delimiters.start2;
                if (start2 != '\0') {
                    text.insert(1, start2);
                }
                text.append(delimiters.end1);
            } else if (state == 3) {
                text.insert(0, delimiters.start1);
                char start2 = delimiters.start2;
                if (start2 != '\0') {
                    text.insert(1, start2);
                }
            }
            // The leftover text is added before finish(), so it becomes the last segment passed to
            // trimSegments and the renderer.
            parser.accumulator.addText(text);
            TemplateEngine.Accumulator accumulator = parser.accumulator;
            Object sentinel = TemplateRenderer.SENTINEL;
            TemplateRenderer.Segment[] segments = accumulator.finish();
            TemplateEngine.trimSegments(segments, true);
            TemplateRenderer renderer = new TemplateRenderer(segments, compiler);
            String storyHtml = renderer.render(context);

            if (this.app.hardwareAcceleration) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            // enable communication via the JS bridge
            webView.addJavascriptInterface(jsBridge, "orfonapp");
            webView.setWebChromeClient(new WebChromeClient());
            // StoryWebViewClient sends the didAppear event when the page finishes and routes
            // clicked links out of the WebView.
            webView.setWebViewClient(new StoryWebViewClient(this));
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setDomStorageEnabled(true);

            // allow media autoplay in the WebView on Android 4.2+
            if (this.app.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            }

            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

            // remove the 'glow' on Android 2.3+ when scrolling outside of the bounds
            if (this.app.sdkVersion >= 9) {
                webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
            }

            // enable debugging WebViews
            if (this.app.webDebugging) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            // story.baseUrl becomes the page's base, so relative links and assets in the rendered
            // HTML resolve against it.
            webView.loadDataWithBaseURL(story.baseUrl, storyHtml, "text/html", "utf-8", null);
            progressBar.setVisibility(ProgressBar.GONE);

        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(ProgressBar.GONE);
        }

        return rootView;
    }

    /**
     * A bridge that handles JS calls into the app
     */
    public final class StoryJsBridge {

        /**
         * Used only to start the video player. The paging and action bar calls act on the
         * enclosing fragment instead.
         */
        public final ContentHost activity;

        public StoryJsBridge(ContentHost activity) {
            this.activity = activity;
        }

        /**
         * Called from page script, not on the UI thread. The JSON string is passed on unread as
         * the "params" extra.
         */
        @JavascriptInterface
        public void openPlayerWindow(String jsonParams) {
            final Intent startPlayer = new Intent(activity, VideoPlayerOonMedia.class);

            startPlayer.putExtra("params", jsonParams);
            activity.startActivity(startPlayer);
        }

        @JavascriptInterface
        public void setPagingLock(boolean isLocked, boolean isDrawerLocked) {
            // Written directly from the bridge thread. Only the action bar changes are posted to
            // the UI thread, because views may be touched only there.
            pagingLocked = isLocked;

            if (isDrawerLocked) {
                tickerScreen.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tickerScreen.hideActionBar();
                    }
                });

            } else {
                tickerScreen.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tickerScreen.restoreActionBar();
                    }
                });
            }
        }
    }
}
