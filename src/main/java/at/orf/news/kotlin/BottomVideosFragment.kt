/*
 * Shows video teasers in rows below a story, with optional category chips, a more/less toggle and
 * an inline web player that opens under the tapped row. initVideos trims the list to the
 * configured count and gathers categories. loadFirstVideos and loadVideosIntoView fill container1,
 * and the more button fills container2 once. A chip choice narrows currentVideos and re-renders.
 * playVideo inflates a player into the row, wires a PlayerWebview with a JavaScript bridge and a
 * 500 ms poll, and startPlayer loads the URL. exitPlayer tears this down and rebuilds any layout
 * deferred by reloadLayout. initLayout must run after onViewCreated and before initVideos.
 */
package at.orf.news.kotlin

import collection.OnVideo
import linkclick.ClickableLinkMovementMethod
import links.FullscreenChromeClient
import at.orf.news.NewsApp
import at.orf.news.R
import at.orf.news.activities.StoryScreen
import at.orf.news.activities.WebViewScreen
import at.orf.news.views.PlayerWebview
import com.bumptech.glide.Glide
import com.google.android.material.chip.ChipGroup
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.TextStyle
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import java.util.ArrayList
import java.util.Locale
import java.util.regex.Pattern

/**
 * Registers itself as a scroll listener on the filter bar's view tree so onScrollChanged can
 * toggle the edge gradients; the listener is added in onViewCreated and removed in onDestroyView.
 */
class BottomVideosFragment : Fragment(), ViewTreeObserver.OnScrollChangedListener {
    private var needsReInit: Boolean = false
    private lateinit var mContext: Context
    private var rootView: View? = null
    private var playerView: ConstraintLayout? = null
    var playerWebview: PlayerWebview? = null
    var webviewChromeClient: FullscreenChromeClient? = null
    lateinit var newsApp: NewsApp
    private lateinit var mActivity: Activity
    private var container1: LinearLayoutCompat? = null
    private var container2: LinearLayoutCompat? = null
    private var moreButton: ConstraintLayout? = null
    private var lessButton: ConstraintLayout? = null
    private var filterGroup: ChipGroup? = null
    private var filterContainer: HorizontalScrollView? = null
    private var filterGradientLeft: ImageView? = null
    private var filterGradientRight: ImageView? = null
    /**
     * Row slot view whose player is open now; playVideo compares against it so a second tap on the
     * same slot does nothing, and exitPlayer uses it to hide that slot's mask and its row's
     * arrows.
     */
    private var playerActiveItem: View? = null
    /**
     * Set by initLayout to 2 below 600dp screen width and 3 otherwise; it picks both the row
     * layout and how many videos one row takes.
     */
    private var columnsToShow = 2
    /**
     * Index in currentVideos where container2 begins; initVideos sets it to columnsToShow *
     * videoRowsToShow, which is exactly the number of slots container1 renders, so the two
     * sections never overlap. For example, 3 columns and 2 rows give 6.
     */
    private var secondaryVideosStartIndex = 8
    /**
     * Guards loadSecondaryVideos so container2 is filled only once per data set; initVideos and
     * clearContainerForFiltered reset it to false.
     */
    private var secondaryVideosRendered: Boolean = false
    /**
     * The full list last passed to initVideos, before trimming to videosToShow.
     */
    private var allVideosAvailable: List<OnVideo>? = null
    /**
     * The trimmed list built by initVideos; loadFilteredVideos always filters from this list,
     * never from currentVideos.
     */
    private var allVideosActive: List<OnVideo>? = null
    /**
     * The list the containers render, either allVideosActive or a category subset of it; null
     * while initVideos rebuilds, which also keeps exitPlayer from re-entering initVideos.
     */
    private var currentVideos: List<OnVideo>? = null
    /**
     * Chip categories in display order, built by initVideos from allVideosActive and read by
     * loadFilter.
     */
    private var allCategoriesActive: List<String>? = null
    /**
     * Caller's category order from the last initVideos call, kept so reloadLayout and exitPlayer
     * can rebuild with the same order.
     */
    private var categoriesOrdered: List<String>? = null
    /**
     * Count limit from the last initVideos call, already widened to the list size when the caller
     * passed 0 or less.
     */
    private var videosToShow: Int = 0
    /**
     * Written from the JavaScript bridge every poll tick and cleared by killPlayer; while true,
     * reloadLayout defers rebuilding.
     */
    var videoIsPlaying: Boolean = false
    /**
     * Set by reloadLayout while a video plays; exitPlayer checks it after closing the player and
     * rebuilds once.
     */
    private var needsLayout: Boolean = false
    /**
     * Views and frame handed in through init and passed to FullscreenChromeClient; they stay null
     * until init is called.
     */
    private var views2Hide: ArrayList<View>? = null
    private var customView: FrameLayout? = null
    private var videoPlayingHandler: Handler? = null
    /**
     * Handler and runnable of the 500 ms playing-state poll; both are created in initPlayerWebView
     * and cleared together in exitPlayer.
     */
    private var videoPlayingRunnable: Runnable? = null

    /**
     * Must be called before a player opens when fullscreen video is enabled, because
     * initPlayerWebView passes these two values to the FullscreenChromeClient it creates.
     */
    fun init(views: ArrayList<View>, custom: FrameLayout) {
        views2Hide = views
        customView = custom
    }

    /**
     * Object exposed to page scripts through addJavascriptInterface; only the methods marked
     * JavascriptInterface are callable from the page, and they run off the main thread, which is
     * why those touching views or fragment state post to the UI thread.
     */
    class PlayerJsBridge(
        val mActivity: Activity,
        val newsApp: NewsApp,
        val mFragment: BottomVideosFragment
    ) {
        @JavascriptInterface
        fun quitPlayer(jsMessageString: String?) {
            // Closing the player changes views, so it is posted to the UI thread; a non-empty
            // message is shown as a toast by exitPlayer.
            mActivity.runOnUiThread {
                mFragment.exitPlayer(jsMessageString)
            }
        }

        @JavascriptInterface
        fun setIsPlaying(isPlaying: Boolean) {
            mActivity.runOnUiThread {
                // The poll script passes the video element's paused flag, so the negation stores
                // whether the video is playing; a paused video gives false and lets reloadLayout
                // rebuild at once.
                mFragment.videoIsPlaying = !isPlaying
            }
        }

        @JavascriptInterface
        fun getAdvertisingId(): String {
            // Returned directly on the bridge thread without posting, since only a stored value is
            // read.
            return newsApp.advertisingId
        }

        @JavascriptInterface
        fun parentScrollEnabled(enabled: Boolean) {
            mActivity.runOnUiThread {
                // Forwards the page's wish to let the parent scroll or not to the PlayerWebview,
                // on the UI thread.
                mFragment.playerWebview?.interceptAllowed = enabled
            }
        }

        @JavascriptInterface
        fun triggerOEWA(jsMessageString: String?) {
            // Any exception from the tracking call is swallowed so a page-triggered tracking event
            // can never crash the app.
            mActivity?.runOnUiThread {
                try {
                    newsApp.trackOewa(jsMessageString)
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Builds a JSON object string of device and app facts for the page; each lookup that can
         * fail has its own try so one failure only leaves that field at its default.
         */
        @JavascriptInterface
        fun getAditionProfileVariables(): String {
            var appVersion = ""
            try {
                appVersion = NewsApp.encode(
                    mActivity.packageManager.getPackageInfo(
                        mActivity.packageName,
                        0
                    ).versionName
                )
            } catch (e: java.lang.Exception) {
                // A missing package info falls back to an encoded placeholder rather than leaving
                // the version empty.
                appVersion = NewsApp.encode("n/a")
            }

            // Stays "portrait" for any orientation other than landscape, including undefined, and
            // also when reading the configuration throws.
            var orientation = "portrait"
            try {
                if (mActivity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    orientation = "landscape"
                } else if (mActivity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    orientation = "portrait"
                }
            } catch (e: java.lang.Exception) {
            }

            // A screen width of 600dp or more counts as "tablet", the same threshold initLayout
            // uses to switch to three columns.
            var dpWidth = "phone"
            try {
                if (newsApp.getScreenWidthDp() >= 600) {
                    dpWidth = "tablet"
                }
            } catch (e: java.lang.Exception) {
            }

            // Free-text device values go through NewsApp.encode before being placed between quotes
            // in the string below.
            val devMake = NewsApp.encode(Build.BRAND)
            val devModel = NewsApp.encode(Build.MODEL)
            val osVersion = NewsApp.encode(Build.VERSION.RELEASE)

            val limitAdTrackingEnabled = newsApp.limitAdTrackingEnabled
            // Quotes and separators are written by hand, so every appended value must land between
            // the opening and closing quote of its field; limitAdTrackingEnabled is appended in
            // its string form.
            val stringBuilder = StringBuilder()
            stringBuilder.append("""{"appid": "YOUR_APP_ID", "appversion": """")
            stringBuilder.append(appVersion)
            stringBuilder.append("""", "devmake": """")
            stringBuilder.append(devMake)
            stringBuilder.append("""", "devmodel": """")
            stringBuilder.append(devModel)
            stringBuilder.append("""", "limitadtrackingenabled": """")
            stringBuilder.append(limitAdTrackingEnabled)
            stringBuilder.append("""", "orientation": """")
            stringBuilder.append(orientation)
            stringBuilder.append("""", "osversion": """")
            stringBuilder.append(osVersion)
            stringBuilder.append("""", "platform": "android", "viewport": """")
            stringBuilder.append(dpWidth)
            stringBuilder.append(""""}""")
            return stringBuilder.toString()
        }
    }

    /**
     * Returns false when the inflated player layout has no playerWebview, and playVideo then skips
     * startPlayer; on success the web view is configured and the playing-state poll is started.
     */
    private fun initPlayerWebView(): Boolean {
        playerWebview = playerView?.findViewById(R.id.playerWebview)

        if (playerWebview != null) {
            // The fullscreen client is kept in webviewChromeClient so killPlayer can leave
            // fullscreen before destroying the view; otherwise a plain WebChromeClient is used.
            if (newsApp.fullscreenVideoEnabled) {
                webviewChromeClient =
                    FullscreenChromeClient(
                        requireActivity(), views2Hide, customView,
                        playerWebview
                    )
                playerWebview!!.webChromeClient = webviewChromeClient
            } else {
                playerWebview!!.webChromeClient = WebChromeClient()
            }

            if (newsApp.webDebuggingEnabled) {
                WebView.setWebContentsDebuggingEnabled(true)
            }

            // Navigation inside the player is handled by BottomVideosWebClient, which gets this
            // fragment.
            playerWebview!!.webViewClient =
                BottomVideosWebClient(
                    this@BottomVideosFragment
                )


            // The bridge name registered here is the global object the poll script calls
            // setIsPlaying on, so the two strings must stay in step.
            playerWebview!!.addJavascriptInterface(
                PlayerJsBridge(
                    mActivity,
                    newsApp,
                    this
                ), "orfonapp"
            )

            playerWebview!!.settings.javaScriptEnabled = true
            playerWebview!!.settings.domStorageEnabled = true
            // Lets the player start playback without a tap inside the web page.
            playerWebview!!.settings.mediaPlaybackRequiresUserGesture = false
            // The player page is always fetched fresh rather than served from the web cache.
            playerWebview!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE


            // polls the playing state of the video element every 500 ms
            videoPlayingHandler = Handler(Looper.getMainLooper())
            // Each tick runs a script that reports the first video element's paused state through
            // the bridge and then re-posts itself; if evaluateJavascript throws, the re-post is
            // skipped and polling stops.
            videoPlayingRunnable = Runnable {
                try {
                    playerWebview?.evaluateJavascript(
                        "if(document.getElementsByTagName('video')[0]!=undefined && document.getElementsByTagName('video')[0]!=null) {orfonapp.setIsPlaying(document.getElementsByTagName('video')[0].paused);}",
                        null
                    )
                    // playerWebview is read through a safe call, so after killPlayer sets it to
                    // null the ticks continue as no-ops until exitPlayer removes the callbacks.
                    videoPlayingHandler?.postDelayed(videoPlayingRunnable!!, 500)
                } catch (e: Exception) {
                }
            }
            // First tick is delayed, so the poll starts 500 ms after setup.
            videoPlayingHandler!!.postDelayed(videoPlayingRunnable!!, 500)


            return true
        }

        // No web view in the player layout means no bridge, no poll and no playback.
        return false
    }

    /**
     * Decides whether ads are allowed, then maps service and type to a hash route on the player
     * base URL; any unmatched combination or a null service closes the player again through
     * exitPlayer.
     */
    fun startPlayer(video: OnVideo) {
        val playerQuery = "?nuragoPlayer=" + newsApp.nuragoPlayerId
        val adSiteQuery = "&adSitePage=" + newsApp.adSitePage

        // Ads run at most once per videoAdIntervalMinutes: the stored timestamp only moves forward
        // when ads are allowed, and otherwise disableAds=true is added to the query.
        var disableAds = ""
        val prefManager =
            PreferenceManager.getDefaultSharedPreferences(requireContext())
        // A stored value of 0 means no start has been recorded yet, so this start is stamped and
        // may show ads.
        if (prefManager.getLong("lastVideoAdTime", 0) == 0L) {
            val preferencesEditor = prefManager.edit()
            preferencesEditor.putLong("lastVideoAdTime", System.currentTimeMillis())
            preferencesEditor.commit()
        } else {
            val lastTime = prefManager.getLong("lastVideoAdTime", 0)
            // Elapsed whole seconds since the last ad-allowed start. For example, with an interval
            // of 10 minutes and 300 s elapsed, 300 > 600 is false, so disableAds is set and the
            // timestamp stays unchanged.
            val seconds = (System.currentTimeMillis() - lastTime) / 1000
            if (seconds > (60 * newsApp.videoAdIntervalMinutes)) {
                val preferencesEditor = prefManager.edit()
                preferencesEditor.putLong("lastVideoAdTime", System.currentTimeMillis())
                preferencesEditor.commit()
            } else {
                // Appended to every player URL below, so it sits before the hash route.
                disableAds = "&disableAds=true"
            }
        }

        // Routes: for the first service, live goes to episode, segment to segment and episode to
        // sendung; for the second, vod and live both go to the sophora route; the remaining listed
        // service is always closed here.
        if (video.service != null) {
            // mapping between service and type to load correct player
            when (video.service) {
                "mojo" -> {
                    // mojo videos are not played here
                    exitPlayer(null)
                }
                "tvthek" ->
                    if (video.type == "live") {
                        // Query parameters come before the hash and the route with the video id
                        // after it, for example
                        // base?...&adSitePage=X&hasCloseButton=true#/episode/ID.
                        playerWebview?.loadUrl(newsApp.videoPlayerBaseUrl + playerQuery + adSiteQuery + "&hasCloseButton=true" + disableAds + "#/episode/" + video.id)
                    } else if (video.type == "segment") {
                        playerWebview?.loadUrl(newsApp.videoPlayerBaseUrl + playerQuery + adSiteQuery + "&hasCloseButton=true" + disableAds + "#/segment/" + video.id)
                    } else if (video.type == "episode") {
                        playerWebview?.loadUrl(newsApp.videoPlayerBaseUrl + playerQuery + adSiteQuery + "&hasCloseButton=true" + disableAds + "#/sendung/" + video.id)
                    } else {
                        exitPlayer(null)
                    }
                "sophora" ->
                    if (video.type == "vod") {
                        playerWebview?.loadUrl(newsApp.videoPlayerBaseUrl + playerQuery + adSiteQuery + "&hasCloseButton=true" + disableAds + "#/sophora/" + video.id)
                    } else if (video.type == "live") {
                        playerWebview?.loadUrl(newsApp.videoPlayerBaseUrl + playerQuery + adSiteQuery + "&hasCloseButton=true" + disableAds + "#/sophora/" + video.id)
                    } else {
                        exitPlayer(null)
                    }
                else -> exitPlayer(null)
            }
        } else {
            exitPlayer(null)
        }
    }

    /**
     * Stops and destroys the web view but leaves the inflated player layout, the poll and the
     * active slot to exitPlayer, which calls this first.
     */
    fun killPlayer() {
        try {
            // Fullscreen is left first so the custom view is taken down before the web view it
            // belongs to is destroyed; failures here are ignored.
            if (webviewChromeClient != null && webviewChromeClient!!.isFullscreen) {
                webviewChromeClient!!.onHideCustomView()
            }
        } catch (e: java.lang.Exception) {
        }

        if (playerWebview != null) {
            // Notifies the page and pauses every audio and video element; these scripts are issued
            // before about:blank is loaded, so they target the player page.
            playerWebview!!.loadUrl("javascript: window.dispatchEvent(new CustomEvent('didDisappear'));")

            playerWebview!!.loadUrl("javascript: var audios = document.getElementsByTagName('audio'); i = audios.length; while (i--) { audios[i].pause(); }")
            playerWebview!!.loadUrl("javascript: var videos = document.getElementsByTagName('video'); i = videos.length; while (i--) { videos[i].pause(); }")

            // Clearing history and loading a blank page stops any remaining page activity before
            // the view is paused.
            playerWebview!!.clearHistory()
            playerWebview!!.loadUrl("about:blank")
            playerWebview!!.onPause()

            playerWebview!!.removeAllViews()

            // After destroy the reference is dropped, so later calls that use safe calls on
            // playerWebview become no-ops.
            playerWebview!!.destroy()
            playerWebview = null
        }

        // Reset here so reloadLayout no longer defers once the player is gone.
        videoIsPlaying = false
    }

    /**
     * While a video plays, the rebuild is only flagged and exitPlayer performs it; otherwise the
     * grid is rebuilt at once from currentVideos, videosToShow and categoriesOrdered.
     */
    fun reloadLayout() {
        if (videoIsPlaying) {
            // the layout is redone once the player is closed
            needsLayout = true
        } else {
            if (currentVideos != null) {
                needsLayout = false

                // Does nothing when currentVideos is null, that is before the first initVideos
                // call.
                initVideos(currentVideos!!, videosToShow, categoriesOrdered)
            }
        }
    }

    /**
     * Pauses media and the web view without destroying them, so onResume can continue where
     * playback stopped.
     */
    fun pausePlayer() {
        if (playerWebview != null) {
            playerWebview!!.loadUrl("javascript: var audios = document.getElementsByTagName('audio'); i = audios.length; while (i--) { audios[i].pause(); }")
            playerWebview!!.loadUrl("javascript: var videos = document.getElementsByTagName('video'); i = videos.length; while (i--) { videos[i].pause(); }")

            playerWebview!!.onPause()
        }
    }

    /**
     * Closes any player, empties both containers, hides the buttons and clears the chips; called
     * by initVideos before rendering a new data set.
     */
    fun reset() {
        exitPlayer(null)

        if (container1 != null) {
            container1!!.removeAllViews()
        }
        if (container1 != null) {
            container1!!.visibility = View.GONE
        }

        if (container2 != null) {
            container2!!.removeAllViews()
        }
        if (container2 != null) {
            container2!!.visibility = View.GONE
        }

        if (moreButton != null) {
            moreButton!!.visibility = View.GONE
        }

        if (lessButton != null) {
            lessButton!!.visibility = View.GONE
        }

        if (filterGroup != null) {
            filterGroup!!.removeAllViews()
        }
        if (filterGroup != null) {
            // The chip listener is removed together with the chips so a later loadFilter starts
            // with no listener bound to old chips.
            filterGroup!!.setOnCheckedChangeListener(null)
        }
        if (filterContainer != null) {
            filterContainer!!.visibility = View.GONE
        }
    }


    /**
     * Same clearing as reset, but chips and the player stay, so only the grid is redrawn after a
     * chip choice; container2 will be filled again on the next more tap.
     */
    fun clearContainerForFiltered() {
        if (container1 != null) {
            container1!!.removeAllViews()
        }
        if (container1 != null) {
            container1!!.visibility = View.GONE
        }

        if (container2 != null) {
            container2!!.removeAllViews()
        }
        if (container2 != null) {
            container2!!.visibility = View.GONE
        }

        if (moreButton != null) {
            moreButton!!.visibility = View.GONE
        }

        if (lessButton != null) {
            lessButton!!.visibility = View.GONE
        }

        // Allows loadSecondaryVideos to render container2 again for the newly filtered list.
        secondaryVideosRendered = false
    }


    /**
     * Sets the column count, widths, margins and header font; the layout-param casts below require
     * the parent, filter bar and containers to exist with ConstraintLayout params, so this must
     * run after onViewCreated.
     */
    fun initLayout(inline: Boolean, headerWidth: Int, containerWidth: Int) {
        // Under 600dp gives two columns, from 600dp three; initVideos reads this value, so calling
        // initLayout first keeps row maths and layout in step.
        if (newsApp.getScreenWidthDp() < 600) {
            columnsToShow = 2
        } else {
            columnsToShow = 3
        }

        if (rootView != null) {
            if (rootView!!.findViewById<FrameLayout?>(R.id.videos_parent) != null) {
                rootView!!.findViewById<FrameLayout>(R.id.videos_parent)
                    .setBackgroundColor(Color.parseColor(newsApp.backgroundColor))
            }
        }

        // Inline mode sizes the parent from headerWidth plus 8dp, with no margins of its own.
        if (inline) {
            if (rootView != null) {
                if (rootView!!.findViewById<FrameLayout?>(R.id.videos_parent) != null) {
                    if (rootView!!.findViewById<FrameLayout>(R.id.videos_parent).layoutParams != null) {
                        // For example, a headerWidth of 300 gives dpToPx(308) pixels.
                        rootView!!.findViewById<FrameLayout>(R.id.videos_parent).layoutParams.width =
                            newsApp.dpToPx(headerWidth + 8)
                    }
                }
            }

            (rootView?.findViewById<FrameLayout>(R.id.videos_parent)?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                0,
                0,
                0,
                0
            )

            // if story width is set to 100% we need to reset paddings
            if (headerWidth == 0) {
                // A headerWidth of 0 stretches the filter bar across the parent with 8dp padding
                // on all sides and no side margins for the bar or containers.
                if (filterContainer != null) {
                    if (filterContainer!!.layoutParams != null) {
                        filterContainer!!.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
                if (filterContainer != null) {
                    filterContainer!!.setPadding(
                        newsApp.dpToPx(8),
                        newsApp.dpToPx(8),
                        newsApp.dpToPx(8),
                        newsApp.dpToPx(8)
                    )
                }

                (filterContainer?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    0,
                    newsApp.dpToPx(8),
                    0,
                    0
                )
                (container1?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    0,
                    newsApp.dpToPx(8),
                    0,
                    0
                )
                (container2?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    0,
                    0,
                    0,
                    0
                )
            } else {
                // Otherwise the bar takes containerWidth and both the bar and the containers are
                // shifted 8dp from the start edge.
                if (filterContainer != null) {
                    if (filterContainer!!.layoutParams != null) {
                        filterContainer!!.layoutParams.width = newsApp.dpToPx(containerWidth)
                    }
                }
                if (filterContainer != null) {
                    filterContainer!!.setPadding(0, newsApp.dpToPx(8), 0, newsApp.dpToPx(8))
                }
                (filterContainer?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    newsApp.dpToPx(8),
                    newsApp.dpToPx(8),
                    0,
                    0
                )
                (container1?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    newsApp.dpToPx(8),
                    newsApp.dpToPx(8),
                    0,
                    0
                )
                (container2?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    newsApp.dpToPx(8),
                    0,
                    0,
                    0
                )
            }
        } else {
            // Non-inline mode fixes the parent at 26dp wide with a 66dp start margin, while the
            // filter bar and containers keep containerWidth.
            if (rootView != null) {
                if (rootView!!.findViewById<FrameLayout?>(R.id.videos_parent) != null) {
                    if (rootView!!.findViewById<FrameLayout>(R.id.videos_parent).layoutParams != null) {
                        rootView!!.findViewById<FrameLayout>(R.id.videos_parent).layoutParams.width =
                            newsApp.dpToPx(26)
                    }
                }
            }
            (rootView?.findViewById<FrameLayout>(R.id.videos_parent)?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                newsApp.dpToPx(66),
                0,
                0,
                0
            )

            // Same width, margin and padding as the inline case with a non-zero headerWidth.
            if (filterContainer != null) {
                if (filterContainer!!.layoutParams != null) {
                    filterContainer!!.layoutParams.width = newsApp.dpToPx(containerWidth)
                }
            }
            (filterContainer?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                newsApp.dpToPx(8),
                newsApp.dpToPx(8),
                0,
                0
            )
            if (filterContainer != null) {
                filterContainer!!.setPadding(0, newsApp.dpToPx(8), 0, newsApp.dpToPx(8))
            }

            (container1?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                newsApp.dpToPx(8),
                newsApp.dpToPx(8),
                0,
                0
            )

            (container2?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                newsApp.dpToPx(8),
                0,
                0,
                0
            )
        }

        // Both containers take containerWidth in every mode, so the rows line up with the filter
        // bar.
        if (container1 != null) {
            // Both containers take containerWidth in every mode, so the rows line up with the
            // filter bar.
            if (container1!!.layoutParams != null) {
                container1!!.layoutParams.width = newsApp.dpToPx(containerWidth)
            }
        }
        if (container2 != null) {
            if (container2!!.layoutParams != null) {
                container2!!.layoutParams.width = newsApp.dpToPx(containerWidth)
            }
        }

        // The header font is loaded from the assets path that NewsApp holds; a missing font file
        // makes createFromAsset fail.
        val mediBoldFont = Typeface.createFromAsset(mContext.assets, newsApp.headlineFont)
        if (rootView != null) {
            if (rootView!!.findViewById<TextView?>(R.id.videos_header) != null) {
                rootView!!.findViewById<TextView>(R.id.videos_header).typeface = mediBoldFont
            }
        }
        if (rootView != null) {
            if (rootView!!.findViewById<TextView?>(R.id.videos_header) != null) {
                rootView!!.findViewById<TextView>(R.id.videos_header).text = newsApp.videosHeaderText
            }
        }
    }

    /**
     * Replaces the data set and renders from scratch. A videoLimit of 0 or less means all
     * videos; categoryOrder, when non-empty, fixes both the chip order and which chips
     * appear.
     */
    fun initVideos(
        videos: List<OnVideo>,
        videoLimit: Int,
        categoryOrder: List<String>?
    ) {
        allVideosAvailable = videos
        // currentVideos is nulled before reset runs, so the exitPlayer inside reset finds no list
        // and cannot re-enter initVideos even if needsLayout is set.
        allVideosActive = null
        currentVideos = null

        videosToShow = videoLimit
        // For example, a videoLimit of 0 with 20 videos gives videosToShow 20, so the counting
        // loop below visits the whole list.
        if (videosToShow <= 0) {
            videosToShow = allVideosAvailable!!.size
        }

        allCategoriesActive = null
        categoriesOrdered = categoryOrder

        secondaryVideosRendered = false

        // Recomputed here from the current columnsToShow, so a column change made by initLayout
        // only takes effect on the next initVideos call.
        secondaryVideosStartIndex = columnsToShow * newsApp.videoRowsToShow

        // Clears the old grid, chips and player before anything new is added.
        reset()

        val tmpVideos: ArrayList<OnVideo> = ArrayList()
        var tmpCat: MutableList<String> = ArrayList()

        var counter = 0


        // init categories - if given we dont want to show all and also the categories need to be present in the videos.
        // Otherwise we might get chips without content below
        if (categoriesOrdered != null && categoriesOrdered!!.size > 0) {
            // Videos are added in order until counter reaches videosToShow; when videoQuoteEnabled
            // is on, only quote-relevant videos count, so others are carried along for free.
            for (video: OnVideo in allVideosAvailable!!) {
                tmpVideos.add(video)

                if (!video.category.isNullOrEmpty() && !tmpCat.contains(video.category)) {
                    tmpCat.add(video.category!!)
                }

                // For example, with videosToShow 2 and relevance flags true, false, true, the loop
                // stops after the third video, so three videos are kept.
                if (newsApp.videoQuoteEnabled) {
                    if (video.isRelevantForQuote) {
                        counter++
                    }
                } else {
                    counter++
                }

                // The check comes after the add, so the video that reaches the limit is kept.
                if (counter >= videosToShow) {
                    break
                }
            }

            // keep the given order, but only categories that occur in the videos
            val orderedCat = categoriesOrdered!!.toMutableList()
            // Walks the caller's order and drops each entry no kept video has, so chips never lead
            // to an empty grid; categories that occur in videos but not in the order are left out.
            // For example, the order Sport, Politik with videos in Politik and Wetter gives only
            // Politik. Matching is case-sensitive here.
            for (cat: String in categoriesOrdered!!) {
                if (!tmpCat.contains(cat)) {
                    orderedCat.remove(cat)
                }
            }
            // Replaces the collection order with the caller's filtered order.
            tmpCat = orderedCat
        } else {
            // Without an order, chips appear in the order their category first occurs in the kept
            // videos, and empty or null categories are skipped.
            for (video: OnVideo in allVideosAvailable!!) {
                tmpVideos.add(video)

                if (!video.category.isNullOrEmpty() && !tmpCat.contains(video.category)) {
                    tmpCat.add(video.category!!)
                }

                if (newsApp.videoQuoteEnabled) {
                    if (video.isRelevantForQuote) {
                        counter++
                    }
                } else {
                    counter++
                }

                if (counter >= videosToShow) {
                    break
                }
            }
        }

        // Snapshots are taken so later changes to the temporary lists cannot reach the stored
        // state.
        allVideosActive = tmpVideos.toList()
        currentVideos = tmpVideos.toList()
        allCategoriesActive = tmpCat.toList()

        loadFirstVideos()
        loadFilter()
    }

    /**
     * Turns seconds into minutes:seconds with the seconds padded to two digits; minutes are not
     * wrapped into hours. For example, 125 gives "2:05" and 3600 gives "60:00".
     */
    fun formatDuration(secondsLength: Int): String {
        val minutes = secondsLength / 60
        var seconds = (secondsLength % 60).toString()

        // Seconds under 10 get a leading zero, so 7 becomes "07".
        if (secondsLength % 60 < 10) {
            seconds = "0$seconds"
        }

        if (secondsLength % 60 == 0) {
            return minutes.toString() + ":" + seconds
        } else {
            return minutes.toString() + ":" + seconds
        }
    }

    /**
     * Returns a url slug based on a string.
     *
     * @param text - a string could be anything, such as a page title.
     *
     * @return string - a slug of text. Example: "Johns Bibliothek"= "johns-bibliothek"
     */
    fun getSlug(text: String): String {
        var text = text
        text = text.lowercase()

        // German umlauts are transcribed, all other special characters are removed
        text = text.replace("\n", " ")
            .replace("ä", "ae")
            .replace("ö", "oe")
            .replace("ü", "ue")
            .replace("ß", "ss")

        // Replaces every character other than a-z, digits and whitespace with a space, so
        // punctuation turns into a word break.
        val pattern = Pattern.compile("[^a-z\\d\\s]")
        val matcher = pattern.matcher(text)
        text = matcher.replaceAll(" ")

        // Only spaces are used as separators here; a trailing space leaves a trailing hyphen. For
        // example, "Über 5 Tore!" becomes "ueber 5 tore " and then "ueber-5-tore-".
        text = text.split(" ").joinToString("-")

        // Runs of hyphens from repeated spaces collapse to one, so "a  b" gives "a-b".
        return Pattern.compile("-+").matcher(text).replaceAll("-")
    }

    /**
     * Handles links in the player's text: story links on the checked hosts open inside the app,
     * and anything else goes to the system.
     */
    private val clickListener: ClickableLinkMovementMethod.LinkClickListener =
        object : ClickableLinkMovementMethod.LinkClickListener {
            override fun onLinkClicked(url2go: String): Boolean {
                // A link opens StoryScreen only if it both contains one of the four host patterns
                // and contains "stories".
                if ((url2go.contains("://portal.example/") || url2go.contains("://news.portal.example/") ||
                            url2go.contains("://www.portal.example/") ||
                            url2go.contains("://iptv.portal.example/")) && url2go.contains("stories")
                ) {
                    val storyView = Intent(activity, StoryScreen::class.java)
                        .apply {
                            val extras = Bundle()
                            // Every "#/" is removed from the URL before it is handed to
                            // StoryScreen.
                            extras.putString("urlToLoad", url2go.replace("#/", ""))
                            extras.putBoolean("backToFront", true)
                            this.putExtras(extras)
                        }
                    activity!!.startActivity(storyView)
                } else {
                    // Links that no app can handle throw on startActivity, and that exception is
                    // swallowed so the tap simply does nothing.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url2go))
                        activity!!.startActivity(intent)
                    } catch (e: java.lang.Exception) {
                    }
                }
                // Always reports the click as consumed, whichever branch ran.
                return true
            }
        }

    /**
     * Either opens the video in a separate WebViewScreen, or, for a slot other than the active
     * one, closes any open player, tracks the tap, marks the slot and row, fills a new player
     * layout below the row and starts playback.
     */
    fun playVideo(video: OnVideo, item: View) {
        // In this mode nothing is tracked and no inline player is created; the URL is the web base
        // plus video/ and the metaInfo id, or an empty id when metaInfo is null.
        if (newsApp.openVideosInWebViewScreen) {
            val videoView = Intent(mActivity, WebViewScreen::class.java)
            videoView.putExtras(Bundle().apply {
                putString("url", newsApp.webBaseUrl + "video/" + (video.metaInfo?.sophoraId ?: ""))
                putBoolean("fullscreen", false)
            })
            mActivity.startActivity(videoView)
        } else {
            // A tap on the slot that already plays falls through without any change.
            if (playerActiveItem != item) {
                exitPlayer(null)

                // live videos are tracked separately
                if (video.type?.lowercase() == "live") {
                    // The tracking path is the prefix plus bottom-live/ or bottom/ and the slug of
                    // the title.
                    newsApp.trackOewa(newsApp.trackingPrefix + "bottom-live/" + getSlug(video.title))
                } else {
                    newsApp.trackOewa(newsApp.trackingPrefix + "bottom/" + getSlug(video.title))
                }

                // The slot is stored before the mask and arrows are changed, so exitPlayer can
                // later undo exactly these changes.
                playerActiveItem = item
                // Only the first mask found inside the slot is shown, checked in the order
                // item1Mask, item2Mask, item3Mask.
                if (item.findViewById<FrameLayout?>(R.id.item1Mask) != null) {
                    item.findViewById<FrameLayout>(R.id.item1Mask).visibility = View.VISIBLE
                } else if (playerActiveItem!!.findViewById<FrameLayout?>(R.id.item2Mask) != null) {
                    playerActiveItem!!.findViewById<FrameLayout>(R.id.item2Mask).visibility = View.VISIBLE
                } else if (playerActiveItem!!.findViewById<FrameLayout?>(R.id.item3Mask) != null) {
                    playerActiveItem!!.findViewById<FrameLayout>(R.id.item3Mask).visibility = View.VISIBLE
                }
                // All three row arrows are hidden first, then only the one matching the slot's tag
                // is shown, so exactly one arrow points at the playing slot.
                if ((playerActiveItem!!.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>("arrow1") != null) {
                    (playerActiveItem!!.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>(
                        "arrow1"
                    ).visibility = View.INVISIBLE
                }
                if ((playerActiveItem!!.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>("arrow2") != null) {
                    (playerActiveItem!!.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>(
                        "arrow2"
                    ).visibility = View.INVISIBLE
                }
                if ((playerActiveItem!!.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>("arrow3") != null) {
                    (playerActiveItem!!.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>(
                        "arrow3"
                    ).visibility = View.INVISIBLE
                }
                // The slot's tag item1, item2 or item3 picks the arrow; a slot with another tag
                // leaves all arrows invisible.
                if (playerActiveItem?.tag?.toString().equals("item1")) {
                    if ((playerActiveItem!!.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>("arrow1") != null) {
                        (playerActiveItem!!.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>(
                            "arrow1"
                        ).visibility = View.VISIBLE
                    }
                } else if (playerActiveItem?.tag?.toString().equals("item2")) {
                    if ((playerActiveItem!!.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>("arrow2") != null) {
                        (playerActiveItem!!.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>(
                            "arrow2"
                        ).visibility = View.VISIBLE
                    }
                } else if (playerActiveItem?.tag?.toString().equals("item3")) {
                    if ((playerActiveItem!!.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>("arrow3") != null) {
                        (playerActiveItem!!.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>(
                            "arrow3"
                        ).visibility = View.VISIBLE
                    }
                }

                val videoInflater = layoutInflater
                // The player is inflated with the row's videoPlayer frame only as the parent for
                // layout params; it is added to that frame further down.
                playerView = videoInflater.inflate(
                    R.layout.videos_player, (item.parent as ConstraintLayout).findViewById<ViewGroup>(
                        R.id.videoPlayer
                    ), false
                ) as ConstraintLayout

                // Formats firstPublicationDate in the Europe/Paris zone as day with leading zero,
                // German month name, year, then hours and minutes joined by a dot and followed by
                // Uhr; for example, day 5, hour 9 and minute 7 give "05. ", "09" and "07". A
                // string that OffsetDateTime cannot parse throws here.
                val playerDate = if (video.metaInfo?.firstPublicationDate != null) {
                    val dateParsed = OffsetDateTime.parse(
                        video.metaInfo?.firstPublicationDate
                    ).toInstant()
                    (if (dateParsed.atZone(ZoneId.of("Europe/Paris")).dayOfMonth < 10) ("0" + dateParsed.atZone(
                        ZoneId.of(
                            "Europe/Paris"
                        )
                    ).dayOfMonth.toString() + ". ")
                    else (dateParsed.atZone(ZoneId.of("Europe/Paris")).dayOfMonth.toString() + ". ")) +
                            dateParsed.atZone(ZoneId.of("Europe/Paris")).month.getDisplayName(
                                TextStyle.FULL,
                                Locale.GERMAN
                            ) +
                            " " + dateParsed.atZone(ZoneId.of("Europe/Paris")).year + ", " +
                            (if (dateParsed.atZone(ZoneId.of("Europe/Paris")).hour < 10) (
                                    "0" + dateParsed.atZone(
                                        ZoneId.of("Europe/Paris")
                                    ).hour.toString()) else
                                (dateParsed.atZone(
                                    ZoneId.of("Europe/Paris")
                                ).hour.toString())) + "." +
                            (if (dateParsed.atZone(ZoneId.of("Europe/Paris")).minute < 10)
                                "0" + dateParsed.atZone(ZoneId.of("Europe/Paris")).minute.toString() else
                                dateParsed.atZone(ZoneId.of("Europe/Paris")).minute.toString()) + " Uhr"
                } else ""

                // With no publication date, the layout's default date text is left as it is.
                if (playerDate.isNotEmpty()) {
                    playerView!!.findViewById<TextView>(R.id.player_date).text = playerDate
                }

                playerView!!.findViewById<TextView>(R.id.player_category).text =
                    video.category?.uppercase(Locale.GERMAN) ?: ""
                // The live label shows only for a live type, compared case-insensitively.
                if (video.type?.lowercase().equals("live")) {
                    playerView!!.findViewById<TextView>(R.id.player_isLive).visibility =
                        View.VISIBLE

                    val mediFont = Typeface.createFromAsset(mContext.assets, newsApp.labelFont)
                    playerView!!.findViewById<TextView>(R.id.player_isLive).typeface = mediFont
                } else {
                    playerView!!.findViewById<TextView>(R.id.player_isLive).visibility =
                        View.GONE
                }

                if (video.title.isNullOrEmpty()) {
                    playerView!!.findViewById<TextView>(R.id.player_title).visibility =
                        View.GONE
                } else {
                    playerView!!.findViewById<TextView>(R.id.player_title).visibility =
                        View.VISIBLE
                    playerView!!.findViewById<TextView>(R.id.player_title).text =
                        video.title
                }

                if (video.text.isNullOrEmpty()) {
                    playerView!!.findViewById<TextView>(R.id.player_text).visibility =
                        View.GONE
                } else {
                    playerView!!.findViewById<TextView>(R.id.player_text).visibility =
                        View.VISIBLE
                    playerView!!.findViewById<TextView>(R.id.player_text).text =
                        video.text!!
                }

                // The link needs both text and URL; either one missing hides the link line.
                if (video.linkText.isNullOrEmpty() || video.linkUrl.isNullOrEmpty()) {
                    playerView!!.findViewById<TextView>(R.id.player_link).visibility =
                        View.GONE
                } else {
                    playerView!!.findViewById<TextView>(R.id.player_link).visibility =
                        View.VISIBLE

                    // The link is built as an HTML anchor and parsed into a span so
                    // ClickableLinkMovementMethod can route taps to clickListener.
                    val vidLink =
                        "<a href=\"" + video.linkUrl + "\">" + video.linkText + "</a>"
                    val htmlSpanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        Html.fromHtml(vidLink, Html.FROM_HTML_MODE_LEGACY)
                    else
                        Html.fromHtml(vidLink)

                    playerView!!.findViewById<TextView>(R.id.player_link).text =
                        htmlSpanned.trim()

                    playerView!!.findViewById<TextView>(R.id.player_link).movementMethod =
                        ClickableLinkMovementMethod(clickListener)

                    playerView!!.findViewById<TextView>(R.id.player_link)
                        .setLinkTextColor(Color.parseColor("#466199"))
                }

                if (video.source.isNullOrEmpty()) {
                    playerView!!.findViewById<TextView>(R.id.player_source).visibility =
                        View.GONE
                } else {
                    playerView!!.findViewById<TextView>(R.id.player_source).visibility =
                        View.VISIBLE
                    playerView!!.findViewById<TextView>(R.id.player_source).text =
                        video.source!!
                }
                // Shares the same web URL that WebViewScreen mode opens, with the title as extra.
                playerView!!.findViewById<ImageView>(R.id.share_video)
                    .setOnClickListener(View.OnClickListener { view ->
                        // Create the share intent and start the share activity
                        val share = Intent()
                        share.action = Intent.ACTION_SEND
                        share.type = "text/plain"
                        share.putExtra(
                            Intent.EXTRA_TEXT, newsApp.webBaseUrl + "video/" + (video.metaInfo?.sophoraId
                                ?: "")
                        )
                        share.putExtra(Intent.EXTRA_TITLE, video.title)
                        val shareIntent = Intent.createChooser(share, null)

                        // The chooser only starts when some activity can receive it.
                        if (shareIntent.resolveActivity(mActivity.packageManager) != null) {
                            mActivity.startActivity(shareIntent)
                        }
                    })

                (item.parent as ConstraintLayout).findViewById<FrameLayout>(R.id.videoPlayer)
                    .addView(playerView)

                // startPlayer runs only when the web view was found and configured.
                if (initPlayerWebView()) {
                    startPlayer(video)
                }
            }
        }
    }

    /**
     * Tears down in order: the web view, the fullscreen client, the poll, the player layout and
     * then the slot's mask and arrows; finally shows a non-empty message and performs any rebuild
     * that reloadLayout deferred.
     */
    fun exitPlayer(jsMessage: String?) {
        killPlayer()

        // Dropped so the next player gets a fresh client bound to the new web view.
        webviewChromeClient = null

        // Stops the 500 ms loop; without this, ticks would keep posting for a player that no
        // longer exists.
        if (videoPlayingHandler != null && videoPlayingRunnable != null) {
            videoPlayingHandler!!.removeCallbacks(videoPlayingRunnable!!)
        }
        videoPlayingHandler = null
        videoPlayingRunnable = null

        // The player's parent is the row's videoPlayer frame, and emptying that frame removes the
        // player from the row.
        if (playerView != null) {
            (playerView!!.parent as FrameLayout).removeAllViews()
            playerView = null
        }

        // Mirrors playVideo: the first mask found is hidden and all three arrows are set to GONE.
        if (playerActiveItem != null) {
            if (playerActiveItem!!.findViewById<FrameLayout?>(R.id.item1Mask) != null) {
                playerActiveItem!!.findViewById<FrameLayout>(R.id.item1Mask).visibility = View.GONE
            } else if (playerActiveItem!!.findViewById<FrameLayout?>(R.id.item2Mask) != null) {
                playerActiveItem!!.findViewById<FrameLayout>(R.id.item2Mask).visibility = View.GONE
            } else if (playerActiveItem!!.findViewById<FrameLayout?>(R.id.item3Mask) != null) {
                playerActiveItem!!.findViewById<FrameLayout>(R.id.item3Mask).visibility = View.GONE
            }
            if ((playerActiveItem?.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>("arrow1") != null) {
                (playerActiveItem!!.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>(
                    "arrow1"
                ).visibility = View.GONE
            }
            if ((playerActiveItem?.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>("arrow2") != null) {
                (playerActiveItem!!.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>(
                    "arrow2"
                ).visibility = View.GONE
            }
            if ((playerActiveItem?.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>("arrow3") != null) {
                (playerActiveItem!!.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>(
                    "arrow3"
                ).visibility = View.GONE
            }
            playerActiveItem = null
        }

        // Messages from the page, passed through quitPlayer, appear as a short toast.
        if (!jsMessage.isNullOrEmpty()) {
            Toast.makeText(requireContext(), jsMessage, Toast.LENGTH_SHORT).show()
        }

        // Runs only when currentVideos is set, so the call made through reset inside initVideos
        // cannot recurse.
        if (needsLayout) {
            if (currentVideos != null) {
                needsLayout = false
                initVideos(currentVideos!!, videosToShow, categoriesOrdered)
            }
        }
    }

    /**
     * Renders videoRowsToShow rows into container1 from index 0 and shows the more button only
     * when videos remain beyond those rows.
     */
    private fun loadFirstVideos() {
        if (currentVideos == null || container1 == null) {
            return
        }

        // For example, 2 columns and 3 rows cover 6 slots, so 7 or more videos show the more
        // button.
        if (currentVideos!!.size > columnsToShow * newsApp.videoRowsToShow) {
            if (moreButton != null) {
                moreButton!!.visibility = View.VISIBLE
            }
        } else {
            if (moreButton != null) {
                moreButton!!.visibility = View.GONE
            }
        }

        // Does nothing when container1 or currentVideos is missing, because the guard above
        // returns first.
        loadVideosIntoView(container1!!, newsApp.videoRowsToShow, columnsToShow, 0)
    }

    /**
     * Buttons and visibility switch on every call, but rows are added only on the first call for
     * the current list.
     */
    fun loadSecondaryVideos() {
        if (container2 != null) {
            container2!!.visibility = View.VISIBLE
        }

        if (moreButton != null) {
            moreButton!!.visibility = View.GONE
        }
        if (lessButton != null) {
            lessButton!!.visibility = View.VISIBLE
        }

        // A second tap after less only shows the rows already rendered again, so no duplicate rows
        // are appended.
        if (secondaryVideosRendered || currentVideos == null) {
            return
        }

        if (container2 == null) {
            return
        }

        // No row limit: all remaining videos from secondaryVideosStartIndex onward go into
        // container2.
        loadVideosIntoView(container2!!, null, columnsToShow, secondaryVideosStartIndex)

        // Set only after rendering, so a missing container2 leaves the flag false and a later call
        // can still render.
        secondaryVideosRendered = true
    }

    /**
     * A null filter, sent by the all chip, shows the full trimmed list; otherwise only videos
     * whose category matches the filter ignoring case are kept.
     */
    fun loadFilteredVideos(filter: String?) {
        currentVideos = null

        if (filter != null && allVideosActive != null) {
            val tmpFiltered = ArrayList<OnVideo>()
            for (video in allVideosActive!!) {
                // Videos with a null category never match a named filter.
                if (video.category != null && video.category!!.lowercase() == filter.lowercase()) {
                    tmpFiltered.add(video)
                }
            }
            currentVideos = tmpFiltered.toList()
        } else {
            // Copies the list so currentVideos never shares its object with allVideosActive.
            currentVideos = allVideosActive?.toList()
        }

        // Clearing before loading also resets secondaryVideosRendered, so the filtered list can
        // fill container2.
        clearContainerForFiltered()

        loadFirstVideos()
    }

    /**
     * Closes the player if it sits in container2, then hides container2 and swaps the buttons
     * back; the rows stay rendered for the next more tap.
     */
    fun hideSecondaryVideos() {
        try {
            // The path player, videoPlayer frame, row, container identifies the section that holds
            // the player; any null parent throws and is ignored, leaving the player open.
            if (container2 != null && playerView != null && (playerView!!.parent.parent.parent as View) == container2) {
                exitPlayer(null)
            }
        } catch (e: java.lang.Exception) {
        }

        if (container2 != null) {
            container2!!.visibility = View.GONE
        }

        if (moreButton != null) {
            moreButton!!.visibility = View.VISIBLE
        }
        if (lessButton != null) {
            lessButton!!.visibility = View.GONE
        }
    }

    /**
     * Appends rows of `columns` items from currentVideos, starting at fromIndex. A value of 3
     * uses videos_item2 with three slots; any other value uses videos_item1 with two.
     */
    fun loadVideosIntoView(
        container: LinearLayoutCompat,
        limit: Int?,
        columns: Int,
        fromIndex: Int
    ) {
        // Row-start index into currentVideos, advanced by the column count each row.
        var startIndex = fromIndex
        var stopIndex: Int

        if (limit != null) {
            // A null limit means render to the end of the list.
            stopIndex = startIndex + columns * limit
        } else {
            stopIndex = currentVideos!!.size
        }

        // stopIndex becomes inclusive and is then clamped to the last valid index. For example, 5
        // videos, 2 columns, limit 3 and fromIndex 0 give 6, then 5, then 4, so rows start at 0, 2
        // and 4 and the last row holds one video.
        stopIndex -= 1

        // A fromIndex beyond the list leaves stopIndex below startIndex, so no row is added and
        // the container is still made visible.
        if (stopIndex > (currentVideos!!.size - 1)) {
            stopIndex = (currentVideos!!.size - 1)
        }

        // three columns
        if (columns == 3) {
            // Three-column branch: each row is one videos_item2 view holding up to three slots,
            // and slots without a video keep the visibility the layout gives them.
            while (startIndex <= stopIndex) {
                var itemView: View? = null
                val playerInflater = layoutInflater
                // The row view is created only for the first slot; the later slot checks imply
                // this one was true, since a larger index fitting implies the first fits too.
                if (currentVideos!!.size > startIndex) {
                    itemView = playerInflater.inflate(
                        R.layout.videos_item2,
                        container,
                        false
                    )
                    itemView.findViewById<TextView>(R.id.item1Heading).text =
                        currentVideos!![startIndex].title

                    val mediRegFont = Typeface.createFromAsset(mContext.assets, newsApp.titleFont)
                    itemView.findViewById<TextView>(R.id.item1Heading)
                        .typeface = mediRegFont

                    // Only the first image variant is loaded; without variants the layout's
                    // placeholder stays.
                    if (currentVideos!![startIndex].teaserImage?.variants != null && !currentVideos!![startIndex].teaserImage!!.variants!!.isEmpty()) {
                        val imgUrl = currentVideos!![startIndex].teaserImage?.variants?.get(0)?.url
                            ?: ""
                        Glide.with(this)
                            .load(imgUrl)
                            .centerCrop()
                            .into(itemView.findViewById<ImageView>(R.id.item1Image))
                    }

                    // Non-live videos show a duration, with a null duration shown as 0:00; live
                    // videos show the live label instead.
                    if (!currentVideos!![startIndex].type?.lowercase().equals("live")) {
                        itemView.findViewById<ConstraintLayout>(R.id.item1_duration_parent).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextView>(R.id.item1_duration).text =
                            formatDuration(currentVideos!![startIndex].duration ?: 0)
                        itemView.findViewById<TextView>(R.id.item1_duration).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextView>(R.id.item1_live).visibility =
                            View.GONE
                    } else {
                        itemView.findViewById<ConstraintLayout>(R.id.item1_duration_parent).visibility =
                            View.GONE
                        itemView.findViewById<TextView>(R.id.item1_duration).visibility =
                            View.GONE
                        itemView.findViewById<TextView>(R.id.item1_live).visibility =
                            View.VISIBLE
                    }

                    val mediBoldFont = Typeface.createFromAsset(mContext.assets, newsApp.durationFont)
                    itemView.findViewById<TextView>(R.id.item1_duration)
                        .typeface = mediBoldFont
                    val itemMediBoldFont = Typeface.createFromAsset(mContext.assets, newsApp.labelFont)
                    itemView.findViewById<TextView>(R.id.item1_live).typeface = itemMediBoldFont

                    // The video is captured in a local value so each listener keeps its own video
                    // rather than reading startIndex later.
                    val videoToTrigger = currentVideos!![startIndex]
                    itemView.findViewById<ConstraintLayout>(R.id.item1).setOnClickListener(
                        View.OnClickListener { view ->
                            playVideo(videoToTrigger, view)
                        })
                    itemView.findViewById<ConstraintLayout>(R.id.item1).visibility = View.VISIBLE
                }
                if (currentVideos!!.size > (startIndex + 1)) {
                    // Safe because this slot is reached only when the first slot created itemView.
                    itemView!!.findViewById<TextView>(R.id.item2Heading).text =
                        currentVideos!![startIndex + 1].title

                    val mediRegFont = Typeface.createFromAsset(mContext.assets, newsApp.titleFont)
                    itemView.findViewById<TextView>(R.id.item2Heading)
                        .typeface = mediRegFont

                    if (currentVideos!![startIndex + 1].teaserImage?.variants != null && !currentVideos!![startIndex + 1].teaserImage!!.variants!!.isEmpty()) {
                        val imgUrl = currentVideos!![startIndex + 1].teaserImage?.variants?.get(0)?.url
                            ?: ""
                        Glide.with(this)
                            .load(imgUrl)
                            .centerCrop()
                            .into(itemView.findViewById<ImageView>(R.id.item2Image))
                    }

                    if (!currentVideos!![startIndex + 1].type?.lowercase().equals("live")) {
                        itemView.findViewById<ConstraintLayout>(R.id.item2_duration_parent).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextView>(R.id.item2_duration).text =
                            formatDuration(currentVideos!![startIndex + 1].duration ?: 0)
                        itemView.findViewById<TextView>(R.id.item2_duration).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextView>(R.id.item2_live).visibility =
                            View.GONE
                    } else {
                        itemView.findViewById<ConstraintLayout>(R.id.item2_duration_parent).visibility =
                            View.GONE
                        itemView.findViewById<TextView>(R.id.item2_duration).visibility =
                            View.GONE
                        itemView.findViewById<TextView>(R.id.item2_live).visibility =
                            View.VISIBLE
                    }

                    val mediBoldFont = Typeface.createFromAsset(mContext.assets, newsApp.durationFont)
                    itemView.findViewById<TextView>(R.id.item2_duration)
                        .typeface = mediBoldFont
                    val itemMediBoldFont = Typeface.createFromAsset(mContext.assets, newsApp.labelFont)
                    itemView.findViewById<TextView>(R.id.item2_live).typeface = itemMediBoldFont

                    val videoToTrigger = currentVideos!![startIndex + 1]
                    itemView.findViewById<ConstraintLayout>(R.id.item2).setOnClickListener(
                        View.OnClickListener { view ->
                            playVideo(videoToTrigger, view)
                        })
                    itemView.findViewById<ConstraintLayout>(R.id.item2).visibility = View.VISIBLE
                }
                if (currentVideos!!.size > (startIndex + 2)) {
                    itemView!!.findViewById<TextView>(R.id.item3Heading).text =
                        currentVideos!![startIndex + 2].title

                    val mediRegFont = Typeface.createFromAsset(mContext.assets, newsApp.titleFont)
                    itemView.findViewById<TextView>(R.id.item3Heading)
                        .typeface = mediRegFont

                    if (currentVideos!![startIndex + 2].teaserImage?.variants != null && !currentVideos!![startIndex + 2].teaserImage!!.variants!!.isEmpty()) {
                        val imgUrl = currentVideos!![startIndex + 2].teaserImage?.variants?.get(0)?.url
                            ?: ""
                        Glide.with(this)
                            .load(imgUrl)
                            .centerCrop()
                            .into(itemView.findViewById<ImageView>(R.id.item3Image))
                    }

                    if (!currentVideos!![startIndex + 2].type?.lowercase().equals("live")) {
                        itemView.findViewById<ConstraintLayout>(R.id.item3_duration_parent).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextView>(R.id.item3_duration).text =
                            formatDuration(currentVideos!![startIndex + 2].duration ?: 0)
                        itemView.findViewById<TextView>(R.id.item3_duration).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextView>(R.id.item3_live).visibility =
                            View.GONE
                    } else {
                        itemView.findViewById<ConstraintLayout>(R.id.item3_duration_parent).visibility =
                            View.GONE
                        itemView.findViewById<TextView>(R.id.item3_duration).visibility =
                            View.GONE
                        itemView.findViewById<TextView>(R.id.item3_live).visibility =
                            View.VISIBLE
                    }

                    val mediBoldFont = Typeface.createFromAsset(mContext.assets, newsApp.durationFont)
                    itemView.findViewById<TextView>(R.id.item3_duration)
                        .typeface = mediBoldFont
                    val itemMediBoldFont = Typeface.createFromAsset(mContext.assets, newsApp.labelFont)
                    itemView.findViewById<TextView>(R.id.item3_live).typeface = itemMediBoldFont

                    val videoToTrigger = currentVideos!![startIndex + 2]
                    itemView.findViewById<ConstraintLayout>(R.id.item3).setOnClickListener(
                        View.OnClickListener { view ->
                            playVideo(videoToTrigger, view)
                        })
                    itemView.findViewById<ConstraintLayout>(R.id.item3).visibility = View.VISIBLE
                }
                // Each row is added once, after all its slots are filled.
                if (itemView != null) {
                    container.addView(itemView)
                }
                // Moves to the next row; the loop ends once the row start passes the inclusive
                // stopIndex.
                startIndex += 3
            }
            // The container is shown even when no row was added.
            container.visibility = View.VISIBLE
        }
        // two columns
        else {
            // Two-column branch: same per-slot steps with videos_item1, which has only item1 and
            // item2.
            while (startIndex <= stopIndex) {
                var itemView: View? = null
                val playerInflater = layoutInflater
                if (currentVideos!!.size > startIndex) {
                    itemView = playerInflater.inflate(
                        R.layout.videos_item1,
                        container,
                        false
                    )

                    itemView.findViewById<TextView>(R.id.item1Heading).text =
                        currentVideos!![startIndex].title

                    val mediRegFont = Typeface.createFromAsset(mContext.assets, newsApp.titleFont)
                    itemView.findViewById<TextView>(R.id.item1Heading)
                        .typeface = mediRegFont

                    if (currentVideos!![startIndex].teaserImage?.variants != null && !currentVideos!![startIndex].teaserImage!!.variants!!.isEmpty()) {
                        val imgUrl = currentVideos!![startIndex].teaserImage?.variants?.get(0)?.url
                            ?: ""
                        Glide.with(this)
                            .load(imgUrl)
                            .centerCrop()
                            .into(itemView.findViewById<ImageView>(R.id.item1Image))
                    }
                    if (!currentVideos!![startIndex].type?.lowercase().equals("live")) {
                        itemView.findViewById<ConstraintLayout>(R.id.item1_duration_parent).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextView>(R.id.item1_duration).text =
                            formatDuration(currentVideos!![startIndex].duration ?: 0)
                        itemView.findViewById<TextView>(R.id.item1_duration).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextView>(R.id.item1_live).visibility =
                            View.GONE
                    } else {
                        itemView.findViewById<ConstraintLayout>(R.id.item1_duration_parent).visibility =
                            View.GONE
                        itemView.findViewById<TextView>(R.id.item1_duration).visibility =
                            View.GONE
                        itemView.findViewById<TextView>(R.id.item1_live).visibility =
                            View.VISIBLE
                    }

                    val mediBoldFont = Typeface.createFromAsset(mContext.assets, newsApp.durationFont)
                    itemView.findViewById<TextView>(R.id.item1_duration)
                        .typeface = mediBoldFont
                    val itemMediBoldFont = Typeface.createFromAsset(mContext.assets, newsApp.labelFont)
                    itemView.findViewById<TextView>(R.id.item1_live).typeface = itemMediBoldFont

                    val videoToTrigger = currentVideos!![startIndex]
                    itemView.findViewById<ConstraintLayout>(R.id.item1).setOnClickListener(
                        View.OnClickListener { view ->
                            playVideo(videoToTrigger, view)
                        })
                    itemView.findViewById<ConstraintLayout>(R.id.item1).visibility = View.VISIBLE
                }
                if (currentVideos!!.size > (startIndex + 1)) {
                    itemView!!.findViewById<TextView>(R.id.item2Heading).text =
                        currentVideos!![startIndex + 1].title

                    val mediRegFont = Typeface.createFromAsset(mContext.assets, newsApp.titleFont)
                    itemView.findViewById<TextView>(R.id.item2Heading)
                        .typeface = mediRegFont

                    if (currentVideos!![startIndex + 1].teaserImage?.variants != null && !currentVideos!![startIndex + 1].teaserImage!!.variants!!.isEmpty()) {
                        val imgUrl = currentVideos!![startIndex + 1].teaserImage?.variants?.get(0)?.url
                            ?: ""
                        Glide.with(this)
                            .load(imgUrl)
                            .centerCrop()
                            .into(itemView.findViewById<ImageView>(R.id.item2Image))
                    }

                    if (!currentVideos!![startIndex + 1].type?.lowercase().equals("live")) {
                        itemView.findViewById<ConstraintLayout>(R.id.item2_duration_parent).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextView>(R.id.item2_duration).text =
                            formatDuration(currentVideos!![startIndex + 1].duration ?: 0)
                        itemView.findViewById<TextView>(R.id.item2_duration).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextView>(R.id.item2_live).visibility =
                            View.GONE
                    } else {
                        itemView.findViewById<ConstraintLayout>(R.id.item2_duration_parent).visibility =
                            View.GONE
                        itemView.findViewById<TextView>(R.id.item2_duration).visibility =
                            View.GONE
                        itemView.findViewById<TextView>(R.id.item2_live).visibility =
                            View.VISIBLE
                    }

                    val mediBoldFont = Typeface.createFromAsset(mContext.assets, newsApp.durationFont)
                    itemView.findViewById<TextView>(R.id.item2_duration)
                        .typeface = mediBoldFont
                    val itemMediBoldFont = Typeface.createFromAsset(mContext.assets, newsApp.labelFont)
                    itemView.findViewById<TextView>(R.id.item2_live).typeface = itemMediBoldFont

                    val videoToTrigger = currentVideos!![startIndex + 1]
                    itemView.findViewById<ConstraintLayout>(R.id.item2).setOnClickListener(
                        View.OnClickListener { view ->
                            playVideo(videoToTrigger, view)
                        })
                    itemView.findViewById<ConstraintLayout>(R.id.item2).visibility = View.VISIBLE
                }
                if (itemView != null) {
                    container.addView(itemView)
                }
                // Moves to the next row in steps of two.
                startIndex += 2
            }
            container.visibility = View.VISIBLE
        }
    }

    /**
     * Builds an ALLE chip followed by one chip per active category and shows the bar; with the
     * filter disabled or no categories the bar is hidden.
     */
    private fun loadFilter() {
        if (newsApp.videoFilterEnabled && allCategoriesActive != null && allCategoriesActive!!.isNotEmpty()) {
            val allChip = layoutInflater.inflate(
                R.layout.videos_filter,
                filterGroup,
                false
            ) as FilterChip
            // The all chip carries a null category, which loadFilteredVideos reads as show
            // everything; it starts checked so the first view matches the unfiltered grid.
            allChip.text = "ALLE"
            allChip.category = null
            allChip.isChecked = true
            filterGroup?.addView(allChip)

            for (catName in allCategoriesActive!!) {
                val catChip = layoutInflater.inflate(
                    R.layout.videos_filter,
                    filterGroup,
                    false
                ) as FilterChip
                // Labels are upper-cased for display, while the stored category keeps its case for
                // matching.
                catChip.text = catName.uppercase(Locale.GERMAN)
                catChip.category = catName
                filterGroup?.addView(catChip)
            }

            // Any check change looks up the checked chip and re-renders the grid for its category.
            filterGroup?.setOnCheckedChangeListener { group, checkedId ->
                var activeFilter: String? = null
                // Every child is read as a FilterChip; if several are checked the last one wins,
                // and if none is checked the filter is null and everything shows.
                var chipsInGroup = group.childCount - 1

                for (i in 0..chipsInGroup){
                    if ((group.getChildAt(i) as FilterChip).isChecked) {
                        activeFilter = (group.getChildAt(i) as FilterChip).category
                    }
                }

                // Only the grid is redrawn; an open player stays unless its row is cleared.
                loadFilteredVideos(activeFilter)
            }

            if (filterContainer != null) {
                filterContainer!!.visibility = View.VISIBLE
            }
        } else {
            // Hidden even when chips remain from earlier, since reset has already removed them.
            if (filterContainer != null) {
                filterContainer!!.visibility = View.GONE
            }
        }
    }

    /**
     * Resumes the web view that onPause paused through pausePlayer.
     */
    override fun onResume() {
        super.onResume()

        if (playerWebview != null) {
            playerWebview!!.onResume()
        }
    }

    /**
     * Media is paused before the fragment pauses, so nothing keeps playing in the background.
     */
    override fun onPause() {
        pausePlayer()

        super.onPause()
    }

    /**
     * An inline player still open goes with the view, and the scroll listener leaves the tree.
     */
    override fun onDestroyView() {
        exitPlayer(null)
        filterContainer?.viewTreeObserver?.removeOnScrollChangedListener(this)
        super.onDestroyView()
    }

    /**
     * The context stored here is used for asset fonts in all later rendering methods.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // newsApp and mActivity are set here, so any method using them must run after
        // onCreateView.
        newsApp = requireActivity().application as NewsApp

        mActivity = requireActivity()
        val returnView = inflater.inflate(R.layout.bottom_videos, container, false)
        rootView = returnView

        return returnView
    }

    /**
     * Looks up the containers, buttons, filter bar and gradients; initLayout and initVideos rely
     * on these references being set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        container1 = rootView?.findViewById(R.id.videoContainer1)
        container2 = rootView?.findViewById(R.id.videoContainer2)

        moreButton = rootView?.findViewById(R.id.moreVideos)
        // Buttons get the label font and their click handlers; the more button renders or reveals
        // container2 and the less button hides it.
        if (moreButton != null) {
            val headingText = moreButton!!.findViewById<TextView?>(R.id.text_more)

            if (headingText != null) {
                val mediBoldFont = Typeface.createFromAsset(mContext.assets, newsApp.labelFont)
                headingText.typeface = mediBoldFont
            }
        }
        if (moreButton != null) {
            moreButton!!.setOnClickListener(View.OnClickListener { view ->
                loadSecondaryVideos()
            })
        }

        lessButton = rootView?.findViewById(R.id.lessVideos)
        if (lessButton != null) {
            val headingText = lessButton!!.findViewById<TextView?>(R.id.text_less)

            if (headingText != null) {
                val mediBoldFont = Typeface.createFromAsset(mContext.assets, newsApp.labelFont)
                headingText.typeface = mediBoldFont
            }
        }
        if (lessButton != null) {
            lessButton!!.setOnClickListener(View.OnClickListener { view ->
                hideSecondaryVideos()
            })
        }

        // The scroll listener goes on the filter bar's view tree and is removed in onDestroyView.
        filterContainer = rootView?.findViewById(R.id.filterContainer)
        if (filterContainer != null) {
            filterContainer!!.viewTreeObserver?.addOnScrollChangedListener(this)
        }

        filterGroup = rootView?.findViewById(R.id.filterGroup)
        filterGradientLeft = rootView?.findViewById(R.id.filter_gradient_left)
        filterGradientRight = rootView?.findViewById(R.id.filter_gradient_right)
    }

    /**
     * The left gradient shows when the chips are scrolled away from the start, and the right one
     * shows while content reaches past the right edge within the tolerance below.
     */
    override fun onScrollChanged() {
        // show the fade gradients only where the chips can still be scrolled
        if (filterContainer != null) {
            val leftScrolled = filterContainer!!.scrollX
            var rightScrolled = 0
            // The last child of the scroll view is measured; with no child, the remaining distance
            // stays 0.
            val scrollView = filterContainer!!.getChildAt(filterContainer!!.childCount - 1)
            val diff: Int
            if (scrollView != null) {
                // Distance from the visible right edge to the content's right edge. For example,
                // content right 1000, width 400 and scrollX 600 give 0.
                diff = scrollView.right - (filterContainer!!.scrollX + filterContainer!!.width)
                rightScrolled = diff
            }

            // At scrollX 0 nothing is hidden on the left, so the left gradient goes away.
            if (leftScrolled <= 0) {
                filterGradientLeft?.visibility = View.GONE
            } else {
                filterGradientLeft?.visibility = View.VISIBLE
            }

            // The right gradient hides only when the content ends at least 8dp inside the right
            // edge; with 8dp at 24 px the threshold is -24, so a remaining distance of 0 keeps it
            // visible.
            if (rightScrolled <= (0 - newsApp.dpToPx(8))) {
                filterGradientRight?.visibility = View.GONE
            } else {
                filterGradientRight?.visibility = View.VISIBLE
            }
        }
    }
}
