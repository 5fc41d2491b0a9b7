package handlers;

import app.story.PlayerFragment;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Hands a JSON answer to the screen that asked for it; kind tells which: 1 the video list of a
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
        PlayerFragment.fillItems((PlayerFragment) target, response);
    }
}
