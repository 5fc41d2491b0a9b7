package at.orf.news.kotlin

import collection.EpisodePayload
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayloadCallback(private val audiosFragment: AudiosFragment) : Callback<EpisodePayload> {
	override fun onFailure(call: Call<EpisodePayload>, t: Throwable) {
		// A cancelled call (onPause, a newer request) is no playback error.
		if (!call.isCanceled)
			audiosFragment.showPlayError()
	}

	override fun onResponse(call: Call<EpisodePayload>, response: Response<EpisodePayload>) {
		if (response.isSuccessful) {
			// Empty enclosures throws on get(0); missing fields pass null to playAudio.
			val url = response.body()?.payload?.enclosures?.get(0)?.url
			audiosFragment.playAudio(url)
		} else {
			audiosFragment.showPlayError()
		}
	}
}
