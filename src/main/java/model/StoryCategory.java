/*
 * fromJson reads the title and turns each entry of the stories array into a StoryItem2, in array
 * order. A missing stories array gives an empty list, and a missing title an empty string.
 */
package model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A news category of the front page with its stories.
 */
public class StoryCategory {

    public String title;
    public final ArrayList<StoryItem2> stories = new ArrayList<>();

    public static StoryCategory fromJson(JSONObject json) {
        StoryCategory category = new StoryCategory();
        category.title = json.optString("title");
        JSONArray stories = json.optJSONArray("stories");
        for (int i = 0; stories != null && i < stories.length(); i++) {
            category.stories.add(StoryItem2.fromJson(stories.optJSONObject(i)));
        }
        return category;
    }
}
