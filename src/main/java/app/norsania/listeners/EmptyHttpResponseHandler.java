/*
 * An AsyncHttpResponseHandler whose start, failure, success and retry callbacks all do nothing, so
 * a request made with it has its outcome ignored entirely.
 */
package app.norsania.listeners;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public final class EmptyHttpResponseHandler extends AsyncHttpResponseHandler {
    @Override
    public void onStart() {
        // not needed
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // not needed
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // not needed
    }

    @Override
    public void onRetry(int retryNo) {
        // not needed
    }
}
