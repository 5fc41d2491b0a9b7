/*
 * Receives the click tracking response and ignores both success and failure, so the request works
 * as fire-and-forget.
 */
package app.story;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public final class ClickTrackingHandler extends AsyncHttpResponseHandler
{
    
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {}
    
    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody)
    {}
}
