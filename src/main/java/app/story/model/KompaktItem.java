/*
 * Turns one compact-row JSON object into display values. The colour and icon names it contains are
 * resolved to resource ids of the app's own package at parse time, so drawing code can use the ids
 * directly.
 */
package app.story.model;

import android.content.Context;

import org.json.JSONObject;

/** A region's "Kompakt" row: title, link, its three block colours and its icon (resource ids). */
public class KompaktItem {
    public String title;
    public String url;
    public int firstColor;
    public int secondColor;
    public int thirdColor;
    public int iconRes;

    /** The colours and the icon are named by resource name in the JSON. */
    public static KompaktItem fromJson(JSONObject json, Context context) {
        KompaktItem item = new KompaktItem();
        item.title = json.optString("title");
        item.url = json.optString("url");
        item.firstColor = resource(context, json.optString("firstColor"), "color");
        item.secondColor = resource(context, json.optString("secondColor"), "color");
        item.thirdColor = resource(context, json.optString("thirdColor"), "color");
        item.iconRes = resource(context, json.optString("icon"), "drawable");
        return item;
    }

    private static int resource(Context context, String name, String type) {
        // getIdentifier returns 0 for an unknown or empty name, so a missing key gives id 0
        // instead of an error. Looking a resource up by name is slower than a compiled R
        // reference.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
