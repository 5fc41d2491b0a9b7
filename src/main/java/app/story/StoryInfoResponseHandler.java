/*
 * Fills a PlayerFragment's header from a JSON story-info response with a headline, a
 * teaser-or-description line, and a comma-joined info line of sub headline, date and duration. All
 * header views are made visible and the live badge hidden before any text is chosen. A view with
 * no usable field is emptied and hidden. When the host is a NorsaNia it is asked to scroll to the
 * player. Array responses and every failure callback are ignored.
 */
package app.story;

import android.view.View;

import at.orf.news.activities.NorsaNia;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StoryInfoResponseHandler extends JsonHttpResponseHandler {

	public final PlayerFragment target;
	public StoryInfoResponseHandler(PlayerFragment target) {
		this.target = target;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
		try{

			target.headerContainer.setVisibility(View.VISIBLE);
			target.headlineView.setVisibility(View.VISIBLE);
			target.dateView.setVisibility(View.VISIBLE);
			target.timeView.setVisibility(View.VISIBLE);
			target.liveBadge.setVisibility(View.GONE);

			// The headline falls back from headline to title to teaser_title. A key counts only if
			// it is present, non-null and not empty.
			if(!jsonObject.isNull("headline") && !jsonObject.getString("headline").equals("")){
				target.headlineView.setText(jsonObject.getString("headline"));
			}else if(!jsonObject.isNull("title") && !jsonObject.getString("title").equals("")){
				target.headlineView.setText(jsonObject.getString("title"));
			}else if(!jsonObject.isNull("teaser_title") && !jsonObject.getString("teaser_title").equals("")){
				target.headlineView.setText(jsonObject.getString("teaser_title"));
			}else{
				target.headlineView.setText("");
				target.headlineView.setVisibility(View.GONE);
			}

			// Despite its name, dateView receives teaser_text, or description as a fallback.
			if(!jsonObject.isNull("teaser_text") && !jsonObject.getString("teaser_text").equals("")){
				target.dateView.setText(jsonObject.getString("teaser_text"));
			}else if(!jsonObject.isNull("description") && !jsonObject.getString("description").equals("")){
				target.dateView.setText(jsonObject.getString("description"));
			}else{
				target.dateView.setText("");
				target.dateView.setVisibility(View.GONE);
			}

			String infoString = "";
			if(!jsonObject.isNull("sub_headline") && !jsonObject.getString("sub_headline").equals("")){
				infoString += jsonObject.getString("sub_headline");
			}

			if(!jsonObject.isNull("date_as_string") && !jsonObject.getString("date_as_string").equals("")){

				// A separator is added only when earlier text exists. For example, sub_headline
				// "A" with no date and duration "05:30" gives "A, Länge: 5:30".
				if(!infoString.equals("")){
					infoString = infoString.concat(", ");
				}
				infoString += jsonObject.getString("date_as_string");
			}
			if(!jsonObject.isNull("duration_as_string") && !jsonObject.getString("duration_as_string").equals("")){

				if(!infoString.equals("")){
					infoString = infoString.concat(", ");
				}

				// Exactly one leading zero is dropped. "05:30" becomes "5:30", and "00:45" becomes
				// "0:45".
				if(jsonObject.getString("duration_as_string").startsWith("0")){
					infoString += "Länge: " + jsonObject.getString("duration_as_string").substring(1);
				}else{
					infoString += "Länge: " + jsonObject.getString("duration_as_string");
				}

			}
			target.timeView.setText(infoString);



			// Scrolling to the player happens only when the host is a NorsaNia.
			if(target.activity instanceof NorsaNia){
				((NorsaNia)target.activity).scrollToPlayer();
			}

		}catch(Exception e){
			// On an exception, views set before the failure keep their new state.
			e.printStackTrace();
		}

	}

	/**
	 * Failure and array callbacks leave the header untouched.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray timeline) {

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray errorResponse) {

	}

}
