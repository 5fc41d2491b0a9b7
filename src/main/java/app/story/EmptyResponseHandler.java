/*
 * Ignores every outcome of an asynchronous HTTP request. The start, retry, success and failure
 * callbacks all do nothing, so callers send requests without reading responses.
 */
package app.story;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public final class EmptyResponseHandler extends AsyncHttpResponseHandler {

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {}

    @Override
    public void onRetry(int retryNo) {}

    @Override
    public void onStart() {}

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {}
}
