/*
 * Builds the panel from one JSON object in a single pass. fromJson copies the text fields, the
 * colour and each entry of the articles array into a new config. The article list is final, starts
 * empty and is filled here in array order.
 */
package config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The easy-language panel of the front page: its texts, its colour and its articles.
 */
public class EasyLangConfig {

    public String headline;
    public String title;
    public String subtitle;
    public String description;
    public String enabledLabel;
    public String disabledLabel;
    public String colorHex;
    public final ArrayList<ArticleEntry> articles = new ArrayList<>();

    public static class ArticleEntry {
        public String imageUrl;
        public String title;
        public int index;
        public String url;
    }

    public static EasyLangConfig fromJson(JSONObject json) {
        EasyLangConfig config = new EasyLangConfig();
        config.headline = json.optString("headline");
        config.title = json.optString("title");
        config.subtitle = json.optString("subtitle");
        config.description = json.optString("description");
        config.enabledLabel = json.optString("enabledLabel");
        config.disabledLabel = json.optString("disabledLabel");
        // A missing color key gives black. Each other text falls back to an empty string when its
        // key is missing.
        config.colorHex = json.optString("color", "#000000");
        JSONArray articles = json.optJSONArray("articles");
        // A missing or non-array articles key makes optJSONArray return null, so the null check in
        // the loop condition leaves the list empty.
        for (int i = 0; articles != null && i < articles.length(); i++) {
            JSONObject article = articles.optJSONObject(i);
            ArticleEntry entry = new ArticleEntry();
            entry.imageUrl = article.optString("image");
            entry.title = article.optString("title");
            // An entry without its own index takes its array position: the third entry without one
            // gets index 2.
            entry.index = article.optInt("index", i);
            entry.url = article.optString("url");
            config.articles.add(entry);
        }
        return config;
    }
}
