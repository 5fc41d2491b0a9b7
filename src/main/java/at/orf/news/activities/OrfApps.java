/*
 * Shows a list of related apps loaded as JSON. Each row launches the app if it is installed, and
 * otherwise opens its store page. onCreate styles the header and wires the close button. Only when
 * the network is connected does it send a GET with Date and Authorization headers, handing this
 * activity to the response callback. populateFromResponse takes the response's "array" field and
 * passes it to populateAppList, which inflates one row per item into the list container. When
 * offline, nothing is requested and the list stays empty.
 */
package at.orf.news.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.orf.news.NewsApp;
import at.orf.news.R;
import androidx.appcompat.app.AppCompatActivity;

import app.config.NetworkUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import handlers.ResponseCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import links.AppBarOffsetListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrfApps extends AppCompatActivity implements AppBarOffsetListener {
    public NewsApp app;
    public LinearLayout appsContainer;
    /**
     * Assigned in onCreate before the request goes out, so populateAppList can use it once the
     * response arrives.
     */
    public ImageLoader imageLoader;

    /**
     * Reads app fonts and imageLoader, so it must run after onCreate has set app and imageLoader;
     * each row is appended to the container in JSON order.
     */
    public final void populateAppList(JSONArray json) {
        TextView title = findViewById(R.id.title);
        title.setTypeface(Typeface.createFromAsset(getAssets(), app.titleFont));
        title.setText("WEITERE ORF APPS");

        appsContainer = findViewById(R.id.list);

        for (int i = 0; i < json.length(); i++) {
            // Each item has its own try, so a malformed item is dropped alone; for example, an
            // item missing "name" yields no row while later items still render.
            try {
                JSONObject item = json.getJSONObject(i);

                // The sport and news apps are not listed
                if (item.getString("id").equals("at.orf.sport") || item.getString("id").equals("at.orf.news")) {
                    continue;
                }

                // Inflated with attachToRoot false, so the container's layout params apply but the
                // row is only added explicitly further down.
                View entry = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_orf_apps, appsContainer, false);

                TextView content = (TextView) entry.findViewById(R.id.text);
                content.setTypeface(Typeface.createFromAsset(getAssets(), app.itemFont));
                content.setText(item.getString("name"));

                ImageView image = entry.findViewById(R.id.image);
                // Passing null options makes the loader fall back to its default display options
                // for the store image.
                imageLoader.displayImage(item.getString("imagePlayStore"), new ImageViewAware(image), (DisplayImageOptions) null);

                // Copied into a final local so the anonymous click listener can capture this
                // item's id rather than a later one.
                final String id = item.getString("id");

                ((RelativeLayout) entry.findViewById(R.id.middle)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Context context = app;
                        final String pkgName = id;

                        // Launch the app if installed, otherwise open its store page
                        PackageManager pm = context.getPackageManager();
                        try {
                            // getPackageInfo throws NameNotFoundException when the package is not
                            // installed, which sends control to the store branch.
                            pm.getPackageInfo(pkgName, 0);
                            startActivity(getPackageManager().getLaunchIntentForPackage(pkgName));
                        } catch (PackageManager.NameNotFoundException e) {
                            try {
                                // The market scheme targets an installed store app; if no activity
                                // handles it, ActivityNotFoundException falls back to the web
                                // store address.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkgName)));
                            }
                        }
                    }
                });

                appsContainer.addView(entry);

                // Dividers are added after every index except the last, so none trails the final
                // position.
                if (i != json.length() - 1) {
                    View divider = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_divider, appsContainer, false);
                    appsContainer.addView(divider);
                }
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * If the response has no "array" field, the JSONException is swallowed and the list stays
     * empty.
     */
    public final void populateFromResponse(JSONObject json) {
        try {
            populateAppList(json.getJSONArray("array"));
        } catch (JSONException ignored) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (NewsApp) getApplication();
        setContentView(R.layout.activity_orfapps);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        // Apply title styles
        TextView titleOrf = (TextView) findViewById(R.id.title_orf);
        TextView titleNews = (TextView) findViewById(R.id.title_news);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/ORFUniversalCondTX_A_Medium.ttf");
        titleOrf.setText("ORF.at");
        titleNews.setText("News");
        titleOrf.setTypeface(font);
        titleNews.setTypeface(font);

        // The loader is a process-wide singleton obtained here rather than built per activity.
        imageLoader = ImageLoader.getInstance();

        // Handle close click
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String url = app.orfAppsUrl;

        if (NetworkUtils.isConnected(app)) {
            // Builds an HTTP-style date in English with the US locale and UTC, so the header text
            // does not depend on the device's language or zone.
            DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String date = dateFormat.format(new Date());

            // Signed request: hash of url, date and the API secret
            app.httpClient.addHeader("Date", date);
            // The signature covers url, the same date string sent in the Date header, and a fixed
            // secret suffix; it is lowercased before the "ORFON " prefix is added.
            app.httpClient.addHeader("Authorization", "ORFON " + NewsApp.signature(url + date + "YOUR_API_SECRET").toLowerCase(Locale.US));
            app.httpClient.get(app.getApplicationContext(), url, new ResponseCallback(0, this));
        }
    }

    @Override
    public final void onAppBarOffsetChanged() {
    }

    /**
     * Handle navigation button clicks.
     *
     * @return true if handled.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home/up item closes the screen the same way the back button does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Plays the reverse slide animations, mirroring the ones set in onCreate.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
