/*
 * Turns a teaser JSON response into the player header. The headline and the text line each come
 * from a fallback chain of keys: a missing, null or empty value moves on to the next key. A meta
 * line is joined from sub-headline, date and duration. Views left with no usable value are emptied
 * and hidden, and the live badge is hidden. The failure callbacks and the array success callback
 * ignore their input, and an exception while filling is printed, leaving the views partly updated.
 */
package app.story;

import android.view.View;

import at.orf.news.activities.NorsaNia;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills a PlayerFragment's header views from a JSON object response.
 */
public final class TeaserJsonHandler extends JsonHttpResponseHandler
{
    public final PlayerFragment fragment;
    
    public TeaserJsonHandler(final PlayerFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse)
    {}
    
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
    {}
    
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {}
    
    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONArray response)
    {}
    
    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response)
    {
        try
        {
            // Every view is made visible first, so the branches below only need to hide what stays
            // empty; a view hidden by an earlier response becomes visible again.
            fragment.headerContainer.setVisibility(View.VISIBLE);
            fragment.headlineView.setVisibility(View.VISIBLE);
            fragment.dateView.setVisibility(View.VISIBLE);
            fragment.timeView.setVisibility(View.VISIBLE);
            fragment.liveBadge.setVisibility(View.GONE);
            
            // Headline priority is headline, then title, then teaser_title. isNull is checked
            // before getString, because it covers both missing and null keys and getString throws
            // for a missing key.
            if (response.isNull("headline") == false && !response.getString("headline").equals(""))
            {
                fragment.headlineView.setText(response.getString("headline"));
            }
            else if (response.isNull("title") == false && !response.getString("title").equals(""))
            {
                fragment.headlineView.setText(response.getString("title"));
            }
            else if (response.isNull("teaser_title") == false && !response.getString("teaser_title").equals(""))
            {
                fragment.headlineView.setText(response.getString("teaser_title"));
            }
            else
            {
                fragment.headlineView.setText("");
                fragment.headlineView.setVisibility(View.GONE);
            }
            
            // Text line priority is teaser_text, then description.
            if (response.isNull("teaser_text") == false && !response.getString("teaser_text").equals(""))
            {
                fragment.dateView.setText(response.getString("teaser_text"));
            }
            else if (response.isNull("description") == false && !response.getString("description").equals(""))
            {
                fragment.dateView.setText(response.getString("description"));
            }
            else
            {
                fragment.dateView.setText("");
                fragment.dateView.setVisibility(View.GONE);
            }
            
            // Meta line example: sub_headline "Inland", date_as_string "heute" and
            // duration_as_string "05:10" give "Inland, heute, Länge: 5:10".
            String owner = "";
            if (response.isNull("sub_headline") == false && !response.getString("sub_headline").equals(""))
            {
                owner = owner + response.getString("sub_headline");
            }
            
            if (response.isNull("date_as_string") == false && !response.getString("date_as_string").equals(""))
            {
                // The separator is added only when text already precedes it, so the line never
                // starts with a comma.
                if (!owner.equals("")) owner = owner.concat(", ");
                owner = owner + response.getString("date_as_string");
            }
            
            if (response.isNull("duration_as_string") == false && !response.getString("duration_as_string").equals(""))
            {
                if (!owner.equals("")) owner = owner.concat(", ");
                
                String dur = "";
                // Only one leading zero is cut, so "05:10" becomes "5:10" while "00:45" becomes
                // "0:45".
                if (response.getString("duration_as_string").startsWith("0"))
                {
                    dur = response.getString("duration_as_string").substring(1);
                    owner = owner + "Länge: " + dur;
                }
                else
                    owner = owner + "Länge: " + response.getString("duration_as_string");
            }
            
            // The meta line is set even when empty; unlike the other views, the time view is not
            // hidden in that case.
            fragment.timeView.setText(owner);
            
            // Scrolls to the player only when the host activity is a NorsaNia.
            if (fragment.activity instanceof NorsaNia)
            {
                ((NorsaNia) fragment.activity).scrollToPlayer();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
