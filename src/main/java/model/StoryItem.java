/*
 * Turns one story's JSON object into a flat holder of public fields. fromJson reads each key with
 * a fallback, copies two keyword objects into a map and a key-value list, and fills both card
 * lists through addCards, which GridData also calls for its own cards. The getters return fields
 * unchanged, except isExternal, which derives its answer from externalTag. The collections are
 * final and created empty with the object, so a parse always starts from empty lists.
 */
package model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A story of a story package, as the story reader shows it.
 */
public class StoryItem {

    public long id;
    public String url;
    public String openUrl;
    public String shareUrl;
    /** "story", "shortnews", ...; the page's wrapper class. */
    public String type;
    /** "Blog" for a live blog. */
    public String format;
    public boolean webPreview;
    public boolean live;
    public String title;
    public String headline;
    public String teaser;
    public String keyword;
    public String dateline;
    public boolean hideDateline;
    public long date;
    public String image;
    public String content;
    public String bylineHtml;
    public String tvNotice;
    public String openerHtml;
    public String siteAlias;
    public String externalTag;
    public String displayTag;
    public String links;
    public boolean breakingNews;
    public boolean urgentNews;
    public boolean moreButton;
    public String blogReloadUrl;
    public String blogEnvelopeUrl;
    public boolean blogArchived;
    public String envelopesHtml;
    public boolean showOldEnvelopesMessage;
    public boolean tracked;
    public String sitePage;
    public String statCategory;
    /**
     * Each key of the aditionKeywords object maps to its value as a string; the map keeps no
     * order.
     */
    public final HashMap<String, String> aditionKeywords = new HashMap<>();
    /**
     * The same kind of pairs as a list, in the order the JSON keys iterator gives them.
     */
    public final ArrayList<KeyValue> appNexusKeywords = new ArrayList<>();
    public String appNexusPlacement;
    public final ArrayList<LinkCard> linkCards = new ArrayList<>();
    public final ArrayList<LinkCard> relatedLinkCards = new ArrayList<>();

    /**
     * One keyword pair; both parts are read as strings.
     */
    public static class KeyValue {
        public String key;
        public String value;
    }

    public String getUrl() { return url; }
    public String getType() { return type; }
    public String getHeadline() { return headline; }
    public String getTeaser() { return teaser; }
    public String getKeyword() { return keyword; }
    public long getDate() { return date; }
    public String getOpenerHtml() { return openerHtml; }
    public String getSiteAlias() { return siteAlias; }
    public String getExternalTag() { return externalTag; }
    public String getLinks() { return links; }
    public boolean isBreakingNews() { return breakingNews; }
    public boolean isUrgentNews() { return urgentNews; }
    /**
     * True whenever the JSON had an externalTag key. A missing key leaves the null fallback,
     * giving false; an empty tag value is non-null and so still counts as external.
     */
    public boolean isExternal() { return externalTag != null; }
    public boolean hasMoreButton() { return moreButton; }
    public ArrayList<LinkCard> getLinkCards() { return linkCards; }
    public ArrayList<LinkCard> getRelatedLinkCards() { return relatedLinkCards; }

    /**
     * Keys read with a null fallback let a reader tell a missing value from an empty one. Keys
     * read with the one-argument optString give an empty string when missing, and missing numbers
     * and booleans give 0 and false.
     */
    public static StoryItem fromJson(JSONObject json) {
        StoryItem item = new StoryItem();
        item.id = json.optLong("id");
        item.url = json.optString("url");
        item.openUrl = json.optString("openUrl", null);
        // shareUrl falls back to url, so url must be read first. A story with url "a" and no
        // shareUrl shares "a"; with neither key, both are empty strings.
        item.shareUrl = json.optString("shareUrl", item.url);
        // Missing type gives "story" and missing format "Story"; the two defaults differ in case.
        item.type = json.optString("type", "story");
        item.format = json.optString("format", "Story");
        item.webPreview = json.optBoolean("webPreview");
        item.live = json.optBoolean("live");
        item.title = json.optString("title");
        item.headline = json.optString("headline", null);
        item.teaser = json.optString("teaser", null);
        item.keyword = json.optString("keyword", null);
        item.dateline = json.optString("dateline");
        item.hideDateline = json.optBoolean("hideDateline");
        // A missing date gives 0, as a missing id does.
        item.date = json.optLong("date");
        item.image = json.optString("image", null);
        item.content = json.optString("content");
        item.bylineHtml = json.optString("bylineHtml");
        item.tvNotice = json.optString("tvNotice");
        item.openerHtml = json.optString("openerHtml", null);
        item.siteAlias = json.optString("siteAlias", null);
        item.externalTag = json.optString("externalTag", null);
        item.displayTag = json.optString("displayTag", null);
        item.links = json.optString("links", null);
        item.breakingNews = json.optBoolean("breakingNews");
        item.urgentNews = json.optBoolean("urgentNews");
        item.moreButton = json.optBoolean("moreButton");
        item.blogReloadUrl = json.optString("blogReloadUrl");
        item.blogEnvelopeUrl = json.optString("blogEnvelopeUrl");
        item.blogArchived = json.optBoolean("blogArchived");
        item.envelopesHtml = json.optString("envelopesHtml", null);
        item.showOldEnvelopesMessage = json.optBoolean("showOldEnvelopesMessage");
        item.tracked = json.optBoolean("tracked");
        item.sitePage = json.optString("sitePage");
        item.statCategory = json.optString("statCategory");
        item.appNexusPlacement = json.optString("appNexusPlacement");
        // Every value is read as a string, so a number 5 is stored as "5"; a missing object leaves
        // the map empty.
        JSONObject keywords = json.optJSONObject("aditionKeywords");
        if (keywords != null) {
            for (Iterator<String> keys = keywords.keys(); keys.hasNext(); ) {
                String key = keys.next();
                item.aditionKeywords.put(key, keywords.optString(key));
            }
        }
        // keyValue.key must be set before it is used to look up the value, which is why it is
        // assigned first.
        JSONObject nexus = json.optJSONObject("appNexusKeywords");
        if (nexus != null) {
            for (Iterator<String> keys = nexus.keys(); keys.hasNext(); ) {
                KeyValue keyValue = new KeyValue();
                keyValue.key = keys.next();
                keyValue.value = nexus.optString(keyValue.key);
                item.appNexusKeywords.add(keyValue);
            }
        }
        // Missing arrays leave the lists empty; cards are appended, never replaced.
        addCards(json.optJSONArray("linkCards"), item.linkCards);
        addCards(json.optJSONArray("relatedLinkCards"), item.relatedLinkCards);
        return item;
    }

    /**
     * Appends one LinkCard per array entry to the given list, in array order, and does nothing for
     * a null array. The list is not cleared first, so calling this twice on the same list holds
     * each card twice.
     */
    public static void addCards(JSONArray array, ArrayList<LinkCard> cards) {
        for (int i = 0; array != null && i < array.length(); i++) {
            cards.add(LinkCard.fromJson(array.optJSONObject(i)));
        }
    }
}
