/*
 * Routes a successful JSON answer to a screen by the kind number, casting target to that screen's
 * class. So target must match kind: an OrfApps for 0, a PlayerFragment for any other value.
 */
package handlers;

import app.story.PlayerFragment;
import at.orf.news.activities.OrfApps;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Hands a JSON answer to the screen that asked for it; kind tells which: 0 the app list of OrfApps, 1 the video list of a
 * PlayerFragment. Failures are ignored.
 */
public final class ResponseCallback extends JsonHttpResponseHandler {
    public final int kind;
    public final Object target;

    public ResponseCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Only kind 0 is tested, so every other value, such as 2, takes the PlayerFragment branch.
        // Only a JSON object body reaches this, since the handler's other success callbacks are
        // not overridden.
        if (kind == 0)
            ((OrfApps) target).populateFromResponse(response);
        else
            PlayerFragment.fillItems((PlayerFragment) target, response);
    }
}
