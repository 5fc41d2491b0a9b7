/*
 * fromJson builds the main story from the mainStory object, then appends each entry of stories and
 * relatedStories as a StoryItem, in array order. The two lists are filled separately, and a
 * missing array leaves its list empty.
 */
package model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A story package of the front page: its main story, the stories inside it and related ones.
 */
public class StoryPackage {

    public StoryItem mainStory;
    public final ArrayList<StoryItem> stories = new ArrayList<>();
    public final ArrayList<StoryItem> relatedStories = new ArrayList<>();

    public static StoryPackage fromJson(JSONObject json) {
        StoryPackage storyPackage = new StoryPackage();
        storyPackage.mainStory = StoryItem.fromJson(json.optJSONObject("mainStory"));
        addStories(json.optJSONArray("stories"), storyPackage.stories);
        addStories(json.optJSONArray("relatedStories"), storyPackage.relatedStories);
        return storyPackage;
    }

    /**
     * Works like StoryItem.addCards but yields StoryItem entries; it appends without clearing the
     * list.
     */
    private static void addStories(JSONArray array, ArrayList<StoryItem> list) {
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(StoryItem.fromJson(array.optJSONObject(i)));
        }
    }
}
