/*
 * fromJson fills the category list from the categories array, in order. It uses the throwing get
 * calls, so a missing array or a non-object entry throws JSONException to the caller instead of
 * giving an empty state.
 */
package state;

import model.StoryCategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The front page's news categories, as the last fetch gave them.
 */
public class AppState {

    public final ArrayList<StoryCategory> storyCategories = new ArrayList<>();

    public static AppState fromJson(JSONObject json) throws JSONException {
        AppState state = new AppState();
        JSONArray categories = json.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            state.storyCategories.add(StoryCategory.fromJson(categories.getJSONObject(i)));
        }
        return state;
    }
}
