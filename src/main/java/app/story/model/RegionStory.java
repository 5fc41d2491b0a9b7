/*
 * Parses one story object; missing text fields read as empty strings.
 */
package app.story.model;

import model.LinkCard;

import org.json.JSONObject;

/** A story of a region's page in the regional news window. */
public class RegionStory {
    public String id;
    public String title;
    public String url;
    public LinkCard.Image image;

    public static RegionStory fromJson(JSONObject json) {
        RegionStory story = new RegionStory();
        story.id = json.optString("id");
        story.title = json.optString("title");
        story.url = json.optString("url");
        // The image stays null unless the key exists, and its URL is the key's value read as a
        // string.
        if (json.has("image")) {
            story.image = new LinkCard.Image();
            story.image.url = json.optString("image");
        }
        return story;
    }
}
