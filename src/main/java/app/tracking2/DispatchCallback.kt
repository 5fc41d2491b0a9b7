/*
 * Logs the outcome of an asynchronous Retrofit call under the dispatcher's log tag.
 */
package app.tracking2

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DispatchCallback(private val dispatcher: EventDispatcher) : Callback<Void> {
  override fun onFailure(call: Call<Void>, t: Throwable) {
    Log2.forTag(dispatcher.logTag).error(null, t.message)
  }

  override fun onResponse(call: Call<Void>, response: Response<Void>) {
    // Retrofit calls this for every HTTP response, so 4xx and 5xx codes are also logged here at
    // debug level.
    Log2.forTags(arrayOf(dispatcher.logTag), true).debug("Received response (code=%d): %s", response.code(), response)
  }

}
