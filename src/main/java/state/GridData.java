/*
 * fromJson appends one StoryPackage per entry of packages and reads moreLinkCards through
 * StoryItem.addCards. Both lists start empty, and a missing array leaves its list empty, so an
 * empty object gives an empty grid.
 */
package state;

import model.LinkCard;
import model.StoryItem;
import model.StoryPackage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The front page's story packages and the "more" link cards shown under stories.
 */
public class GridData {

    public final ArrayList<StoryPackage> packages = new ArrayList<>();
    public final ArrayList<LinkCard> moreLinkCards = new ArrayList<>();

    public static GridData fromJson(JSONObject json) {
        GridData grid = new GridData();
        JSONArray packages = json.optJSONArray("packages");
        for (int i = 0; packages != null && i < packages.length(); i++) {
            grid.packages.add(StoryPackage.fromJson(packages.optJSONObject(i)));
        }
        StoryItem.addCards(json.optJSONArray("moreLinkCards"), grid.moreLinkCards);
        return grid;
    }
}
