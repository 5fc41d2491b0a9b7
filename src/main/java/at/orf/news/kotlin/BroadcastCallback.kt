/*
 * Retrofit callback that turns a broadcast item lookup into either playback of its progressive
 * stream URL or the fragment's play error.
 */
package at.orf.news.kotlin

import collection.BroadcastItemResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BroadcastCallback(private val audiosFragment: AudiosFragment) : Callback<BroadcastItemResponse> {
	override fun onFailure(call: Call<BroadcastItemResponse>, t: Throwable) {
		// A cancelled call (onPause, a newer request) is no playback error.
		if (!call.isCanceled)
			audiosFragment.showPlayError()
	}

	override fun onResponse(call: Call<BroadcastItemResponse>, response: Response<BroadcastItemResponse>) {
		if (response.isSuccessful) {
			// Any missing level of the body yields null, which is still passed to playAudio.
			val progressive = response.body()?.broadcastItem?.stream?.urls?.progressive
			audiosFragment.playAudio(progressive)
		} else {
			audiosFragment.showPlayError()
		}
	}
}
