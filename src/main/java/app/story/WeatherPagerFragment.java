/*
 * Rebuilds a pager of weather stations each time the fragment resumes, with one
 * WeatherStationFragment per station in the app's weather config. onResume resets the pager and
 * fills the shared fragments list and the adapter's titles. It then notifies the adapter and jumps
 * to the station saved under weatherHomeShortCut. StationPagerAdapter reads its pages straight
 * from this fragment's list, so the list and the adapter must change together.
 */
package app.story;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import app.weather.WeatherConfig;

import at.orf.news.NewsApp;
import at.orf.news.R;

import java.util.ArrayList;

public class WeatherPagerFragment extends Fragment {

    public NewsApp app;
    public ViewGroup rootView;
    public StationPagerAdapter adapter;
    public ViewPager viewPager;
    public PagerTabStrip tabStrip;
    public WeatherConfig weatherData;
    /**
     * Shared by reference with StationPagerAdapter, so clearing or filling it changes the
     * adapter's pages.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        app = (NewsApp) getActivity().getApplication();
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_home, container, false);
        // Inflate the layout for this fragment
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        boolean nightModeIsEnable;

        // Without a weather config the pager is left as it was and no page is built.
        if ((app == null) || (app.weatherConfig == null))
            return;

        viewPager = rootView.findViewById(R.id.pager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setHorizontalFadingEdgeEnabled(false);
        viewPager.setVerticalFadingEdgeEnabled(false);

        tabStrip = rootView.findViewById(R.id.tabs);
        tabStrip.setDrawFullUnderline(false);
        tabStrip.setTabIndicatorColor(0xF0F1F4);
        // text size of the strip's three title views
        PagerTitleStrip titleStrip = tabStrip;
        titleStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        tabStrip.setNonPrimaryAlpha(0.3f);


        if (app.sdkVersion >= Build.VERSION_CODES.GINGERBREAD)
            viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Night mode picks the icon prefix below, and weatherData keeps the config for the loop.
        nightModeIsEnable = (weatherData = app.weatherConfig).night;

        // Clearing the listener first means page changes made while rebuilding are not reported to
        // it.
        viewPager.setAdapter(null);
        viewPager.setOnPageChangeListener(null);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(NewsApp.appContext);
        String name = preferences.getString("weatherHomeShortCut", "notavailable");

        // On first use the first station becomes the saved home, so the station list must not be
        // empty here.
        if (name.equals("notavailable")) {
            SharedPreferences.Editor preferencesEditor = preferences.edit();
            preferencesEditor.putString("weatherHomeShortCut",
                   weatherData.stations.get(0).regionShortCut);
            preferencesEditor.commit();
        }

        // The old pages are removed before a new adapter is made, since the adapter shares this
        // list.
        fragments.clear();
        adapter = new StationPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

        int currentStoryType = 0;
        for (int index = 0; index < weatherData.stations.size(); index++) {
            // The preference is read again on each pass; the last matching station wins, and no
            // match leaves page 0.
            if (weatherData.stations.get(index).regionShortCut.equals(
                    preferences.getString("weatherHomeShortCut", "notavailable")))
                currentStoryType = index;

            adapter.titles.add(weatherData.stations.get(index).title);

            Fragment fragment = new WeatherStationFragment();
            Bundle extra = new Bundle();
            extra.putString("stationName", weatherData.stations.get(index).stationName);
            extra.putString("regionShortCut", weatherData.stations.get(index).regionShortCut);

            // An icon name of x becomes wn_x at night and wt_x otherwise; a null or empty name
            // gives an empty icon name.
            if ((weatherData.stations.get(index).forecast.iconName != null) && (!weatherData.stations.get(index).forecast.iconName.isEmpty()))
                if (nightModeIsEnable)
                    extra.putString("iconName", "wn_" + weatherData.stations.get(index).forecast.iconName);
                else
                    extra.putString("iconName", "wt_" + weatherData.stations.get(index).forecast.iconName);
            else
                extra.putString("iconName", "");

            // A temperature of 12.5 gives 12.5 °C, and the dot then becomes a comma: 12,5 °C; a
            // whole 3 prints as 3,0 °C.
            if (weatherData.stations.get(index).forecast.temperature != null)
                extra.putString("temperature", (weatherData.stations.get(index).forecast.temperature.doubleValue() + " \u00b0C").replace(".", ","));
            else
                extra.putString("temperature", "");

            fragment.setArguments(extra);
            fragments.add(fragment);
        }

        // tell the pager that its pages have changed
        // The adapter was attached while the list was still empty, so its observers are told about
        // the pages only once the list is filled.
        adapter.notifyDataSetChanged();
        // Selecting the saved station after the notify means its page index already exists.
        viewPager.setCurrentItem(currentStoryType);

        // The page listener is attached last, so building and selecting the pages above does not
        // reach it.
        viewPager.setOnPageChangeListener(new WeatherPageListener(this));

        // Each TextView among the tab strip's children gets the tab font, loaded from the assets
        // once per tab.
        for (int nextTab = 0; nextTab < tabStrip.getChildCount(); nextTab++) {
            View currentTab = tabStrip.getChildAt(nextTab);

            if (currentTab instanceof TextView)
                ((TextView) currentTab).setTypeface(Typeface.createFromAsset(getActivity()
                        .getAssets(), app.tabFontPath));
        }
    }

    /**
     * Serves pages from the outer fragment's list and titles from its own list. onResume fills
     * both in step, so an index valid for one is valid for the other.
     */
    public final class StationPagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<Fragment> fragments;
        public ArrayList<String> titles;

        @Override
        public final int getCount() {
            return fragments.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }

        public StationPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            titles = new ArrayList<>();
            fragments = WeatherPagerFragment.this.fragments;
        }
    }
}
