/*
 * Parses one weather object into a row, using false and empty strings for missing keys; the object
 * itself must not be null.
 */
package app.story.model;

import org.json.JSONObject;

/** A region's weather row: its forecast text and icon. */
public class WeatherItem {
    public boolean isNight;
    public String iconCode;
    public String forecast;

    public static WeatherItem fromJson(JSONObject json) {
        WeatherItem item = new WeatherItem();
        item.isNight = json.optBoolean("isNight");
        item.iconCode = json.optString("iconCode");
        item.forecast = json.optString("forecast");
        return item;
    }
}
