/*
 * Builds one scrolling page of region content for the entry at the index passed in its arguments:
 * a row per story, an optional compact-teaser row and a weather row. onCreate copies that index's
 * region, weather and compact block out of the app's regionData and sets up the shared image
 * loader. onCreateView then inflates each row and sizes it from the screen width in dp. A tap on
 * any row sends a JSON event, URL-encoded onto the app's region API URL. It then opens WebPreview,
 * or WeatherScreen for the weather row, and when app.returnToFront is set it also sets two flags
 * on the host NorsaNia activity.
 */
package app.story;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import at.orf.news.NewsApp;
import at.orf.news.R;
import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.WeatherScreen;
import at.orf.news.activities.WebPreview;

import app.story.model.KompaktItem;
import app.story.model.RegionLine;
import app.story.model.RegionStory;
import app.story.model.WeatherItem;

import app.norsania.listeners.IndexedHttpResponseHandler;
import app.norsania.listeners.RequestResponseHandler;

import links.WeakDrawableSpan;

import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionFeedFragment
extends Fragment {
    /**
     * Cast from the host activity's application in onCreate; sizes, fonts, flags and region data
     * are all read from it.
     */
    public NewsApp app;
    /**
     * Position of this page's data; the same index selects from regions, weather and
     * compactBlocks.
     */
    public int index;
    public RegionLine region;
    public WeatherItem weather;
    /**
     * May be null, in which case onCreateView builds no compact row.
     */
    public KompaktItem compactBlock;
    public ImageLoaderConfiguration imageLoaderConfig;
    public DisplayImageOptions imageDisplayOptions;
    public ImageLoader imageLoader;
    /**
     * Base URL that each tracking request appends its encoded event to.
     */
    public String apiUrl;
    public String regionShortCut = "";

    public RegionFeedFragment() {
    }

    /**
     * The arguments bundle must be set before onCreate, and its index must address an entry in
     * each of the three regionData lists read below.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.regionShortCut = this.getArguments().getString("regionShortCut");
        this.index = this.getArguments().getInt("index");
        this.app = (NewsApp)this.getActivity().getApplication();
        this.apiUrl = this.app.regionData.apiUrl;
        this.region = this.app.regionData.regions.get(this.index);
        this.weather = this.app.regionData.weather.get(this.index);
        this.compactBlock = this.app.regionData.compactBlocks.get(this.index);
        // ImageLoader.getInstance() gets this configuration on every onCreate before the instance is stored for
        // use in onCreateView.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(NewsApp.instance);
        // 2 * 1024 * 1024 = 2,097,152, so the LRU memory cache holds 2 MiB of bitmaps.
        builder.memoryCache(new LruMemoryCache(2 * 1024 * 1024));
        // Keeps only one decoded size per image URI in memory, so showing a URL at another size
        // replaces the earlier bitmap.
        builder.denyCacheImageMultipleSizesInMemory();
        this.imageLoaderConfig = builder.build();
        ImageLoader.getInstance().init(this.imageLoaderConfig);
        // Images are cached on disk and in memory, with placeholder_16_9_norm shown until each one
        // loads.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.showImageOnLoading(R.drawable.placeholder_16_9_norm);
        this.imageDisplayOptions = optionsBuilder.build();
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rows are appended to this container in a fixed order: one per story, then the compact
        // row if present, then the weather row.
        ViewGroup feed = (ViewGroup)inflater.inflate(R.layout.bula_feed_fragment, container, false);
        // Captured as a final local so the compact and weather click listeners can send it.
        final String structure = this.region.structure;
        // Becomes true once any story row is added; the weather row reads it to decide whether to
        // hide its top separator.
        boolean hasArticles = false;
        int i = 0;
        // An empty stories list adds no rows and leaves hasArticles false.
        while (i < this.region.stories.size()) {
            // Inflated with feed as parent only for its layout parameters; the row is attached by
            // addView at the end of the loop.
            View view = ((LayoutInflater)this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bula_feed_fragment_story_row, feed, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each row sits 4 dp below the previous one; the compact and weather rows get the same
            // margin.
            layoutParams.setMargins(0, this.app.dpToPx(4), 0, 0);
            view.setLayoutParams(layoutParams);
            // margin is one percent of the layout width of the activity's layout_story_row view,
            // rounded up; e.g. 1000 px gives 10. tileWidth is a third of the screen width in px
            // less two margins, in integer division: 1440 px with margin 10 gives 1420 / 3 = 473.
            int margin = (int) Math.ceil(((RelativeLayout)this.getActivity().findViewById(R.id.layout_story_row)).getLayoutParams().width * 0.01);
            int tileWidth = (int) Math.floor((this.app.dpToPx(this.app.getScreenWidthDp()) - margin * 2) / 3);
            ImageView imageView = (ImageView)view.findViewById(R.id.imageview_norsania_story_row_cv);
            ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
            // Width rule, repeated for the compact and weather rows: under 600 dp the image takes
            // 40% of the screen width in px, truncated to int; at 800 dp or more it is a fixed 161
            // dp; from 600 to 799 dp it is tileWidth less half the gap between the screen width
            // and app.contentWidthDp, converted to px.
            if (this.app.getScreenWidthDp() < 600) {
                imageParams.width = (int) (this.app.dpToPx(this.app.getScreenWidthDp()) * 0.4);
            } else if (this.app.getScreenWidthDp() < 600 || this.app.getScreenWidthDp() >= 800) {
                imageParams.width = this.app.dpToPx(161);
            } else {
                imageParams.width = tileWidth - this.app.dpToPx((this.app.getScreenWidthDp() - this.app.contentWidthDp) / 2);
            }
            // Height is 9/16 of the width, with the integer division done first: a 600 px width
            // gives 600 / 16 = 37, times 9 = 333 rather than 337.
            imageParams.height = imageParams.width / 16 * 9;
            imageView.setLayoutParams(imageParams);
            // Only the first story row hides its top separator.
            if (i == 0) {
                view.findViewById(R.id.separator_norsania_story_row_t).setVisibility(View.GONE);
            }
            // Without an image no loader call is made and the view keeps what the row layout gives
            // it.
            if (this.region.stories.get(i).image != null) {
                this.imageLoader.displayImage(this.region.stories.get(i).image.url, imageView, this.imageDisplayOptions);
            }
            ((FrameLayout)view.findViewById(R.id.framelayout_norsania_story_row)).setVisibility(View.GONE);
            TextView textView = (TextView)view.findViewById(R.id.textview_norsania_story_row_headline);
            textView.setTypeface(Typeface.createFromAsset(this.getActivity().getAssets(), this.app.storyFontPath));
            textView.setText(this.region.stories.get(i).title);
            // Three non-breaking spaces are appended and the span replaces only the last one with
            // the arrow drawable. The arrow then follows the title after two spaces and stays on
            // the line of its last word. This spannable text replaces the plain title set just
            // above.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(this.region.stories.get(i).title.trim() + "\u00a0\u00a0\u00a0");
            spannableStringBuilder.setSpan(new WeakDrawableSpan(this.getActivity().getApplicationContext(), R.drawable.ic_feed_arrow_article), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            TextView caption = (TextView)view.findViewById(R.id.textview_norsania_story_row_caption);
            caption.setVisibility(View.GONE);
            // Narrow screens indent the headline and the hidden caption by 20 dp; wider ones use
            // 45 dp for the headline and 16 dp for the caption.
            if (this.app.getScreenWidthDp() < 600) {
                textView.setPadding(this.app.dpToPx(20), 0, this.app.dpToPx(10), 0);
                caption.setPadding(this.app.dpToPx(20), 0, this.app.dpToPx(10), 0);
            } else {
                textView.setPadding(this.app.dpToPx(45), 0, this.app.dpToPx(10), 0);
                caption.setPadding(this.app.dpToPx(16), 0, this.app.dpToPx(10), 0);
            }
            // Copied into finals on each pass so every listener keeps its own story rather than
            // reading the loop index.
            final String articleUrl = this.region.stories.get(i).url;
            final RegionStory story = this.region.stories.get(i);
            view.setOnClickListener(new View.OnClickListener() {
                // Setting the NorsaNia flags is wrapped so that a host activity of another type
                // only skips them. The story row opens the preview before sending its tracking
                // request, while the compact and weather rows send theirs first.
                @Override
                public final void onClick(View v) {
                    try {
                        if (app.returnToFront) {
                            ((NorsaNia) getActivity()).returnedFromWeather = true;
                            ((NorsaNia) getActivity()).webScrollPending = true;
                        }
                    } catch (Exception ignored) {
                    }
                    Intent intent = new Intent(getActivity(), WebPreview.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", articleUrl);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Reports the tap to the tracking endpoint
                    try {
                        // The event names the region's structure and this story's id with resolve
                        // true; the compact and weather rows send fixed ids with resolve false.
                        JSONObject event = new JSONObject();
                        event.put("structure", region.structure);
                        event.put("device", "androidapp");
                        event.put("id", story.id);
                        event.put("resolve", true);
                        String query = "";
                        try {
                            // The JSON is URL-encoded and followed by ?lt= and the current time in
                            // ms, so repeated taps give distinct URLs. If encoding throws, query
                            // stays empty and the bare apiUrl is requested.
                            query = URLEncoder.encode(event.toString(), "UTF-8") + "?lt=" + System.currentTimeMillis();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // A new client is made for each tap and the request runs asynchronously,
                        // so the click handler does not wait for it.
                        new AsyncHttpClient().get(apiUrl + query, new RequestResponseHandler(1));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            feed.addView(view);
            ++i;
            hasArticles = true;
        }
        // Skipped when the region has no compact block.
        if (this.compactBlock != null) {
            LayoutInflater rowInflater = (LayoutInflater)this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Narrow screens (under 600 dp) use the portrait compact layout, wider ones the
            // landscape layout.
            View view = this.app.getScreenWidthDp() < 600 ? rowInflater.inflate(R.layout.bula_feed_fragment_portrait_compact_row, feed, false) : rowInflater.inflate(R.layout.bula_feed_fragment_landscape_compact_row, feed, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, this.app.dpToPx(4), 0, 0);
            view.setLayoutParams(layoutParams);
            int margin = (int) Math.ceil(((RelativeLayout)this.getActivity().findViewById(R.id.layout_story_row)).getLayoutParams().width * 0.01);
            int tileWidth = (int) Math.floor((this.app.dpToPx(this.app.getScreenWidthDp()) - margin * 2) / 3);
            RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.compact_teaser_image_wrapper);
            // The image wrapper follows the same width rule and 9/16 height as the story images.
            ViewGroup.LayoutParams wrapperParams = layout.getLayoutParams();
            if (this.app.getScreenWidthDp() < 600) {
                wrapperParams.width = (int) (this.app.dpToPx(this.app.getScreenWidthDp()) * 0.4);
            } else if (this.app.getScreenWidthDp() < 600 || this.app.getScreenWidthDp() >= 800) {
                wrapperParams.width = this.app.dpToPx(161);
            } else {
                wrapperParams.width = tileWidth - this.app.dpToPx((this.app.getScreenWidthDp() - this.app.contentWidthDp) / 2);
            }
            wrapperParams.height = wrapperParams.width / 16 * 9;
            // After the size is applied, the wrapper's parent is given the same height, so that
            // part of the row is exactly as tall as the image box.
            layout.setLayoutParams(wrapperParams);
            ((ViewGroup)layout.getParent()).getLayoutParams().height = wrapperParams.height;
            ((FrameLayout)view.findViewById(R.id.compact_teaser_row_block1)).setBackgroundColor(this.getResources().getColor(this.compactBlock.firstColor));
            ((FrameLayout)view.findViewById(R.id.compact_teaser_row_block2)).setBackgroundColor(this.getResources().getColor(this.compactBlock.secondColor));
            ((FrameLayout)view.findViewById(R.id.compact_teaser_row_block3)).setBackgroundColor(this.getResources().getColor(this.compactBlock.thirdColor));
            ((ImageView)view.findViewById(R.id.compact_icon_block1)).setImageDrawable(this.getResources().getDrawable(this.compactBlock.iconRes));
            ((ImageView)view.findViewById(R.id.compact_icon_block2)).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_compact_arrow_right));
            // The title gets the same trailing arrow span as the story headlines.
            TextView textView = (TextView)view.findViewById(R.id.compact_text_block1);
            textView.setTypeface(Typeface.createFromAsset(this.getActivity().getAssets(), this.app.storyFontPath));
            textView.setText(this.compactBlock.title);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(this.compactBlock.title.trim() + "\u00a0\u00a0\u00a0");
            spannableStringBuilder.setSpan(new WeakDrawableSpan(this.getActivity().getApplicationContext(), R.drawable.ic_feed_arrow_article), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            // Only narrow screens cap the title at two lines, ending with an ellipsis.
            if (this.app.getScreenWidthDp() < 600) {
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
            final String compactUrl = this.compactBlock.url;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Reports the tap to the tracking endpoint
                    try {
                        // Sent before the preview opens, with id kompakt, resolve false and the
                        // structure captured above.
                        JSONObject event = new JSONObject();
                        event.put("structure", structure);
                        event.put("device", "androidapp");
                        event.put("id", "kompakt");
                        event.put("resolve", false);
                        String query = "";
                        try {
                            query = URLEncoder.encode(event.toString(), "UTF-8") + "?lt=" + System.currentTimeMillis();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        new AsyncHttpClient().get(apiUrl + query, new IndexedHttpResponseHandler(1));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Same guarded flag update as the story row, but here it runs after the
                    // tracking request.
                    try {
                        if (app.returnToFront) {
                            ((NorsaNia) getActivity()).returnedFromWeather = true;
                            ((NorsaNia) getActivity()).webScrollPending = true;
                        }
                    } catch (Exception ignored) {
                    }
                    // Opens WebPreview with the compact block's URL under the key url.
                    Intent intent = new Intent(getActivity(), WebPreview.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", compactUrl);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            feed.addView(view);
        }
        // The weather row is always added, after any story and compact rows.
        View view = ((LayoutInflater)this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bula_feed_fragment_weather, feed, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, this.app.dpToPx(4), 0, 0);
        view.setLayoutParams(layoutParams);
        int margin = (int) Math.ceil(((RelativeLayout)this.getActivity().findViewById(R.id.layout_story_row)).getLayoutParams().width * 0.01);
        int tileWidth = (int) Math.floor((this.app.dpToPx(this.app.getScreenWidthDp()) - margin * 2) / 3);
        // The icon wrapper gets the same width rule and 9/16 height as the images in the other
        // rows.
        View iconWrapper = view.findViewById(R.id.bulafeed_weatherblock_iconwrapper);
        ViewGroup.LayoutParams iconParams = iconWrapper.getLayoutParams();
        if (this.app.getScreenWidthDp() < 600) {
            iconParams.width = (int) (this.app.dpToPx(this.app.getScreenWidthDp()) * 0.4);
        } else if (this.app.getScreenWidthDp() < 600 || this.app.getScreenWidthDp() >= 800) {
            iconParams.width = this.app.dpToPx(161);
        } else {
            iconParams.width = tileWidth - this.app.dpToPx((this.app.getScreenWidthDp() - this.app.contentWidthDp) / 2);
        }
        iconParams.height = iconParams.width / 16 * 9;
        iconWrapper.setLayoutParams(iconParams);
        ImageView imageView = (ImageView)view.findViewById(R.id.imageview_norsania_story_row_cv);
        // The drawable name is wtransnight or wtransday followed by iconCode, e.g. wtransday3 for
        // a day icon with code 3. getIdentifier returns 0 if no drawable has that name.
        String iconName = new StringBuilder(this.weather.isNight ? "wtransnight" : "wtransday").append(this.weather.iconCode).toString();
        imageView.setImageResource(NewsApp.instance.getResources().getIdentifier(iconName, "drawable", NewsApp.instance.getPackageName()));
        // With no weather config, the temperature view keeps the text the layout gives it.
        if (this.app.weatherConfig != null) {
            TextView textView = (TextView)view.findViewById(R.id.compact_weather_current_temp);
            textView.setTypeface(Typeface.createFromAsset(this.getActivity().getAssets(), this.app.storyFontPath));
            // Every station whose regionShortCut equals the region's structure writes the text, so
            // with several matches the last one wins and with none the text is unchanged.
            for (int j = 0; j < this.app.weatherConfig.stations.size(); ++j) {
                if (!this.app.weatherConfig.stations.get(j).regionShortCut.equals(this.region.structure)) continue;
                if (this.app.weatherConfig.stations.get(j).current.temperature != null) {
                    // The replace turns decimal points into commas: a temperature of 12.5 shows as
                    // Aktuell: 12,5 °C.
                    textView.setText(("Aktuell: " + this.app.weatherConfig.stations.get(j).current.temperature + " \u00b0C").replace(".", ","));
                    continue;
                }
                // A matching station without a temperature shows a dash instead.
                textView.setText("Aktuell: - \u00b0C");
            }
        }
        ((FrameLayout)view.findViewById(R.id.framelayout_norsania_story_row)).setVisibility(View.GONE);
        TextView textView = (TextView)view.findViewById(R.id.textview_norsania_story_row_headline);
        textView.setTypeface(Typeface.createFromAsset(this.getActivity().getAssets(), this.app.storyFontPath));
        textView.setText("Prognose: " + this.weather.forecast);
        TextView caption = (TextView)view.findViewById(R.id.textview_norsania_story_row_caption);
        caption.setVisibility(View.GONE);
        // Narrow screens indent the forecast by 16 dp, 4 dp less than story headlines; wide
        // screens use the same 45 dp and 16 dp as story rows.
        if (this.app.getScreenWidthDp() < 600) {
            textView.setPadding(this.app.dpToPx(16), 0, this.app.dpToPx(10), 0);
            caption.setPadding(this.app.dpToPx(16), 0, this.app.dpToPx(10), 0);
        } else {
            textView.setPadding(this.app.dpToPx(45), 0, this.app.dpToPx(10), 0);
            caption.setPadding(this.app.dpToPx(16), 0, this.app.dpToPx(10), 0);
        }
        // With no story rows the weather row may come first, so its top separator is hidden; a
        // compact row above it does not change this.
        if (!hasArticles) {
            view.findViewById(R.id.separator_norsania_story_row_t).setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Reports the tap to the tracking endpoint
                try {
                    // Event id is wetter with resolve false, encoded the same way as the story
                    // event; NoOpResponseHandler discards the reply.
                    JSONObject event = new JSONObject();
                    event.put("structure", structure);
                    event.put("device", "androidapp");
                    event.put("id", "wetter");
                    event.put("resolve", false);
                    String query = "";
                    try {
                        query = URLEncoder.encode(event.toString(), "UTF-8") + "?lt=" + System.currentTimeMillis();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    new AsyncHttpClient().get(apiUrl + query, new NoOpResponseHandler());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (app.returnToFront) {
                            ((NorsaNia) getActivity()).returnedFromWeather = true;
                            ((NorsaNia) getActivity()).webScrollPending = true;
                    }
                } catch (Exception ignored) {
                }
                // WeatherScreen receives the region's structure string under the key url.
                Intent intent = new Intent(getActivity(), WeatherScreen.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", structure);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        feed.addView(view);
        // The rows scroll within the page, whose pager has a fixed height.
        NestedScrollView page = new NestedScrollView(this.getActivity());
        page.addView(feed);
        return page;
    }
}
