/*
 * Shows a list of audio items split between a preview container and a hidden overflow container. A
 * tapped item plays in an inline player that is inserted into that item's own frame. A tap swaps
 * the row's controls, builds the player view and starts one of three network lookups chosen by the
 * item's target type; the response goes to a callback class, and playAudio builds an ExoPlayer for
 * the resolved stream and polls its position every 500 ms. The tapped row, the player view, the
 * ExoPlayer and the polling handler are shared state that exitPlayer tears down together. It runs
 * before another row opens, so only one row shows the player.
 */
package at.orf.news.kotlin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.DeviceInfo
import androidx.media3.common.Metadata
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.Player.Commands
import androidx.media3.common.Player.PositionInfo
import androidx.media3.exoplayer.ExoPlayer
import at.orf.news.NewsApp
import at.orf.news.R
import at.orf.news.activities.WebViewScreen
import collection.BroadcastItemResponse
import collection.CollectionItem
import collection.CollectionItemType
import collection.EpisodePayload
import collection.UploadPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import java.time.Instant
import java.time.ZoneId
import java.time.format.TextStyle
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern
import kotlin.math.ceil

/**
 * Callers drive it through initLayout, initAudios and reloadLayout. Its own lifecycle callbacks
 * only bind views, pause, cancel requests and release the player.
 */
class AudiosFragment : Fragment() {

    /**
     * Set in onAttach and used for font assets and to build the ExoPlayer.
     */
    private lateinit var mContext: Context
    private lateinit var mActivity: Activity
    /**
     * Application object cast in onCreateView; it supplies fonts, colours, base URLs, the preview
     * count and dp conversion.
     */
    private lateinit var newsApp: NewsApp

    /**
     * Root of fragment_audios, inflated in onCreateView and searched for every fixed view.
     */
    private var rootView: View? = null
    /**
     * Chooses row padding in loadAudios and reloadLayout: 12 dp start padding when true, 49 dp
     * when false.
     */
    private var tickerFullWidth: Boolean = false

    /**
     * container1 receives the first audioPreviewCount rows and container2 the rest; container2
     * stays hidden until the more button is tapped.
     */
    private var container1: LinearLayoutCompat? = null
    private var container2: LinearLayoutCompat? = null
    /**
     * Once overflow rows exist only one of these two buttons is visible at a time; reset hides
     * both.
     */
    private var moreButton: ConstraintLayout? = null
    private var lessButton: ConstraintLayout? = null

    /**
     * Last list passed to initAudios, kept so loadAudios can build rows from it.
     */
    private var currentAudios: List<CollectionItem>? = null

    /**
     * The tapped row's itemLayout view, whose icons and title colour are swapped while its player
     * is open. loadAudio compares it by identity to turn the player off on a second tap.
     */
    private var playerActiveItem: View? = null
    /**
     * Inflated player layout added to the frame inside the tapped row; null whenever no player is
     * open.
     */
    private var playerView: ConstraintLayout? = null

    /**
     * Main-looper handler and self-reposting runnable that refresh the position text and seek bar;
     * exitPlayer clears both.
     */
    private var audioPlayingHandler: Handler? = null
    private var audioPlayingRunnable: Runnable? = null
    /**
     * Created in playAudio and released in resetMediaPlayer. While null, play, pause and seek
     * calls do nothing because of the safe calls.
     */
    private var exoPlayer: ExoPlayer? = null

    /**
     * True while ExoPlayer reports playing or is buffering, false after pause, stop, end or error;
     * read through getAudioIsPlaying.
     */
    private var audioIsPlaying: Boolean = false
    /**
     * Latest request of each kind, kept so a newer fetch of the same kind, or onPause, can cancel
     * it before its response arrives.
     */
    private var bcItemRequest: Call<BroadcastItemResponse>? = null
    private var uploadRequest: Call<UploadPayload>? = null
    private var episodeRequest: Call<EpisodePayload>? = null

    /**
     * Called from onPause. A cancelled Retrofit call reports to its callback as a failure instead
     * of delivering a response.
     */
    fun cancelAllRequests() {
        bcItemRequest?.cancel()
        uploadRequest?.cancel()
        episodeRequest?.cancel()
    }

    /**
     * Closes the open player in a fixed order: release the ExoPlayer, stop the polling loop,
     * remove the player view, then restore the tapped row. Each step checks for null, so with no
     * player open the only change is audioIsPlaying becoming false.
     */
    fun exitPlayer() {
        resetMediaPlayer()
        // Removes the pending run so no further progress update fires after the player view is
        // gone.
        if (audioPlayingHandler != null && audioPlayingRunnable != null)
            audioPlayingHandler?.removeCallbacks(audioPlayingRunnable!!)
        audioPlayingHandler = null
        audioPlayingRunnable = null

        // playerView's parent is the row's frame, and all of that frame's children are removed,
        // not only the player.
        if (playerView != null) {
            (playerView?.parent as FrameLayout).removeAllViews()
            playerView = null
        }

        // Restores the row's idle look: play icon and duration shown, title recoloured, pause icon
        // hidden. This is the reverse of what loadAudio sets.
        if (playerActiveItem != null) {
            playerActiveItem?.let { parent ->
                parent.findViewById<ImageView>(R.id.audioItemButton).visibility = View.VISIBLE
                parent.findViewById<TextView>(R.id.audioItemDuration).visibility = View.VISIBLE
                parent.findViewById<TextView>(R.id.audioItemTitle).setTextColor(Color.parseColor("#466199"))
                parent.findViewById<ImageView>(R.id.audioItemButtonPause).visibility = View.GONE
            }
            playerActiveItem = null
        }
    }

    /**
     * Loads broadcast item details for a station by replacing the {station} placeholder in
     * audioRadimeta, so station "xyz" turns ".../{station}/..." into ".../xyz/...". Any older
     * broadcast request is cancelled first, so only the newest one can answer through
     * BroadcastCallback.
     */
    fun fetchBroadcastItem(bcItemId: Int, station: String) {
        bcItemRequest?.cancel()

        // The client and call are built on the IO dispatcher inside the fragment's lifecycle
        // scope; enqueue then runs the request asynchronously.
        lifecycleScope.launch(Dispatchers.IO) {
            val baseUrl = newsApp.audioRadimeta.replace("{station}", station)

            val apiService = RadimetaApiClient(baseUrl).apiService
            bcItemRequest = apiService.getBroadcastItem(bcItemId);
            bcItemRequest?.enqueue(BroadcastCallback(this@AudiosFragment))
        }
    }

    /**
     * Same pattern as fetchBroadcastItem, against audioRadiothek with an episode GUID, answered
     * through PayloadCallback.
     */
    fun fetchEpisode(episodeGuid: String) {
        episodeRequest?.cancel()

        lifecycleScope.launch(Dispatchers.IO) {
            val baseUrl = newsApp.audioRadiothek

            val apiService = RadiothekApiClient(baseUrl).apiService
            episodeRequest = apiService.getEpisode(episodeGuid);
            episodeRequest?.enqueue(PayloadCallback(this@AudiosFragment))
        }
    }

    /**
     * Same pattern for uploads by numeric id, answered through PodcastPayloadCallback.
     */
    fun fetchUpload(uploadId: Int) {
        uploadRequest?.cancel()

        lifecycleScope.launch(Dispatchers.IO) {
            val baseUrl = newsApp.audioRadiothek

            val apiService = RadiothekApiClient(baseUrl).apiService
            uploadRequest = apiService.getUpload(uploadId);
            uploadRequest?.enqueue(PodcastPayloadCallback(this@AudiosFragment))
        }
    }

    /**
     * Turns milliseconds into m:ss, or h:mm:ss from one hour up; null gives an empty string.
     * Seconds are rounded up first, so 1 ms shows as 0:01 and 0 ms as 0:00.
     */
    fun formatDuration(durationMs: Long?): String {
        if (durationMs == null) return ""
        // For 3725400 ms, d = ceil(3725.4) = 3726 s. Then 3726 / 3600 = 1 gives "1:", (3726 %
        // 3600) / 60 = 2 is padded to "02:", and 3726 % 60 = 6 becomes "06", giving "1:02:06".
        val d = ceil(durationMs.toDouble() / 1000).toLong()

        var output = ""

        if ((d / 3600) > 0)
            output += "${d / 3600}:"

        // Minutes are zero-padded only when an hour part precedes them, so 65000 ms gives "1:05",
        // not "01:05".
        output +=
            if ((d / 3600) > 0 && ((d % 3600) / 60) < 10)
                "0${((d % 3600) / 60)}:"
            else
                "${(d % 3600) / 60}:"

        // Seconds are always padded to two digits, so 60000 ms gives "1:00".
        output +=
            if ((d % 60) < 10)
                "0${(d % 60)}"
            else
                "${(d % 60)}"


        return output
    }

    fun getAudioIsPlaying(): Boolean {
        return audioIsPlaying
    }

    /**
     * Builds the path segment appended to audioTrackingPath. The text is lowercased, umlauts and ß
     * are transliterated, every character other than a-z, digits and whitespace becomes a space,
     * spaces become hyphens, and runs of hyphens collapse. "Grüße aus Wien!" becomes "gruesse aus
     * wien!", then "gruesse aus wien ", then "gruesse-aus-wien-", keeping the trailing hyphen.
     */
    fun getSlug(text: String): String {
        return (text.lowercase().replace("\n", " ")
            .replace("ä", "ae")
            .replace("ö", "oe")
            .replace("ü", "ue")
            .replace("ß", "ss")
            .let { Pattern.compile("[^a-z\\d\\s]").matcher(it).replaceAll(" ") }
            .replace(" ", "-")
            .let { Pattern.compile("-+").matcher(it).replaceAll("-") })
    }

    /**
     * Hides the overflow rows. If the open player sits in a row of container2, detected by its
     * third ancestor being container2, the player is closed first so it does not keep playing out
     * of sight.
     */
    fun hideContainer2() {
        // The casts and parent lookups can throw for an unexpected view tree; the exception is
        // swallowed so the container is hidden regardless.
        try {
            if (container2 != null && playerView != null)
                if (playerView!!.parent.parent.parent as View == container2)
                    exitPlayer()
        } catch (exception: Exception) {
            // ignore exception
        }
        container2?.visibility = View.GONE
        moreButton?.visibility = View.VISIBLE
        lessButton?.visibility = View.GONE
    }

    /**
     * Entry point for a new list: it stores the list, closes any player, clears both containers
     * and then draws rows. Before onViewCreated has run, loadAudios draws nothing.
     */
    fun initAudios(audios: List<CollectionItem>) {
        currentAudios = audios
        reset()
        loadAudios()
    }

    /**
     * Sizes the header strip and both containers for the ticker mode, converting every size with
     * dpToPx. In full-width mode tickerMore is tickerHeaderWidth + 8 dp wide with no margins;
     * otherwise it is 26 dp wide with a 66 dp start margin. Rows already drawn keep their padding
     * until reloadLayout runs.
     */
    fun initLayout(tickerFullWidth: Boolean, tickerHeaderWidth: Int, tickerWidth: Int) {
        // Stored so that rows drawn later by loadAudios and reloadLayout use the matching padding.
        this.tickerFullWidth = tickerFullWidth
        rootView?.findViewById<FrameLayout>(R.id.tickerMore)?.setBackgroundColor(
            Color.parseColor(
                newsApp.backgroundColor
            )
        )

        if (tickerFullWidth) {
            rootView?.findViewById<FrameLayout>(R.id.tickerMore)?.layoutParams?.width =
                newsApp.dpToPx(tickerHeaderWidth + 8)
            rootView?.findViewById<FrameLayout>(R.id.tickerMore)?.layoutParams.let { params ->
                val l = params as ConstraintLayout.LayoutParams
                l.setMargins(0, 0, 0, 0)
            }
            // A header width of 0 removes the containers' start margin; any other width gives them
            // an 8 dp start margin. container1 gets an 8 dp top margin in both cases.
            if (tickerHeaderWidth == 0) {
                container1?.layoutParams.let { params ->
                    val l = params as ConstraintLayout.LayoutParams
                    l.setMargins(0, newsApp.dpToPx(8), 0, 0)
                }
                container2?.layoutParams.let { params ->
                    val l = params as ConstraintLayout.LayoutParams
                    l.setMargins(0, 0, 0, 0)
                }
            } else {
                container1?.layoutParams.let { params ->
                    val l = params as ConstraintLayout.LayoutParams
                    l.setMargins(newsApp.dpToPx(8), newsApp.dpToPx(8), 0, 0)
                }
                container2?.layoutParams.let { params ->
                    val l = params as ConstraintLayout.LayoutParams
                    l.setMargins(newsApp.dpToPx(8), 0, 0, 0)
                }
            }
        } else {
            rootView?.findViewById<FrameLayout>(R.id.tickerMore)?.layoutParams?.width =
                newsApp.dpToPx(26)
            rootView?.findViewById<FrameLayout>(R.id.tickerMore)?.layoutParams.let { params ->
                val l = params as ConstraintLayout.LayoutParams
                l.setMargins(newsApp.dpToPx(66), 0, 0, 0)
            }
            container1?.layoutParams.let { params ->
                val l = params as ConstraintLayout.LayoutParams
                l.setMargins(newsApp.dpToPx(8), newsApp.dpToPx(8), 0, 0)
            }
            container2?.layoutParams.let { params ->
                val l = params as ConstraintLayout.LayoutParams
                l.setMargins(newsApp.dpToPx(8), 0, 0, 0)
            }
        }

        // Both containers take the same width, so tickerWidth 300 becomes dpToPx(300) pixels for
        // each.
        container1?.layoutParams?.width = newsApp.dpToPx(tickerWidth)
        container2?.layoutParams?.width = newsApp.dpToPx(tickerWidth)

        // The title font and text both come from newsApp.
        val typeFace = Typeface.createFromAsset(mContext.assets, newsApp.headlineFont)
        rootView?.findViewById<TextView>(R.id.tickerTitle)?.let {
            it.typeface = typeFace
            it.text = newsApp.audioTickerTitle
        }
    }

    /**
     * Handles a tap on a row. With openVideosInWebViewScreen the audio page opens in WebViewScreen
     * and no player is built. Otherwise a tap on the row that already holds the player closes it.
     * A tap on another row closes the old player, tracks the view, builds a new player in this row
     * and starts the lookup matching the item's target type.
     */
    fun loadAudio(collectionItem: CollectionItem, item: View) {
        if (newsApp.openVideosInWebViewScreen) {
            val intent = Intent(mActivity, WebViewScreen::class.java)
            val bundle = Bundle()
            // The URL is webBaseUrl + "audio/" + id; a null id leaves it ending in "audio/".
            bundle.putString("url", "${newsApp.webBaseUrl}audio/${collectionItem.id ?: ""}")
            bundle.putBoolean("fullscreen", false)
            intent.putExtras(bundle)
            mActivity.startActivity(intent)
        } else {
            // Identity comparison with the stored row view makes a second tap on the same row a
            // toggle.
            if (playerActiveItem == item) {
                exitPlayer()
                return
            }

            // Must run before playerActiveItem and playerView are reassigned, because exitPlayer
            // acts on the old values.
            exitPlayer()
            // Tracks audioTrackingPath followed by the slug of the title; a null title tracks the
            // bare path.
            newsApp
                .trackOewa("${newsApp.audioTrackingPath}${getSlug(collectionItem.content?.title ?: "")}")

            // Switches the row to its active look, the reverse of what exitPlayer restores.
            playerActiveItem = item
            playerActiveItem!!.let { parent ->
                parent.findViewById<ImageView>(R.id.audioItemButton).visibility = View.GONE
                parent.findViewById<TextView>(R.id.audioItemDuration).visibility = View.GONE
                parent.findViewById<TextView>(R.id.audioItemTitle)
                    .setTextColor(Color.parseColor("#000000"))
                parent.findViewById<ImageView>(R.id.audioItemButtonPause).visibility = View.VISIBLE
            }
            // Inflated with the row's frame as parent only for layout params and not attached.
            // This lets texts and listeners be set before the addView call below.
            playerView =
                layoutInflater.inflate(
                    R.layout.player,
                    (item.parent as ConstraintLayout)
                        .findViewById<FrameLayout>(R.id.frame),
                    false
                ) as ConstraintLayout

            var audioDate: String? = null
            // The player title comes from the item's programTitle if non-empty, else from
            // content.programTitle if non-empty; otherwise it is left as inflated.
            collectionItem.let { audio ->

                (if (audio.programTitle == null || audio.programTitle!!.isEmpty()) {
                    if (audio.content?.programTitle != null && audio.content!!.programTitle!!.isNotEmpty())
                        audio.content?.programTitle
                    else
                        null
                } else
                    audio.programTitle)?.let { text ->
                    playerView?.findViewById<TextView>(R.id.playerTitle).let {
                        it?.text = text
                    }
                }

                playerView
                    ?.findViewById<TextView>(R.id.playerDuration)
                    ?.let { it.text = formatDuration(audio.content?.duration) }

                // airDate must be ISO-8601 instant text, as Instant.parse requires, and is shown
                // in the Europe/Paris zone including daylight saving. Day, hour and minute are
                // zero-padded and the month is written out in German. Day 5 of March at 08:04
                // gives "05. März ", the year, then ", 08.04 Uhr".
                audio.content?.airDate?.let {
                    val instant = Instant.parse(it)
                    val zoneId = ZoneId.of("Europe/Paris")
                    val d = instant.atZone(zoneId).dayOfMonth
                    val dS = (if (d < 10) "0$d" else "${instant.atZone(zoneId).dayOfMonth}") + ". "
                    val h = instant.atZone(zoneId).hour
                    val hS = if (h < 10) "0$h" else instant.atZone(zoneId).hour
                    val m = instant.atZone(zoneId).minute
                    val mS = if (m < 10) "0$m" else instant.atZone(zoneId).minute
                    val s = instant.atZone(zoneId).second
                    val sS = if (s < 10) "0$s" else instant.atZone(zoneId).second
                    audioDate =
                        dS +
                                instant
                                    .atZone(zoneId)
                                    .month
                                    .getDisplayName(TextStyle.FULL, Locale.GERMAN) +
                                " " +
                                instant.atZone(zoneId).year.toString() +
                                ", " +
                                hS +
                                "." +
                                mS +
                                " Uhr"

                    playerView
                        ?.findViewById<TextView>(R.id.playerDate)
                        ?.let { it.text = audioDate }
                }
            }

            // audioDate stays null when airDate is missing, which hides the date line.
            if (audioDate != null)
                playerView?.findViewById<TextView>(R.id.playerDate)?.visibility = View.VISIBLE
            else
                playerView?.findViewById<TextView>(R.id.playerDate)?.visibility = View.GONE

            // The position and duration labels get a fixed font asset, loaded again on every call.
            playerView?.findViewById<TextView>(R.id.playerPosition)
                ?.let {
                    it.typeface =
                        Typeface.createFromAsset(
                            mContext.assets,
                            "fonts/ORFUniversalCondTX_A_TFRegular.ttf"
                        )
                }
            playerView?.findViewById<TextView>(R.id.playerDuration)
                ?.let {
                    it.typeface =
                        Typeface.createFromAsset(
                            mContext.assets,
                            "fonts/ORFUniversalCondTX_A_TFRegular.ttf"
                        )
                }
            // These buttons act on exoPlayer directly. Before playAudio has built it, they only
            // change the icons.
            playerView?.findViewById<ImageView>(R.id.audioItemsPlayButton)
                ?.setOnClickListener { playPlayer() }
            playerView?.findViewById<ImageView>(R.id.audioItemsPauseButton)
                ?.setOnClickListener { pausePlayer() }
            // Shares the same URL the web view branch opens, with the title as EXTRA_TITLE. The
            // chooser is started only when some app can resolve it.
            playerView?.findViewById<ImageView>(R.id.audioItemsShareButton)
                ?.setOnClickListener {
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    intent.type = "text/plain"
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        "${newsApp.webBaseUrl}audio/${collectionItem.id ?: ""}"
                    )
                    intent.putExtra(Intent.EXTRA_TITLE, collectionItem.content?.title ?: "")
                    val chooser = Intent.createChooser(intent, null)
                    if (chooser.resolveActivity(mActivity.packageManager) != null)
                        mActivity.startActivity(chooser)
                }
            // Seeks only when the finger lifts, so dragging does not issue a seek for each step.
            // Progress counts milliseconds because STATE_READY sets the bar's max to the duration.
            playerView?.findViewById<SeekBar>(R.id.playerProgress)?.setOnSeekBarChangeListener(
                object : SeekBar.OnSeekBarChangeListener {
                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        exoPlayer?.seekTo(
                            if (seekBar != null)
                                seekBar.progress.toLong()
                            else
                                0L
                        )
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    }

                    override fun onProgressChanged(
                        seekBar: SeekBar?,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                    }
                }
            )

            (item.parent as ConstraintLayout).findViewById<FrameLayout>(R.id.frame)
                .addView(playerView)

            // Picks the lookup by target type, and each branch needs its own parameters. Broadcast
            // items need a non-null id and a non-empty station, uploads need an id, and episodes
            // need a non-empty guid. Missing parameters, or any other type, show the error toast,
            // which also removes the player just added.
            when (collectionItem.target?.type) {
                CollectionItemType.BROADCAST_ITEM -> {
                    val id = collectionItem.target?.params?.id
                    val station = collectionItem.target?.params?.station
                    if (id != null && station != null && station.isNotEmpty())
                        fetchBroadcastItem(id, station)
                    else
                        showPlayError()
                }
                CollectionItemType.UPLOAD -> {
                    val id = collectionItem.target?.params?.id
                    if (id != null)
                        fetchUpload(id)
                    else
                        showPlayError()
                }
                CollectionItemType.EPISODE -> {
                    val guid = collectionItem.target?.params?.guid
                    if (guid != null && guid.isNotEmpty())
                        fetchEpisode(guid)
                    else
                        showPlayError()
                }
                else -> {
                    showPlayError()
                }
            }
        }
    }

    /**
     * Appends rows for currentAudios without clearing the containers; initAudios clears them
     * through reset first. With 7 audios and audioPreviewCount 3, indexes 0 to 2 go to container1,
     * 3 to 6 go to container2, and the more button shows. With 3 or fewer audios the button stays
     * hidden and container2 gets nothing.
     */
    fun loadAudios() {
        if (container1 != null && currentAudios != null) {
            if (currentAudios!!.size > newsApp.audioPreviewCount)
                moreButton?.visibility = View.VISIBLE
            else
                moreButton?.visibility = View.GONE

            // The loop runs to the preview count and skips indexes past the end of the list, so a
            // short list draws fewer rows.
            for (i in 0 until newsApp.audioPreviewCount) {
                if (currentAudios!!.size > i) {
                    val view = layoutInflater.inflate(R.layout.audios_item, container1, false)
                    view.findViewById<TextView>(R.id.audioItemTitle)
                        .setText(currentAudios!![i].content?.title ?: "")
                    view.findViewById<TextView>(R.id.audioItemTitle)
                        .let {
                            it.typeface = Typeface.createFromAsset(
                                mContext.assets,
                                newsApp.titleFont
                            )
                        }
                    view.findViewById<TextView>(R.id.audioItemDuration).apply {
                        text = formatDuration(currentAudios!![i].content?.duration)
                        typeface = Typeface.createFromAsset(
                            mContext.assets,
                            "fonts/ORFUniversalCondTX_A_TFRegular.ttf"
                        )
                    }
                    // The row's pause icon is shown only while its player is open, and tapping it
                    // closes the player.
                    view.findViewById<ImageView>(R.id.audioItemButtonPause)
                        .setOnClickListener { exitPlayer() }
                    // Captured per iteration so each row's click loads its own item; the click
                    // passes the itemLayout view as the row's identity.
                    val audio = currentAudios!![i]
                    view.findViewById<ConstraintLayout>(R.id.itemLayout)
                        .setOnClickListener { loadAudio(audio, it) }

                    // These padding values must match the ones in reloadLayout.
                    if (tickerFullWidth) {
                        view.findViewById<ConstraintLayout>(R.id.itemLayout)
                            .setPadding(newsApp.dpToPx(12), 0, 0, 0)
                        view.findViewById<FrameLayout>(R.id.frame)
                            .setPadding(newsApp.dpToPx(12), 0, newsApp.dpToPx(12), 0)
                    } else {
                        view.findViewById<ConstraintLayout>(R.id.itemLayout)
                            .setPadding(newsApp.dpToPx(49), 0, 0, 0)
                        view.findViewById<FrameLayout>(R.id.frame)
                            .setPadding(newsApp.dpToPx(49), 0, newsApp.dpToPx(12), 0)
                    }
                    container1?.addView(view)
                }
            }
            // container1 is shown even when the list is empty.
            container1?.visibility = View.VISIBLE
            // Overflow rows are built the same way as preview rows but go into container2, which
            // stays hidden until showContainer2 runs.
            if (currentAudios!!.size > newsApp.audioPreviewCount) {
                for (i in newsApp.audioPreviewCount until currentAudios!!.size) {
                    val view = layoutInflater.inflate(R.layout.audios_item, container2, false)
                    view.findViewById<TextView>(R.id.audioItemTitle)
                        .setText(currentAudios!![i].content?.title ?: "")
                    view.findViewById<TextView>(R.id.audioItemTitle)
                        .let {
                            it?.typeface = Typeface.createFromAsset(
                                mContext.assets,
                                newsApp.titleFont
                            )
                        }
                    view.findViewById<TextView>(R.id.audioItemDuration).apply {
                        text = formatDuration(currentAudios!![i].content?.duration)
                        typeface = Typeface.createFromAsset(
                            mContext.assets,
                            "fonts/ORFUniversalCondTX_A_TFRegular.ttf"
                        )
                    }
                    view.findViewById<ImageView>(R.id.audioItemButtonPause)
                        .setOnClickListener { exitPlayer() }
                    val audio = currentAudios!![i]
                    view.findViewById<ConstraintLayout>(R.id.itemLayout)
                        .setOnClickListener { loadAudio(audio, it) }

                    if (tickerFullWidth) {
                        view.findViewById<ConstraintLayout>(R.id.itemLayout)
                            .setPadding(newsApp.dpToPx(12), 0, 0, 0)
                        view.findViewById<FrameLayout>(R.id.frame)
                            .setPadding(newsApp.dpToPx(12), 0, newsApp.dpToPx(12), 0)
                    } else {
                        view.findViewById<ConstraintLayout>(R.id.itemLayout)
                            .setPadding(newsApp.dpToPx(49), 0, 0, 0)
                        view.findViewById<FrameLayout>(R.id.frame)
                            .setPadding(newsApp.dpToPx(49), 0, newsApp.dpToPx(12), 0)
                    }
                    container2?.addView(view)
                }
            }
        }
    }

    /**
     * Pauses without releasing, so playPlayer resumes from the same position. Screen-on is cleared
     * and the play icon is shown at once instead of waiting for the listener.
     */
    fun pausePlayer() {
        exoPlayer?.pause()
        playerView?.keepScreenOn = false
        showPlayButton()
    }

    /**
     * Starts playback from a stream URL template; a null or empty playlist shows the error.
     * {&shoutcast} becomes "&shoutcast=0", {&player} becomes "&player=" plus nuragoPlayerId,
     * {&userid} becomes "&userid=" plus a stored UUID, and {&referer} is dropped.
     */
    fun playAudio(playlist: String?) {
        if (playlist != null && playlist.isNotEmpty()) {
            val playerId = newsApp.nuragoPlayerId
            // A random UUID is created once under orfat_player_uuid and written with commit, which
            // is synchronous, so the read straight after sees it. Later calls reuse the stored
            // value.
            var playerUUID: String? =
                PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("orfat_player_uuid", null)
            if (playerUUID == null) {
                playerUUID = PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                    .putString("orfat_player_uuid", UUID.randomUUID().toString())
                    .commit()
                    .let {
                        PreferenceManager.getDefaultSharedPreferences(requireContext())
                            .getString("orfat_player_uuid", "notavailable")
                    }
            } else
                playerUUID =
                    PreferenceManager.getDefaultSharedPreferences(requireContext())
                        .getString("orfat_player_uuid", "notavailable")

            val newPlaylist =
                playlist
                    .replace("{&shoutcast}", "&shoutcast=0")
                    .replace("{&player}", "&player=$playerId")
                    .replace("{&referer}", "")
                    .replace("{&userid}", "&userid=$playerUUID")

            // Refreshes the progress display every 500 ms while the player exists
            audioPlayingHandler = Handler(Looper.getMainLooper())
            // Each run reads position and duration and posts itself again after 500 ms. The repost
            // is inside the try, so an exception ends the loop; otherwise exitPlayer removes it.
            audioPlayingRunnable = Runnable {
                try {
                    val progress = exoPlayer?.currentPosition?.toInt()
                    val max = exoPlayer?.duration?.toInt()
                    setProgress(progress, max)
                    audioPlayingHandler?.postDelayed(audioPlayingRunnable!!, 500)
                } catch (ignore: Exception) {
                }
            }
            audioPlayingHandler?.postDelayed(audioPlayingRunnable!!, 500)

            // With playWhenReady true, playback starts by itself once the prepare call at the end
            // has buffered enough.
            exoPlayer = ExoPlayer.Builder(mContext).build().apply {
                playWhenReady = true;
            }
            exoPlayer?.addListener(object : Player.Listener {
                // isPlaying is false while buffering, so the buffering branch keeps audioIsPlaying
                // true and shows the loading view instead of the play button.
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    if (isPlaying) {
                        setAudioIsPlaying(true)
                        playerView?.keepScreenOn = true
                        showPauseButton()
                    } else if (exoPlayer != null && exoPlayer!!.playbackState == Player.STATE_BUFFERING) {
                        playerView?.keepScreenOn = true
                        setAudioIsPlaying(true)
                        showLoadingButton()
                    } else {
                        playerView?.keepScreenOn = false
                        setAudioIsPlaying(false)
                        showPlayButton()
                    }
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    when (playbackState) {
                        // Duration and position are in milliseconds and are narrowed to Int for
                        // the seek bar. The bar and both time labels become visible only at this
                        // point.
                        Player.STATE_READY -> {
                            playerView
                                ?.findViewById<SeekBar>(R.id.playerProgress)
                                ?.let {
                                    it.max = exoPlayer?.duration?.toInt() ?: 0
                                }
                            playerView
                                ?.findViewById<SeekBar>(R.id.playerProgress)
                                ?.let {
                                    it.progress = exoPlayer?.currentPosition?.toInt() ?: 0
                                }
                            playerView?.findViewById<SeekBar>(R.id.playerProgress)?.visibility =
                                View.VISIBLE
                            playerView?.findViewById<TextView>(R.id.playerPosition)?.visibility =
                                View.VISIBLE
                            playerView?.findViewById<TextView>(R.id.playerDuration)?.visibility =
                                View.VISIBLE
                        }
                        // At the natural end the player closes and the row returns to its idle
                        // look.
                        Player.STATE_ENDED -> exitPlayer()
                        else -> {
                            // Do nothing
                        }
                    }
                }

                // A playback error closes the player without showing the error toast.
                override fun onPlayerError(error: PlaybackException) {
                    exitPlayer()
                }

                // This and the remaining overrides have empty bodies, so those events leave the UI
                // unchanged.
                override fun onPlayerErrorChanged(error: PlaybackException?) {
                    // Do nothing
                }

                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    // Do nothing
                }

                override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
                    // Do nothing
                }

                override fun onSurfaceSizeChanged(width: Int, height: Int) {
                    // Do nothing
                }

                override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                    // Do nothing
                }

                override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
                    // Do nothing
                }

                override fun onPositionDiscontinuity(
                    oldPosition: PositionInfo,
                    newPosition: PositionInfo,
                    reason: Int
                ) {
                    // Do nothing
                }

                override fun onRenderedFirstFrame() {
                    // Do nothing
                }

                override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                    // Do nothing
                }

                override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
                    // Do nothing
                }

                override fun onTracksChanged(tracks: Tracks) {
                    // Do nothing
                }

                override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
                    // Do nothing
                }

                override fun onAudioSessionIdChanged(audioSessionId: Int) {
                    // Do nothing
                }

                override fun onAvailableCommandsChanged(availableCommands: Commands) {
                    // Do nothing
                }

                override fun onCues(cues: MutableList<Cue>) {
                    // Do nothing
                }

                override fun onCues(cueGroup: CueGroup) {
                    // Do nothing
                }

                override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
                    // Do nothing
                }

                override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
                    // Do nothing
                }

                override fun onEvents(player: Player, events: Player.Events) {
                    // Do nothing
                }

                override fun onIsLoadingChanged(isLoading: Boolean) {
                    // Do nothing
                }

                override fun onLoadingChanged(isLoading: Boolean) {
                    // Do nothing
                }

                override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
                    // Do nothing
                }

                override fun onMediaItemTransition(
                    mediaItem: MediaItem?,
                    reason: Int
                ) {
                    // Do nothing
                }

                override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
                    // Do nothing
                }

                override fun onMetadata(metadata: Metadata) {
                    // Do nothing
                }

                override fun onPlayWhenReadyChanged(
                    playWhenReady: Boolean,
                    reason: Int
                ) {
                    // Do nothing
                }

                override fun onPositionDiscontinuity(reason: Int) {
                    // Do nothing
                }

                override fun onRepeatModeChanged(repeatMode: Int) {
                    // Do nothing
                }

                override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
                    // Do nothing
                }

                override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
                    // Do nothing
                }

                override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
                    // Do nothing
                }

                override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
                    // Do nothing
                }

                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    // Do nothing
                }

                override fun onVolumeChanged(volume: Float) {
                    // Do nothing
                }
            })

            // The listener and polling are in place before prepare, so the first state changes
            // reach the listener.
            exoPlayer?.setMediaItem(MediaItem.fromUri(newPlaylist))
            exoPlayer?.prepare()
        } else
            showPlayError()
    }

    /**
     * Resumes a paused player; the icon switches at once and onIsPlayingChanged confirms it later.
     */
    fun playPlayer() {
        exoPlayer?.play()
        playerView?.keepScreenOn = true
        showPauseButton()
    }

    /**
     * Reapplies row padding in both containers after tickerFullWidth changes, using the same 12 dp
     * or 49 dp values as loadAudios.
     */
    fun reloadLayout() {
        container1?.children?.forEach {
            if (tickerFullWidth) {
                it.findViewById<ConstraintLayout>(R.id.itemLayout)
                    .setPadding(newsApp.dpToPx(12), 0, 0, 0)
                it.findViewById<FrameLayout>(R.id.frame)
                    ?.setPadding(newsApp.dpToPx(12), 0, newsApp.dpToPx(12), 0)
            } else {
                it.findViewById<ConstraintLayout>(R.id.itemLayout)
                    .setPadding(newsApp.dpToPx(49), 0, 0, 0)
                it.findViewById<FrameLayout>(R.id.frame)
                    ?.setPadding(newsApp.dpToPx(49), 0, newsApp.dpToPx(12), 0)
            }
        }
        container2?.children?.forEach {
            if (tickerFullWidth) {
                it.findViewById<ConstraintLayout>(R.id.itemLayout)
                    .setPadding(newsApp.dpToPx(12), 0, 0, 0)
                it.findViewById<FrameLayout>(R.id.frame)
                    ?.setPadding(newsApp.dpToPx(12), 0, newsApp.dpToPx(12), 0)
            } else {
                it.findViewById<ConstraintLayout>(R.id.itemLayout)
                    .setPadding(newsApp.dpToPx(49), 0, 0, 0)
                it.findViewById<FrameLayout>(R.id.frame)
                    ?.setPadding(newsApp.dpToPx(49), 0, newsApp.dpToPx(12), 0)
            }
        }
    }

    /**
     * Removes everything loadAudios built and hides both containers and buttons; currentAudios is
     * kept.
     */
    fun reset() {
        exitPlayer()
        container1?.removeAllViews()
        container1?.visibility = View.GONE
        container2?.removeAllViews()
        container2?.visibility = View.GONE
        moreButton?.visibility = View.GONE
        lessButton?.visibility = View.GONE
    }

    /**
     * A released ExoPlayer cannot be reused, so the field is nulled and the next playAudio builds
     * a new one.
     */
    fun resetMediaPlayer() {
        audioIsPlaying = false
        exoPlayer?.let {
            it.stop()
            it.release()
            exoPlayer = null
        }
        playerView?.keepScreenOn = false
    }

    fun setAudioIsPlaying(audioIsPlaying: Boolean) {
        this.audioIsPlaying = audioIsPlaying
    }

    /**
     * A null progress shows an empty position label and moves the bar to 0.
     */
    fun setProgress(progress: Int?, max: Int?) {
        playerView?.findViewById<TextView>(R.id.playerPosition)
            ?.let { it.text = formatDuration(progress?.toLong()) }
        playerView?.findViewById<SeekBar>(R.id.playerProgress)
            ?.let { it.progress = progress ?: 0 }
    }

    /**
     * showContainer2 and hideContainer2 swap which of the more and less buttons is visible.
     */
    fun showContainer2() {
        container2?.visibility = View.VISIBLE
        moreButton?.visibility = View.GONE
        lessButton?.visibility = View.VISIBLE
    }

    /**
     * Three control states share one slot: the loading view with both buttons invisible, the pause
     * button only, or the play button only. INVISIBLE keeps the hidden buttons' space.
     */
    fun showLoadingButton() {
        playerView
            ?.findViewById<ConstraintLayout>(R.id.loadingView)
            ?.let { it.visibility = View.VISIBLE }
        playerView
            ?.findViewById<ImageView>(R.id.audioItemsPlayButton)
            ?.let { it.visibility = View.INVISIBLE }
        playerView
            ?.findViewById<ImageView>(R.id.audioItemsPauseButton)
            ?.let { it.visibility = View.INVISIBLE }
    }

    fun showPauseButton() {
        playerView
            ?.findViewById<ConstraintLayout>(R.id.loadingView)
            ?.let { it.visibility = View.GONE }
        playerView
            ?.findViewById<ImageView>(R.id.audioItemsPlayButton)
            ?.let { it.visibility = View.INVISIBLE }
        playerView
            ?.findViewById<ImageView>(R.id.audioItemsPauseButton)
            ?.let { it.visibility = View.VISIBLE }
    }

    fun showPlayButton() {
        playerView
            ?.findViewById<ConstraintLayout>(R.id.loadingView)
            ?.let { it.visibility = View.GONE }
        playerView
            ?.findViewById<ImageView>(R.id.audioItemsPlayButton)
            ?.let { it.visibility = View.VISIBLE }
        playerView
            ?.findViewById<ImageView>(R.id.audioItemsPauseButton)
            ?.let { it.visibility = View.INVISIBLE }
    }

    /**
     * Shows a short German toast, then closes the player and restores the row.
     */
    fun showPlayError() {
        Toast.makeText(
            requireContext(),
            "Dieses Element kann momentan nicht abgespielt werden.",
            Toast.LENGTH_SHORT
        ).show()
        exitPlayer()
    }

    /**
     * mContext is available from here on, and rows and fonts need it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context;
    }

    /**
     * newsApp and mActivity are set here, so every method using them needs the view to exist. The
     * root is inflated without attaching it to the container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        newsApp = requireActivity().application as NewsApp
        mActivity = requireActivity()
        rootView = inflater.inflate(
            R.layout.fragment_audios,
            container,
            false
        )
        return rootView
    }

    /**
     * Releases the player and stops polling when the fragment is destroyed.
     */
    override fun onDestroy() {
        exitPlayer()
        super.onDestroy()
    }

    /**
     * Pauses playback and cancels pending lookups; onResume does not restart either.
     */
    override fun onPause() {
        pausePlayer()
        cancelAllRequests()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Binds the containers and buttons from rootView; until this runs the container fields are
     * null and loadAudios draws nothing. The more button shows container2 and the less button
     * hides it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container1 = rootView?.findViewById(R.id.audioContainerOne)
        container2 = rootView?.findViewById(R.id.audioContainerTwo)
        moreButton = rootView?.findViewById(R.id.audioButtonMore)
        moreButton?.let { button ->
            button.findViewById<TextView>(R.id.audioButtonMoreLabel)?.let {
                it.typeface = Typeface.createFromAsset(
                    mContext.assets,
                    newsApp.labelFont
                )
            }
        }
        moreButton?.setOnClickListener { showContainer2() }
        lessButton = rootView?.findViewById(R.id.audioButtonLess)
        lessButton?.let { button ->
            button.findViewById<TextView>(R.id.audioButtonLessLabel)?.let {
                it.typeface = Typeface.createFromAsset(
                    mContext.assets,
                    newsApp.labelFont
                )
            }
        }
        lessButton?.setOnClickListener { hideContainer2() }
    }
}
