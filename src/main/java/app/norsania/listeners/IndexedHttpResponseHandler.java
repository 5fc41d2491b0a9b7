/*
 * An AsyncHttpResponseHandler that carries an index fixed at construction. Its start, failure,
 * success and retry callbacks are all empty, so the response is ignored.
 */
package app.norsania.listeners;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public final class IndexedHttpResponseHandler extends AsyncHttpResponseHandler {
    public final int index;

    public IndexedHttpResponseHandler(final int index) {
        this.index = index;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    }

    @Override
    public void onRetry(int retryNo) {
    }
}
