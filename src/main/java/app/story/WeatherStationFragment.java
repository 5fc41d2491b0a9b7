/*
 * Shows one weather station as a page: the icon, name and temperature come from the arguments set
 * by WeatherPagerFragment. onCreateView sizes the layout in three screen-width bands and uses one
 * value per band for both the icon's left margin and the name's width. Tapping the detail arrow
 * opens WeatherScreen.
 */
package app.story;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.orf.news.NewsApp;
import at.orf.news.R;
import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.WeatherScreen;

public class WeatherStationFragment extends Fragment {

    public NewsApp app;
    /**
     * These stay empty until onCreate copies the arguments, which must be set before the fragment
     * is created.
     */
    public String stationName = "";
    public String temperature = "";
    public String iconName = "";
    public String regionShortCut = "";


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here, and a missing key leaves the field null instead of
        // empty.
        stationName = this.getArguments().getString("stationName");
        temperature = this.getArguments().getString("temperature");
        iconName = this.getArguments().getString("iconName");
        regionShortCut = this.getArguments().getString("regionShortCut");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = (ViewGroup) inflater.inflate(R.layout.fragment_weatherstation, container, false);
        app = (NewsApp) getActivity().getApplication();

        ImageView imageView = (ImageView) rootView.findViewById(R.id.iconImage);
        TextView textView = (TextView) rootView.findViewById(R.id.stationName);

        // The cast needs the icon's parent layout to give margin-capable layout params.
        ViewGroup.MarginLayoutParams lpImageView = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        ViewGroup.LayoutParams lpTextView = textView.getLayoutParams();

        // Below 600 dp the offset is 47% of the screen's pixel width minus 50 dp in pixels; for a
        // 400 dp screen that is dpToPx(400) * 0.47 - dpToPx(50), cut to an int.
        if (app.getScreenWidthDp() < 600) {
            lpImageView.setMargins((int)(app.dpToPx(app.getScreenWidthDp())*0.47 - app.dpToPx(50)), 0, 0, 0);
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            if ((app.getScreenWidthDp() >= 600) && (app.getScreenWidthDp() < 800)) {
                // Takes half the width left after gutterWidth in dp, using integer division, then
                // converts it to pixels. For 700 dp with gutterWidth 100 that gives dpToPx(300),
                // which is then taken from baseMarginPx.
                int gutterSpace = (app.dpToPx((app.getScreenWidthDp() - app.gutterWidth)/2));
                lpImageView.setMargins(app.baseMarginPx - gutterSpace, 0, 0, 0);
                textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
                // From 800 dp up the offset is a fixed 161 dp.
                lpImageView.setMargins(app.dpToPx(161), 0, 0, 0);
                textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        }

        // getIdentifier returns 0 when no drawable has that name, as with the empty name used for
        // a missing icon.
        int resId = NewsApp.appContext.getResources().getIdentifier(iconName, "drawable", NewsApp.appContext.getPackageName());
        imageView.setImageResource(resId);
        textView.setText(stationName);
        textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                app.regularFontPath));

        // The text width is set after the text, from the same band formulas as the margin above.
        if (app.getScreenWidthDp() < 600) {
            lpTextView.width = (int)(app.dpToPx(app.getScreenWidthDp())*0.47 - app.dpToPx(50));
        } else {
            if ((app.getScreenWidthDp() >= 600) && (app.getScreenWidthDp() < 800)) {
                int gutterSpace = (app.dpToPx((app.getScreenWidthDp() - app.gutterWidth)/2));
                lpTextView.width = app.baseMarginPx - gutterSpace;
            } else {
                lpTextView.width = app.dpToPx(161);
            }
        }

        TextView contentType = (TextView) rootView.findViewById(R.id.stationText);
        contentType.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                app.regularFontPath));

        TextView temperatureView = (TextView) rootView.findViewById(R.id.stationTemperature);
        temperatureView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                app.regularFontPath));
        temperatureView.setText(temperature);

        View detailArrow = rootView.findViewById(R.id.detailArrow);
        detailArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Perform action on click
                try {
                    // The front screen is flagged only when the app is set to return there. If the
                    // host is not a NorsaNia, the cast throws and the exception is ignored, so
                    // the weather screen still opens.
                    if (app.returnToFront)
                        ((NorsaNia) getActivity()).returnedFromWeather = true;
                } catch (Exception e) {
                }

                Intent intent = new Intent(getActivity(), WeatherScreen.class);
                startActivity(intent);
            }
        });

        ImageView getDetails = (ImageView) rootView.findViewById(R.id.getDetails);
        getDetails.setColorFilter(Color.parseColor("#466199"));

        return rootView;
    }
}
