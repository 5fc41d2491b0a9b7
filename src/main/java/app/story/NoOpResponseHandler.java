/*
 * An AsyncHttpResponseHandler with empty start, retry, success and failure callbacks; the weather
 * row's tracking request uses it, so the reply and any error are ignored.
 */
package app.story;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public final class NoOpResponseHandler
extends AsyncHttpResponseHandler {
    public NoOpResponseHandler() {
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
    }

    @Override
    public final void onRetry(int retryNo) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    }
}
