package at.orf.news.kotlin

import collection.UploadPayload
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PodcastPayloadCallback(private val audiosFragment: AudiosFragment) : Callback<UploadPayload> {
	override fun onFailure(call: Call<UploadPayload>, t: Throwable) {
		// A cancelled call (onPause, a newer request) is no playback error.
		if (!call.isCanceled)
			audiosFragment.showPlayError()
	}

	override fun onResponse(call: Call<UploadPayload>, response: Response<UploadPayload>) {
		if (response.isSuccessful) {
			// Missing fields or no enclosures pass null to playAudio, which shows the play error.
			val url = response.body()?.payload?.enclosures?.firstOrNull()?.url
			audiosFragment.playAudio(url)
		} else {
			audiosFragment.showPlayError()
		}
	}
}
