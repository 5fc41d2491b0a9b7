/*
 * Parses one region object into its names and its stories, in array order. A missing field reads
 * as an empty string, and a missing stories array as no stories.
 */
package app.story.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** A region of the regional news window: its structure name, title and stories. */
public class RegionLine {
    public String structure;
    public String title;
    public final ArrayList<RegionStory> stories = new ArrayList<>();

    public static RegionLine fromJson(JSONObject json) {
        RegionLine region = new RegionLine();
        region.structure = json.optString("structure");
        region.title = json.optString("title");
        JSONArray stories = json.optJSONArray("stories");
        for (int i = 0; stories != null && i < stories.length(); i++) {
            region.stories.add(RegionStory.fromJson(stories.optJSONObject(i)));
        }
        return region;
    }
}
