/*
 * fromJson parses one card, filling every field from its key with a fixed fallback. image is a
 * final nested object created with the card, so parsing only sets its url.
 */
package model;

import org.json.JSONObject;

/**
 * A link card under a story: a related or further story.
 */
public class LinkCard {

    public String url;
    public String title;
    public String tag;
    public boolean breakingNews;
    public boolean urgentNews;
    public boolean webPreview;
    public int trackingPosition;
    public final Image image = new Image();

    public static class Image {
        public String url;
    }

    public String getTag() {
        return tag;
    }

    public static LinkCard fromJson(JSONObject json) {
        LinkCard card = new LinkCard();
        card.url = json.optString("url");
        card.title = json.optString("title");
        // A missing tag or image stays null. A missing url or title becomes an empty string
        // instead.
        card.tag = json.optString("tag", null);
        card.breakingNews = json.optBoolean("breakingNews");
        card.urgentNews = json.optBoolean("urgentNews");
        card.webPreview = json.optBoolean("webPreview");
        // -1 marks a card without a tracking position; missing booleans read as false.
        card.trackingPosition = json.optInt("trackingPosition", -1);
        card.image.url = json.optString("image", null);
        return card;
    }
}
