/*
 * An AsyncHttpResponseHandler whose start, retry, success and failure callbacks are all empty, so
 * the opt-out request it is given is sent and whatever comes back is dropped.
 */
package app.story;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public final class DisableResponseHandler
extends AsyncHttpResponseHandler {
    public DisableResponseHandler() {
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
