/*
 * Shows a page with a heading, an info line, a credit line and a button, each with its font loaded
 * from assets. onCreate copies the region API URL from the app. A tap on the button asks the host
 * NorsaNia activity to hide its region window and then sends a disable event through
 * disableRegionNews. The response to that request is ignored.
 */
package app.story;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.orf.news.NewsApp;
import at.orf.news.R;
import at.orf.news.activities.NorsaNia;

import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionOptOutFragment
extends Fragment {
    public NewsApp app;
    /**
     * Copied from app.regionData in onCreate; disableRegionNews reads it from the fragment passed
     * in.
     */
    public String apiUrl;

    public RegionOptOutFragment() {
    }

    // Reports the opt-out to the tracking endpoint
    public static void disableRegionNews(RegionOptOutFragment fragment) {
        // Static, so it uses the fragment only for its apiUrl, which onCreate must already have
        // set. The event has structure front, id disable and resolve false, and is encoded with an
        // ?lt= timestamp as in the feed rows. If encoding fails, the bare apiUrl is requested.
        try {
            JSONObject event = new JSONObject();
            event.put("structure", "front");
            event.put("device", "androidapp");
            event.put("id", "disable");
            event.put("resolve", false);
            String query = "";
            try {
                query = URLEncoder.encode(event.toString(), "UTF-8") + "?lt=" + System.currentTimeMillis();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            new AsyncHttpClient().get(fragment.apiUrl + query, new DisableResponseHandler());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.app = (NewsApp)this.getActivity().getApplication();
        this.apiUrl = this.app.regionData.apiUrl;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bula_feed_fragment_opt_out, container, false);
        TextView textView = (TextView)view.findViewById(R.id.bula_opt_out_heading);
        textView.setTypeface(Typeface.createFromAsset(this.getActivity().getAssets(), this.app.headlineFont));
        textView.setText("Wischen Sie nach links, um aktuelle Top-Nachrichten aus Ihrem Bundesland zu lesen.");
        textView = (TextView)view.findViewById(R.id.bula_opt_out_info);
        // The info and credit lines use a fixed italic asset font; the heading and button use
        // app.headlineFont.
        textView.setTypeface(Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/ORFUniversalBasicTX_A_RegularItalic.ttf"));
        textView.setText("Sie k\u00f6nnen diese Einstellung jederzeit am Seitenende \u00e4ndern");
        textView = (TextView)view.findViewById(R.id.bula_opt_out_credit);
        textView.setTypeface(Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/ORFUniversalBasicTX_A_RegularItalic.ttf"));
        textView.setText("Redaktion: Nordfunk-Landesstudios/Nordfunk Wetter");
        textView = (TextView)view.findViewById(R.id.bula_opt_out_button);
        textView.setTypeface(Typeface.createFromAsset(this.getActivity().getAssets(), this.app.headlineFont));
        textView.setText("Keine Bundesland-Nachrichten anzeigen");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The window is hidden first: if the host is not NorsaNia the cast throws, the
                // exception is only printed and no disable event is sent.
                try {
                    ((NorsaNia) getActivity()).hideBulaWindow();
                    RegionOptOutFragment.disableRegionNews(RegionOptOutFragment.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

}
