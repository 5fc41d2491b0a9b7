/*
 * Loads video sections and an audio collection over Retrofit and publishes them to the UI as
 * LiveData. fetchVideos and fetchAudios each cancel their kind's pending call first. While the
 * last successful load is under five minutes old and no force is asked, they re-post the held
 * values. Otherwise they launch a coroutine that builds an API client from the NewsApp settings
 * and enqueues the call, whose callbacks publish the body's lists and counts or post null.
 * checkUpdate forces fetches that are missing or stale, and onCleared cancels pending calls.
 */
package at.orf.news.kotlin

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.orf.news.NewsApp
import collection.CollectionPayload
import collection.CollectorBundleCollection
import collection.OnVideo
import collection.VideoSection
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainViewModel(private val mApplication: Application) : AndroidViewModel(mApplication) {

    internal val _audioCollection = MutableLiveData<CollectorBundleCollection?>()
    val audioCollection: LiveData<CollectorBundleCollection?> = _audioCollection

    internal val _audioCount = MutableLiveData<Int?>()
    var audioCount: LiveData<Int?> = _audioCount
    /**
     * top videos
     */
    internal val _topVideos = MutableLiveData<List<OnVideo?>?>()
    val topVideos: LiveData<List<OnVideo?>?> = _topVideos
    internal val _topVideoCount = MutableLiveData<Int?>()
    var topVideoCount: LiveData<Int?> = _topVideoCount
    /**
     * bottom videos
     */
    internal val _bottomVideos = MutableLiveData<List<OnVideo?>?>()
    val bottomVideos: LiveData<List<OnVideo?>?> = _bottomVideos
    internal val _bottomVideoCount = MutableLiveData<Int?>()
    var bottomVideoCount: LiveData<Int?> = _bottomVideoCount

    internal val _bottomVideoCategories = MutableLiveData<List<String?>?>()
    val bottomVideoCategories: LiveData<List<String?>?> = _bottomVideoCategories

    private var videosRequest: Call<VideoSection?>? = null
    /**
     * The age is compared in whole minutes, so a load 4 min 59 s old still counts as fresh and is
     * reused.
     */
    private var videosReloadTime = 5 //in [min]
    /**
     * Set only after a 2xx response, so null means nothing has loaded successfully yet, and
     * checkUpdate then forces a fetch.
     */
    var videosLastLoad: Instant? = null
    private var audiosRequest: Call<CollectionPayload?>? = null
    private var audiosReloadTime = 5 //in [min]
    var audiosLastLoad: Instant? = null
    private val newsApp: NewsApp

    init {
        // The cast throws ClassCastException unless the app's Application class is NewsApp; every
        // fetch reads its URLs and ids from it.
        newsApp = mApplication as NewsApp

    }

    private fun getLastLoadAgeInMinutes(lastLoad: Instant): Int {
        // Integer division truncates the age: a difference of 299,999 ms gives 4 minutes, and
        // 300,000 ms gives 5.
        val diffMillis = Instant.now().toEpochMilli() - lastLoad.toEpochMilli()
        return (diffMillis / 1000 / 60).toInt()
    }

    /**
     * Cancelling makes each call's onFailure see isCanceled and return without clearing the
     * published data.
     */
    fun cancelAllRequests() {
        if (videosRequest != null) {
            videosRequest!!.cancel()
        }
        if (audiosRequest != null) {
            audiosRequest!!.cancel()
        }
    }

    fun fetchVideos(forceFetch: Boolean) {
        // The earlier call is cancelled even when the fresh-cache check below returns early, so at
        // most one video call is meant to reach its callback.
        if (videosRequest != null) {
            videosRequest!!.cancel()
        }

        //prevent unnecessary requests
        if (!forceFetch) {
            val lastLoad = videosLastLoad
            if (lastLoad != null) {
                if (getLastLoadAgeInMinutes(lastLoad) < videosReloadTime) {
                    // Assigning the current value again re-notifies observers with the same lists,
                    // so screens redraw without a network request.
                    _bottomVideos.value = _bottomVideos.value
                    _topVideos.value = _topVideos.value
                    _bottomVideoCategories.value = _bottomVideoCategories.value
                    return
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            val service = VideosApiClient(
                newsApp.videoJsonBaseUrl
            ).apiService
            // The field is replaced from the IO coroutine; cancelAllRequests and the next fetch
            // act on whichever call is stored here.
            videosRequest = service.videos
            videosRequest?.enqueue(object : Callback<VideoSection?> {
                override fun onFailure(call: Call<VideoSection?>, t: Throwable) {
                    // A call cancelled by a newer fetch leaves the shown lists as they are.
                    if (call.isCanceled) return
                    _bottomVideos.value = null
                    _topVideos.value = null
                    _bottomVideoCategories.value = null
                }

                override fun onResponse(call: Call<VideoSection?>, response: Response<VideoSection?>) {
                    // A 2xx response can still have a null body; then the lists and counts become
                    // null, yet videosLastLoad is still stamped.
                    if (response.isSuccessful) {
                        val bundle = response.body()
                        _bottomVideoCategories.value = (bundle?.categoryOrder)
                        _bottomVideoCount.value = (bundle?.bottomVideos?.size)
                        _bottomVideos.value = bundle?.bottomVideos
                        _topVideoCount.value = (bundle?.topVideos?.size)
                        _topVideos.value = bundle?.topVideos
                        // The time is stamped only on success, so after an error the next
                        // non-forced fetch goes to the network again.
                        videosLastLoad = Instant.now()
                    } else {
                        // On a non-2xx response the lists and categories are cleared, while the
                        // two count values keep what they last held.
                        _bottomVideos.value = null
                        _topVideos.value = null
                        _bottomVideoCategories.value = null
                    }
                }
            })
        }
    }

    fun fetchAudios(forceFetch: Boolean) {
        if (audiosRequest != null) {
            audiosRequest!!.cancel()
        }

        //prevent unnecessary requests
        if (!forceFetch) {
            val lastLoad = audiosLastLoad
            if (lastLoad != null) {
                if (getLastLoadAgeInMinutes(lastLoad) < audiosReloadTime) {
                    // Re-posting the held collection lets observers redraw from memory while it is
                    // under five minutes old.
                    _audioCollection.value = _audioCollection.value
                    return
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            val service = AudiosApiClient(
                newsApp.audioCollector
            ).apiService
            // The collector base URL and the collection id both come from NewsApp, so the same
            // client can serve any configured collection.
            audiosRequest = service.getCollection(newsApp.audioCollectionId)
            audiosRequest?.enqueue(object : Callback<CollectionPayload?> {
                override fun onFailure(call: Call<CollectionPayload?>, t: Throwable) {
                    if (call.isCanceled) return
                    _audioCollection.value = null
                }

                override fun onResponse(call: Call<CollectionPayload?>, response: Response<CollectionPayload?>) {
                    if (response.isSuccessful) {
                        val v1Collection = response.body()
                        // The count is the number of items under payload.content, and it is null
                        // when any level of that path is missing.
                        _audioCount.value = (v1Collection?.payload?.content?.items?.size)
                        _audioCollection.value = v1Collection?.payload
                        audiosLastLoad = Instant.now()
                    } else {
                        _audioCollection.value = null
                    }
                }
            })
        }
    }

    /**
     * Forces a fetch when nothing has loaded yet or the last load is as old as the reload time.
     */
    fun checkUpdate() {
        if (videosLastLoad != null) {
            // This uses >= where the fetch methods use <, so a load exactly 5 minutes old counts
            // as due here and is fetched with force.
            if (getLastLoadAgeInMinutes(videosLastLoad!!) >= videosReloadTime) {
                fetchVideos(true)
            }
        } else {
            fetchVideos(true)
        }
        if (audiosLastLoad != null) {
            if (getLastLoadAgeInMinutes(audiosLastLoad!!) >= audiosReloadTime) {
                fetchAudios(true)
            }
        } else {
            fetchAudios(true)
        }
    }


    public override fun onCleared() {
        super.onCleared()
        // Pending calls are cancelled when the ViewModel is cleared, so their callbacks return
        // early instead of posting to LiveData that nothing observes.
        cancelAllRequests()
    }

}
