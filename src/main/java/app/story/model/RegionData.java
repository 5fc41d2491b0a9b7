/*
 * Parses the regional window's JSON into three lists that are filled in step, one entry per
 * region. Index i of regions, weather and compactBlocks therefore always describes the same
 * region.
 */
package app.story.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The regional news window's data: the tracking endpoint and, per region, its stories, weather row
 * and optional "Kompakt" row (null where a region has none).
 */
public class RegionData {
    public String apiUrl;
    public final ArrayList<RegionLine> regions = new ArrayList<>();
    public final ArrayList<WeatherItem> weather = new ArrayList<>();
    public final ArrayList<KompaktItem> compactBlocks = new ArrayList<>();

    public static RegionData fromJson(JSONObject json, Context context) {
        RegionData data = new RegionData();
        data.apiUrl = json.optString("apiUrl");
        JSONArray regions = json.optJSONArray("regions");
        // A missing regions array gives empty lists.
        for (int i = 0; regions != null && i < regions.length(); i++) {
            JSONObject region = regions.optJSONObject(i);
            // Each entry must be an object that contains a weather object, because both are passed
            // on without a null check.
            data.regions.add(RegionLine.fromJson(region));
            data.weather.add(WeatherItem.fromJson(region.optJSONObject("weather")));
            JSONObject compact = region.optJSONObject("compact");
            // A null is added for a region that has no compact row, which keeps the three lists
            // aligned.
            data.compactBlocks.add(compact == null ? null : KompaktItem.fromJson(compact, context));
        }
        return data;
    }
}
