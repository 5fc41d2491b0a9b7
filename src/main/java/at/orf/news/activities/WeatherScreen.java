package at.orf.news.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

import java.util.ArrayList;

import app.norsania.listeners.WeatherLayoutListener;
import app.norsania.listeners.WeatherScrollListener;
import app.norsania.listeners.WeatherWebViewClient;
import app.weather.WeatherConfig;
import at.orf.news.NewsApp;
import at.orf.news.R;
import base.ContentHost;
import cz.msebera.android.httpclient.Header;

/**
 * The weather pages: one tab per weather section, one pager page per item of the tabs' sections.
 * Extra "url" opens the page of that URL.
 */
public class WeatherScreen extends ContentHost {

    public WeatherConfig sections;
    public final ArrayList<Integer> tabIndices = new ArrayList<>();
    public int currentTabIndex;
    public ViewPager pager;
    public HorizontalScrollView tabScroller;
    public LinearLayout tabs;
    private final ArrayList<WeatherConfig.SectionItem> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (NewsApp) getApplication();
        setContentView(R.layout.weatherscreen);
        pager = findViewById(R.id.pager);
        tabScroller = findViewById(R.id.scrollView);
        tabs = findViewById(R.id.categories_container);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app.httpClient.get(app.serviceUrl("weatherPath"), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                try {
                    app.weatherConfig = WeatherConfig.fromJson(new JSONObject(new String(body, "UTF-8")));
                    showSections(app.weatherConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            }
        });
    }

    private void showSections(WeatherConfig config) {
        sections = config;
        final String url = getIntent().getStringExtra("url");
        int startPage = 0;
        for (int s = 0; s < config.sectionItems.size(); s++) {
            WeatherConfig.Section section = config.sectionItems.get(s);
            if (section.items.isEmpty())
                continue;
            final int tab = tabIndices.size();
            tabIndices.add(s);
            for (WeatherConfig.SectionItem item : section.items) {
                if (item.url.equals(url)) {
                    startPage = pages.size();
                    currentTabIndex = tab;
                }
                pages.add(item);
            }
            TextView tabView = (TextView) getLayoutInflater().inflate(R.layout.weather_tab, tabs, false);
            tabView.setText(section.title);
            tabView.setOnClickListener(new WeatherScrollListener(this, tab));
            tabs.addView(tabView);
        }
        pager.setAdapter(new WeatherPagerAdapter());
        pager.setCurrentItem(startPage, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTabIndex = tabOfPage(position);
                scrollTabIntoView(currentTabIndex);
            }
        });
        markTab(currentTabIndex);
        tabs.addOnLayoutChangeListener(new WeatherLayoutListener(this, tabs));
    }

    private int tabOfPage(int page) {
        int first = 0;
        for (int tab = 0; tab < tabIndices.size(); tab++) {
            first += sections.sectionItems.get(tabIndices.get(tab)).items.size();
            if (page < first)
                return tab;
        }
        return tabIndices.size() - 1;
    }

    private void markTab(int tab) {
        for (int i = 0; i < tabs.getChildCount(); i++)
            tabs.getChildAt(i).setSelected(i == tab);
    }

    /**
     * Marks the tab and scrolls the tab row so that the tab is centred.
     */
    public void scrollTabIntoView(int tab) {
        markTab(tab);
        View tabView = tabs.getChildAt(tab);
        if (tabView != null)
            tabScroller.smoothScrollTo(tabView.getLeft() + tabView.getWidth() / 2 - tabScroller.getWidth() / 2, 0);
    }

    private final class WeatherPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            WebView webView = new WebView(WeatherScreen.this);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WeatherWebViewClient(WeatherScreen.this, webView));
            webView.loadUrl(pages.get(position).url);
            container.addView(webView);
            return webView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            ((WebView) object).destroy();
        }
    }
}
