/*
 * Handles async-http request callbacks and routes each one by requestId. An id of 0 goes to the
 * handle* method and any other id to the report* method, each taking the same arguments as the
 * callback it serves. Start, retry, success and failure are routed in this way.
 */
package app.norsania.listeners;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public final class RequestResponseHandler extends AsyncHttpResponseHandler {
    public final int requestId;

    public RequestResponseHandler(int requestId) {
        this.requestId = requestId;
    }

    private void handleFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }

    private void reportFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }

    private void handleRetry(int retryNo) {
    }

    private void reportRetry(int retryNo) {
    }

    private void handleStart() {
    }

    private void reportStart() {
    }

    private void handleSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    }

    private void reportSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // requestId is final, so a single handler instance sends all of its callbacks down the
        // same branch, for example a failure and a later retry on the same request.
        if (requestId == 0) handleFailure(statusCode, headers, responseBody, error);
        else reportFailure(statusCode, headers, responseBody, error);
    }

    @Override
    public void onRetry(int retryNo) {
        if (requestId == 0) handleRetry(retryNo);
        else reportRetry(retryNo);
    }

    @Override
    public void onStart() {
        if (requestId == 0) handleStart();
        else reportStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (requestId == 0) handleSuccess(statusCode, headers, responseBody);
        else reportSuccess(statusCode, headers, responseBody);
    }
}
