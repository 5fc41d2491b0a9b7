/*
 * Parses the weather JSON into stations, home regions and screen sections in one pass. It throws
 * JSONException when a required key is missing, so a caller gets either a complete config or none.
 * The stations are required, and so are the items and URLs inside sections; the regions and
 * sections arrays themselves are optional.
 */
package app.weather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The weather data of the front page: the stations with their forecast, and the regions a user
 * can pick as home.
 */
public class WeatherConfig {

    /**
     * False when the key is missing.
     */
    public boolean night;
    public final ArrayList<Station> stations = new ArrayList<>();
    public final ArrayList<Region> regions = new ArrayList<>();
    public final ArrayList<Section> sectionItems = new ArrayList<>();

    public static class Station {
        public String regionShortCut;
        public String title;
        public String stationName;
        public final Forecast forecast = new Forecast();
        public final Forecast current = new Forecast();
    }

    public static class Forecast {
        public String iconName;
        /**
         * Boxed so that a missing temperature stays null and is not confused with 0 degrees.
         */
        public Double temperature;
    }

    public static class Region {
        public String name;
        public String id;
    }

    /** A tab of the weather screen with its pages. */
    public static class Section {
        public String title;
        public final ArrayList<SectionItem> items = new ArrayList<>();
    }

    public static class SectionItem {
        public String title;
        public String url;
    }

    /**
     * A missing forecast object leaves both fields null.
     */
    private static void readForecast(JSONObject json, Forecast forecast) throws JSONException {
        if (json != null) {
            // The fallback is null rather than an empty string, so a missing icon can be told
            // apart from an empty one.
            forecast.iconName = json.optString("iconName", null);
            if (json.has("temperature"))
                forecast.temperature = json.getDouble("temperature");
        }
    }

    public static WeatherConfig fromJson(JSONObject json) throws JSONException {
        WeatherConfig config = new WeatherConfig();
        config.night = json.optBoolean("night");
        // Required: a missing stations array throws, and no config is returned.
        JSONArray stations = json.getJSONArray("stations");
        for (int i = 0; i < stations.length(); i++) {
            JSONObject s = stations.getJSONObject(i);
            Station station = new Station();
            // Required for each station, unlike the title and station name, which default to empty
            // strings.
            station.regionShortCut = s.getString("regionShortCut");
            station.title = s.optString("title");
            station.stationName = s.optString("stationName");
            readForecast(s.optJSONObject("forecast"), station.forecast);
            readForecast(s.optJSONObject("current"), station.current);
            config.stations.add(station);
        }
        // Optional: without it the regions list stays empty, but each entry that is present needs
        // both a name and an id.
        JSONArray regions = json.optJSONArray("regions");
        for (int i = 0; regions != null && i < regions.length(); i++) {
            Region region = new Region();
            region.name = regions.getJSONObject(i).getString("name");
            region.id = regions.getJSONObject(i).getString("id");
            config.regions.add(region);
        }
        JSONArray sections = json.optJSONArray("sectionItems");
        for (int i = 0; sections != null && i < sections.length(); i++) {
            Section section = new Section();
            section.title = sections.getJSONObject(i).getString("title");
            // Each section must have an items array, and each item needs a url, while its title
            // defaults to empty.
            JSONArray items = sections.getJSONObject(i).getJSONArray("items");
            for (int k = 0; k < items.length(); k++) {
                SectionItem item = new SectionItem();
                item.title = items.getJSONObject(k).optString("title");
                item.url = items.getJSONObject(k).getString("url");
                section.items.add(item);
            }
            config.sectionItems.add(section);
        }
        return config;
    }
}
