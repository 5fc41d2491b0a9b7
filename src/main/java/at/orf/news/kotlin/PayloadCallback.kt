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
			// Missing fields or no enclosures pass null to playAudio, which shows the play error.
			val url = response.body()?.payload?.enclosures?.firstOrNull()?.url
			audiosFragment.playAudio(url)
		} else {
			audiosFragment.showPlayError()
		}
	}
}
