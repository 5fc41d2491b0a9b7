/*
 * Fills a PlayerFragment's header from a live ticker response, using the same headline and teaser
 * fallbacks as for story info but keeping the live badge visible. The info line shows whole
 * minutes since the "start" time. A runnable stored on the fragment first sets that text after one
 * second, then recomputes it every minute. When the host is a NorsaNia it is asked to scroll to
 * the player. Array responses and failures are ignored.
 */
package app.story;

import android.os.Handler;
import android.view.View;

import at.orf.news.activities.NorsaNia;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TickerResponseHandler extends JsonHttpResponseHandler {

	public final PlayerFragment target;
	public TickerResponseHandler(PlayerFragment target) {
		this.target = target;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
		try{
			target.headerContainer.setVisibility(View.VISIBLE);
			target.headlineView.setVisibility(View.VISIBLE);
			target.dateView.setVisibility(View.VISIBLE);
			target.timeView.setVisibility(View.VISIBLE);
			target.liveBadge.setVisibility(View.VISIBLE);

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

			// dateView takes teaser_text, or description as a fallback, and is hidden when neither
			// has text.
			if(!jsonObject.isNull("teaser_text") && !jsonObject.getString("teaser_text").equals("")){
				target.dateView.setText(jsonObject.getString("teaser_text"));
			}else if(!jsonObject.isNull("description") && !jsonObject.getString("description").equals("")){
				target.dateView.setText(jsonObject.getString("description"));
			}else{
				target.dateView.setText("");
				target.dateView.setVisibility(View.GONE);
			}

			try {
				// A missing start key throws here. The time line is then cleared and no timer is
				// started.
				final String startTime = jsonObject.getString("start");
				// Stored in target.hideHandler and target.hideRunnable, replacing any earlier
				// pair. The no-argument Handler binds to the calling thread's looper.
				target.hideHandler = new Handler();
				target.hideRunnable = new Runnable() {
					public void run() {
						try {
							// Z expects a numeric offset such as +0100. A start value in any other
							// form fails to parse, and because the repost is skipped, the updates
							// stop.
							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

							Date cDate = new Date(df.parse(startTime).getTime());
							Date now = Calendar.getInstance().getTime();

							// Whole minutes are truncated: 150 seconds gives 2. Anything under one
							// minute, including a start in the future, shows 1.
							long durationInMinutes = (now.getTime() - cDate.getTime()) / 1000 / 60;

							if (durationInMinutes < 1) {
								durationInMinutes = 1;
							}
							target.timeView.setText("Gestartet vor " + durationInMinutes + " Min.");

							// The runnable reposts itself every 60 seconds for as long as parsing
							// succeeds.
							target.hideHandler.postDelayed(target.hideRunnable, 60 * 1000);
						} catch (Exception e) {

						}
					}
				};
				// The first update runs one second after the response arrives.
				target.hideHandler.postDelayed(target.hideRunnable, 1 * 1000);
			}catch(Exception e){
				e.printStackTrace();
				target.timeView.setText("");
			}

			if(target.activity instanceof NorsaNia){
				((NorsaNia)target.activity).scrollToPlayer();
			}

		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Failure and array callbacks leave the header as it was.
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
