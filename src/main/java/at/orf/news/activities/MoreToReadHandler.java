/*
 * Response handler for the fire-and-forget more-to-read POST; every callback is empty, so the
 * start, retries, success and failure of the request are all ignored.
 */
package at.orf.news.activities;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public final class MoreToReadHandler
        extends AsyncHttpResponseHandler {
  @Override
  public final void onStart() {

  }

  @Override
  public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

  }

  @Override
  public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {

  }

  @Override
  public final void onRetry(int retryCount) {

  }
}
