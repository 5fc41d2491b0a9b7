/*
 * Reacts to a page selection in the weather pager. It stores the selected station's region
 * shortcut under "weatherHomeShortCut" in the default shared preferences. It then asks the
 * NorsaNia host to repopulate the weather and tracks the view. Scroll callbacks are ignored.
 */
package app.story;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.viewpager.widget.ViewPager;

import at.orf.news.NewsApp;
import at.orf.news.activities.NorsaNia;

public final class WeatherPageListener implements ViewPager.OnPageChangeListener
{
    public final WeatherPagerFragment  weatherFragment;
    
    public WeatherPageListener(final WeatherPagerFragment weatherFragment)
    {
        this.weatherFragment = weatherFragment;
    }
    
    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
    {}
    
    @Override
    public void onPageScrollStateChanged(final int state)
    {}
    
    @Override
    public void onPageSelected(final int position)
    {
        // The adapter must return WeatherStationFragment items; any other type throws here,
        // outside the try.
        final WeatherStationFragment station = (WeatherStationFragment) weatherFragment.adapter.getItem(position);
        
        final SharedPreferences stationPrefs = PreferenceManager.getDefaultSharedPreferences(NewsApp.instance);
        final SharedPreferences.Editor editor = stationPrefs.edit();
        editor.putString("weatherHomeShortCut", station.regionShortCut);
        // commit writes synchronously, so the new shortcut is stored before populateWeather runs.
        editor.commit();
        
        // If the activity is not a NorsaNia, the cast throws and neither the refresh nor the
        // tracking call happens.
        try
        {
            ((NorsaNia) weatherFragment.getActivity()).populateWeather();
            weatherFragment.app.trackOewa("RedCont/Wetter/Oesterreichwetter/v1news/front/weather-widget");
        }
        catch (final Exception e)
        {}
    }
}
