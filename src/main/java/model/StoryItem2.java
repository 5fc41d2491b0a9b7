/*
 * Parses a front-page story through fromJson, reading each key with a fallback and copying two
 * optional objects: tracking into the final nested Tracking holder and extraTrackingVars into a
 * map. Every string key is read with a fallback that is never null, so a missing one gives an
 * empty string. Its id is kept as a string.
 */
package model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A story of the front page's categories, as the front list and the ticker show it.
 */
public class StoryItem2 {

    public String storyId;
    public String title;
    public String type;
    public boolean plain;
    public String url;
    public String link;
    public String content;
    public String bylineHtml;
    public String dateline;
    public boolean hideDateline;
    public boolean live;
    public String tvNotice;
    public String statCat;
    public final Tracking tracking = new Tracking();
    public final HashMap<String, String> extraTrackingVars = new HashMap<>();

    public static class Tracking {
        public boolean enabled;
        public String sitePage;
    }

    public static StoryItem2 fromJson(JSONObject json) {
        StoryItem2 item = new StoryItem2();
        item.storyId = json.optString("storyId");
        item.title = json.optString("title");
        // Only type has a non-empty default, "story", the same default StoryItem uses.
        item.type = json.optString("type", "story");
        item.plain = json.optBoolean("plain");
        item.url = json.optString("url");
        item.link = json.optString("link");
        item.content = json.optString("content");
        item.bylineHtml = json.optString("bylineHtml");
        item.dateline = json.optString("dateline");
        item.hideDateline = json.optBoolean("hideDateline");
        item.live = json.optBoolean("live");
        item.tvNotice = json.optString("tvNotice");
        item.statCat = json.optString("statCat");
        // Without a tracking object, enabled stays false and sitePage null, since the holder's
        // fields are then never set.
        JSONObject tracking = json.optJSONObject("tracking");
        if (tracking != null) {
            item.tracking.enabled = tracking.optBoolean("enabled");
            item.tracking.sitePage = tracking.optString("sitePage");
        }
        JSONObject vars = json.optJSONObject("extraTrackingVars");
        if (vars != null) {
            // Values are stored as strings, so a boolean true becomes "true"; a missing object
            // leaves the map empty.
            for (Iterator<String> keys = vars.keys(); keys.hasNext(); ) {
                String key = keys.next();
                item.extraTrackingVars.put(key, vars.optString(key));
            }
        }
        return item;
    }
}
