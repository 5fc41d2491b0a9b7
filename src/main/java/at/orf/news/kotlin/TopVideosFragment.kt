/*
 * Shows at most five teaser videos across four table containers and plays a tapped one inline, in
 * a web view below its row. The host calls init, then initLayout, then initVideos. initVideos caps
 * and resets the list, and loadVideos then hands the videos to single, two-per-row or
 * three-per-row item layouts, chosen by count and screen class. A tap runs playVideo, which closes
 * any open player through exitPlayer, inflates the player panel, wires the web view with its
 * polling runnable and script bridge, then loads a URL built by startPlayer. The page reports back
 * through PlayerJsBridge, and its playing flag lets reloadLayout defer a rebuild until exitPlayer.
 */
package at.orf.news.kotlin

import collection.OnVideo
import linkclick.ClickableLinkMovementMethod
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
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import at.orf.news.NewsApp
import at.orf.news.R
import at.orf.news.activities.StoryScreen
import at.orf.news.activities.WebViewScreen
import at.orf.news.views.PlayerWebview
import com.bumptech.glide.Glide
import links.FullscreenChromeClient
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.TextStyle
import java.util.Locale
import java.util.regex.Pattern

/**
 * onAttach and onCreateView must have run before any layout or video method, since they set
 * mContext, newsApp and mActivity; the table containers are bound only in onViewCreated. At most
 * one inline player exists at a time: playerWebview, playerView, playerActiveItem and the polling
 * handler all describe that single player, and exitPlayer clears them together.
 */
class TopVideosFragment : Fragment() {

    /**
     * Set from the host activity's application in onCreateView; every layout, font, tracking and
     * URL setting below reads from it, so no method using it may run before that.
     */
    lateinit var newsApp: NewsApp
    private lateinit var mContext: Context
    private lateinit var mActivity: Activity

    /**
     * Created for each playback in initPlayerWebView and set to null by killPlayer; the bridge
     * reaches it through the fragment to change interceptAllowed.
     */
    var playerWebview: PlayerWebview? = null
    /**
     * Written on the UI thread by PlayerJsBridge.setIsPlaying from the page's poll and reset to
     * false by killPlayer; reloadLayout reads it to decide whether to defer.
     */
    var videoIsPlaying: Boolean = false
    /**
     * 0 when the screen is narrower than 600 dp, 1 otherwise; set by initLayout and read by
     * loadVideos and loadVideosIntoView to choose arrangements and title sizes.
     */
    private var layoutType: Int = 0
    /**
     * Set when reloadLayout is asked to rebuild during playback; exitPlayer clears it and rebuilds
     * the tables once the player is gone.
     */
    private var needsLayout = false
    /**
     * The at most five videos last passed to initVideos; kept so reloadLayout and exitPlayer can
     * rebuild the same content, and indexed directly by every loader.
     */
    private var currentVideos: List<OnVideo>? = null

    /**
     * Non-null only while a fullscreen-capable chrome client is installed; killPlayer checks it to
     * leave fullscreen before the web view is destroyed.
     */
    var webviewChromeClient: FullscreenChromeClient? = null
    /**
     * Supplied by init and handed unchanged, together with customView, to the
     * FullscreenChromeClient built in initPlayerWebView.
     */
    private var views2Hide: ArrayList<View>? = null
    private var customView: FrameLayout? = null

    /**
     * The inflated fragment view; every findViewById in initLayout and onViewCreated goes through
     * it.
     */
    private var rootView: View? = null

    private var container1: LinearLayoutCompat? = null
    private var container2: LinearLayoutCompat? = null
    private var container3: LinearLayoutCompat? = null
    private var container4: LinearLayoutCompat? = null

    /**
     * The inflated player panel inserted below the tapped row; exitPlayer removes it from its
     * parent frame.
     */
    private var playerView: ConstraintLayout? = null
    /**
     * The clicked item view whose video is open; playVideo compares against it to ignore repeated
     * taps on the same item.
     */
    private var playerActiveItem: View? = null

    /**
     * The self-reposting poll and the main-thread handler it runs on; initPlayerWebView creates
     * both and exitPlayer removes them together.
     */
    private var videoPlayingRunnable: Runnable? = null
    private var videoPlayingHandler: Handler? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both are set here instead of in onAttach, so they exist only once the view is being
        // created.
        newsApp = requireActivity().application as NewsApp
        mActivity = requireActivity()
        // attachToRoot is false because the fragment manager itself adds the returned view to
        // container.
        rootView = inflater.inflate(R.layout.fragment_top_videos, container, false)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Pairs with the web view onPause in pausePlayer; without it, a player paused when the
        // fragment left the foreground would stay suspended.
        playerWebview?.onResume()
    }

    override fun onPause() {
        // Media is paused before the superclass call, so sound stops as soon as the fragment
        // leaves the resumed state; the player itself stays loaded for onResume.
        pausePlayer()
        super.onPause()
    }

    /**
     * An inline player still open goes with the view: its poll stops and its web view is destroyed.
     */
    override fun onDestroyView() {
        // A null message means no toast is shown during teardown.
        exitPlayer(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tables are looked up once here. Until this runs all four are null, so initLayout's casts
        // of their layout params would throw and loadVideos would add nothing.
        container1 = rootView?.findViewById(R.id.topVideosTable1)
        container2 = rootView?.findViewById(R.id.topVideosTable2)
        container3 = rootView?.findViewById(R.id.topVideosTable3)
        container4 = rootView?.findViewById(R.id.topVideosTable4)

    }

    /**
     * Must precede the first playVideo when fullscreen video is enabled; otherwise the chrome
     * client is built with null for both the views to hide and the fullscreen frame.
     */
    fun init(views2Hide: ArrayList<View>, customView: FrameLayout) {
        this.views2Hide = views2Hide
        this.customView = customView
    }

    fun initLayout(
        horizontalSpacing: Boolean,
        itemWidth: Int,
        containerSizeInDp: Int,
        remainFullWidth: Boolean
    ) {
        // Uses the same 600 dp threshold as the viewport value the bridge reports, so layout and
        // reported viewport agree; e.g. a 411 dp wide screen gives 0, an 800 dp one gives 1.
        layoutType = if (newsApp.getScreenWidthDp() < 600)
            0
        else
            1

        // Attach the tables to the container or, at full width, to the slider container:
        val container: FrameLayout? = rootView?.findViewById(R.id.topVideosContainer)
        val sliderContainer: ConstraintLayout? = rootView?.findViewById(R.id.topVideoSliderContainer)
        // Both views must exist in the inflated layout; if either is missing, the tables keep the
        // constraints they were inflated with.
        if (sliderContainer != null && container != null) {
            if (!remainFullWidth) {
                // Cloning copies the slider container's current constraints, so connect changes
                // only the left anchor of each table and applyTo leaves every other constraint as
                // it was.
                val constraintSet = ConstraintSet()
                constraintSet.clone(sliderContainer)
                constraintSet.connect(R.id.topVideosTable1, ConstraintSet.LEFT, R.id.topVideosContainer, 2)
                constraintSet.connect(R.id.topVideosTable2, ConstraintSet.LEFT, R.id.topVideosContainer, 2)
                constraintSet.connect(R.id.topVideosTable3, ConstraintSet.LEFT, R.id.topVideosContainer, 2)
                constraintSet.connect(R.id.topVideosTable4, ConstraintSet.LEFT, R.id.topVideosContainer, 2)
                constraintSet.applyTo(sliderContainer)
            } else if (container != null && sliderContainer != null && remainFullWidth) {
                val constraintSet = ConstraintSet()
                constraintSet.clone(sliderContainer)
                constraintSet.connect(R.id.topVideosTable1, ConstraintSet.LEFT, R.id.topVideoSliderContainer, 1)
                constraintSet.connect(R.id.topVideosTable2, ConstraintSet.LEFT, R.id.topVideoSliderContainer, 1)
                constraintSet.connect(R.id.topVideosTable3, ConstraintSet.LEFT, R.id.topVideoSliderContainer, 1)
                constraintSet.connect(R.id.topVideosTable4, ConstraintSet.LEFT, R.id.topVideoSliderContainer, 1)
                constraintSet.applyTo(sliderContainer)
            }
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // newsApp.backgroundColor must hold a valid color string.
        rootView?.findViewById<FrameLayout>(R.id.topVideosContainer)?.setBackgroundColor(
            Color.parseColor(newsApp.backgroundColor)
        )

        // With horizontal spacing the side container takes the item width plus 8 dp and loses its
        // margins; e.g. itemWidth 300 gives a 308 dp container.
        if (horizontalSpacing) {
            rootView?.findViewById<FrameLayout>(R.id.topVideosContainer)?.layoutParams?.width =
                newsApp.dpToPx(itemWidth + 8)
            val containerLayoutParams =
                rootView?.findViewById<FrameLayout>(R.id.topVideosContainer)?.layoutParams as ConstraintLayout.LayoutParams
            containerLayoutParams.setMargins(0, 0, 0, 0)

            // An itemWidth of 0 drops the left inset so the tables start flush, keeping only the 8
            // dp gap above the first table.
            if (itemWidth == 0) {
                (container1?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    0,
                    newsApp.dpToPx(8),
                    0,
                    0
                )

                (container2?.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, 0, 0, 0)
                (container3?.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, 0, 0, 0)
                (container4?.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, 0, 0, 0)
            } else {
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
                (container3?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    newsApp.dpToPx(8),
                    0,
                    0,
                    0
                )
                (container4?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    newsApp.dpToPx(8),
                    0,
                    0,
                    0
                )
            }
        } else {
            // Without spacing, the container becomes a fixed 26 dp strip set 66 dp from the left,
            // and each table gets an 8 dp left margin, the first one also 8 dp on top.
            rootView?.findViewById<FrameLayout>(R.id.topVideosContainer)?.layoutParams?.width =
                newsApp.dpToPx(26)
            val containerLayoutParams =
                rootView?.findViewById<FrameLayout>(R.id.topVideosContainer)?.layoutParams as ConstraintLayout.LayoutParams
            containerLayoutParams.setMargins(newsApp.dpToPx(66), 0, 0, 0)
            (container1?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                newsApp.dpToPx(8),
                newsApp.dpToPx(8),
                0,
                0
            )
            (container2?.layoutParams as ConstraintLayout.LayoutParams).setMargins(newsApp.dpToPx(8), 0, 0, 0)
            (container3?.layoutParams as ConstraintLayout.LayoutParams).setMargins(newsApp.dpToPx(8), 0, 0, 0)
            (container4?.layoutParams as ConstraintLayout.LayoutParams).setMargins(newsApp.dpToPx(8), 0, 0, 0)
        }

        // Each table takes containerSizeInDp, or the full screen width in full-width mode; e.g.
        // containerSizeInDp 320 sets every table to 320 dp converted to pixels.
        if (!remainFullWidth) {
            container1?.layoutParams?.width = newsApp.dpToPx(containerSizeInDp)
            container2?.layoutParams?.width = newsApp.dpToPx(containerSizeInDp)
            container3?.layoutParams?.width = newsApp.dpToPx(containerSizeInDp)
            container4?.layoutParams?.width = newsApp.dpToPx(containerSizeInDp)
        } else {
            container1?.layoutParams?.width = newsApp.dpToPx(newsApp.getScreenWidthDp())
            container2?.layoutParams?.width = newsApp.dpToPx(newsApp.getScreenWidthDp())
            container3?.layoutParams?.width = newsApp.dpToPx(newsApp.getScreenWidthDp())
            container4?.layoutParams?.width = newsApp.dpToPx(newsApp.getScreenWidthDp())
        }

        // Loaded from an asset path held by newsApp; this and every createFromAsset call below
        // builds a fresh Typeface for each view.
        val headlineFont = Typeface.createFromAsset(mContext.assets, newsApp.headlineFont)
        rootView?.findViewById<TextView>(R.id.topVideosHeadline)?.setTypeface(headlineFont)
        rootView?.findViewById<TextView>(R.id.topVideosHeadline)?.text = newsApp.topVideosHeadline
    }


    /*
    Init videos (at most five):
     */
    fun initVideos(videos: List<OnVideo>) {
        // The cap keeps loadVideos within the counts it handles, one to five. toList copies the
        // sublist, so the stored list does not follow later changes to the caller's list.
        currentVideos = if (videos.size > 5) {
            videos.subList(0, 5).toList()
        } else {
            videos
        }
        // reset tears down any open player and empties all four tables before loading, so repeated
        // calls do not stack item views.
        reset()


        loadVideos()
    }

    private fun loadVideos() {
        // Dispatches on the count: one video gets a single large item, and larger counts pair or
        // triple the rest according to layoutType. An empty list matches no branch and leaves
        // every table hidden.
        if (currentVideos != null) {
            when (currentVideos?.size) {
                1 -> {
                    // Load one video to position #1:
                    container1?.let { loadSingleVideoIntoView(it, currentVideos!![0]) }
                }
                2 -> {
                    // Load two videos to position #1 and #2:
                    if (layoutType == 0) {
                        container1?.let { loadSingleVideoIntoView(it, currentVideos!![0]) }
                        container2?.let { loadSingleVideoIntoView(it, currentVideos!![1]) }
                    } else {
                        // On wider screens two videos share one row: totalItems 1, itemsInRow 2
                        // and startFrom 0 cover indices 0 and 1.
                        container1?.let { loadVideosIntoView(it, 1, 2, 0) }
                    }
                }
                3 -> {
                    // Load the first video to position #1 and two videos to position #2:
                    container1?.let { loadSingleVideoIntoView(it, currentVideos!![0]) }
                    // A row from index 1: end = 1 * 2 + 1 = 3, so indices 1 and 2 go into one
                    // two-item row.
                    container2?.let { loadVideosIntoView(it, 1, 2, 1) }
                }
                4 -> {
                    // Load four videos to positions #1, #2 and #3:
                    if (layoutType == 0) {
                        container1?.let { loadSingleVideoIntoView(it, currentVideos!![0]) }
                        container2?.let { loadSingleVideoIntoView(it, currentVideos!![1]) }
                        // On phones, indices 0 and 1 each get a large item, and indices 2 and 3
                        // share a row in the third table.
                        container3?.let { loadVideosIntoView(it, 1, 2, 2) }
                    } else {
                        // On tablets there are two rows of two: indices 0 and 1 in the first
                        // table, 2 and 3 in the second.
                        container1?.let { loadVideosIntoView(it, 1, 2, 0) }
                        container2?.let { loadVideosIntoView(it, 1, 2, 2) }
                    }
                }
                5 -> {
                    // Load five videos:
                    if (layoutType == 0) {
                        // On phones, five videos give one large item, then rows holding indices 1
                        // and 2 and indices 3 and 4.
                        container1?.let { loadSingleVideoIntoView(it, currentVideos!![0]) }
                        if (container2 != null) {
                            loadVideosIntoView(
                                container2!!,
                                1,
                                2,
                                1
                            )
                        } // load two items each to container2 and container3:
                        container3?.let { loadVideosIntoView(it, 1, 2, 3) }
                    } else {
                        container1?.let { loadVideosIntoView(it, 1, 2, 0) }
                        // On tablets, five videos give a row of two, then one three-item row: end
                        // = 1 * 3 + 2 = 5, so indices 2, 3 and 4.
                        container2?.let { loadVideosIntoView(it, 1, 3, 2) }
                    }
                }
            }
        }
    }

    /**
     * Fills container with rows of two or three videos from startFrom onward; each loop pass
     * inflates one row layout and fills as many of its slots as videos remain. totalItems counts
     * rows, so the last index covered is totalItems * itemsInRow + startFrom - 1, clamped to the
     * list's last index. A null totalItems means up to the end of the list.
     */
    fun loadVideosIntoView(
        container: LinearLayoutCompat,
        totalItems: Int?,
        itemsInRow: Int,
        startFrom: Int
    ) {
        // E.g. totalItems 1, itemsInRow 2 and startFrom 1 give end 3 and iEnd 2.
        val end: Int = totalItems?.times(itemsInRow)?.plus(startFrom) ?: currentVideos!!.size
        var iEnd = end - 1
        // Clamped so a short list never drives the loop past its last video; e.g. four videos with
        // end 5 clamp iEnd to 3.
        if (iEnd > currentVideos!!.size - 1) {
            iEnd = currentVideos!!.size - 1
        }

        // Any itemsInRow other than 3 takes the two-per-row branch.
        if (itemsInRow == 3) {
            var i = startFrom
            while (i <= iEnd) {
                // Item #1:
                var v: View? = null
                // A row view is inflated only when slot 1 has a video; the later slots write into
                // that same view.
                if (currentVideos!!.size > i) {
                    v = layoutInflater.inflate(R.layout.item_top_video_3, container, false)

                    // Load title:
                    v.findViewById<TextView>(R.id.item1Title).text = currentVideos!![i].title
                    v.findViewById<TextView>(R.id.item1Title).typeface =
                        Typeface.createFromAsset(mContext.assets, newsApp.titleFont)
                    v.findViewById<TextView>(R.id.item1TitleSmall).text = currentVideos!![i].title
                    v.findViewById<TextView>(R.id.item1TitleSmall).typeface =
                        Typeface.createFromAsset(mContext.assets, newsApp.titleFont)
                    // Align the live label with the image:
                    val liveTextParams =
                        v.findViewById<View>(R.id.topItemLiveText).layoutParams as ConstraintLayout.LayoutParams
                    // Anchors the live label to the image's top and left and drops its
                    // left-to-right constraint; assigning layoutParams back makes the view take
                    // the change.
                    liveTextParams.topToTop = v.findViewById<View>(R.id.item1ImagePlaceholder).id
                    liveTextParams.leftToLeft = v.findViewById<View>(R.id.item1ImagePlaceholder).id
                    liveTextParams.leftToRight = -1
                    v.findViewById<View>(R.id.topItemLiveText).layoutParams = liveTextParams
                    // Load image:
                    val teaserImage = currentVideos!![i].teaserImage
                    if (teaserImage != null) {
                        if (teaserImage.variants != null) {
                            if (!teaserImage.variants!!.isEmpty()) {
                                // Only the first image variant is loaded, center-cropped.
                                // Glide.with(this) ties the request to the fragment's lifecycle,
                                // and items without variants keep the image view as inflated.
                                Glide.with(this)
                                    .load(
                                        currentVideos!![i].teaserImage?.variants?.get(0)?.url
                                            ?: ""
                                    )
                                    .centerCrop()
                                    .into(v.findViewById<ImageView>(R.id.item1ImagePlaceholder))
                            }
                        }
                    }

                    // A null type counts as not live, so such a video shows a duration; a null
                    // duration shows as 0:00.
                    if (!currentVideos!![i].type?.lowercase(Locale.ROOT)
                            .equals("live", false)
                    ) {
                        v.findViewById<ConstraintLayout>(R.id.topItemDurationLayout)
                            .visibility = View.VISIBLE
                        v.findViewById<TextView>(R.id.topItemDuration).text =
                            formatDuration(currentVideos!![i].duration ?: 0)
                        v.findViewById<TextView>(R.id.topItemDuration).visibility = View.VISIBLE
                        v.findViewById<TextView>(R.id.topItemLiveText).visibility = View.GONE
                    } else {
                        v.findViewById<ConstraintLayout>(R.id.topItemDurationLayout)
                            .visibility = View.GONE
                        v.findViewById<TextView>(R.id.topItemDuration).visibility = View.GONE
                        v.findViewById<TextView>(R.id.topItemLiveText).visibility = View.VISIBLE
                    }

                    v.findViewById<TextView>(R.id.topItemDuration).typeface =
                        Typeface.createFromAsset(mContext.assets, newsApp.durationFont)
                    v.findViewById<TextView>(R.id.topItemLiveText).typeface =
                        Typeface.createFromAsset(mContext.assets, newsApp.labelFont)

                    // Click listener:
                    val video = currentVideos!![i]
                    v.findViewById<ConstraintLayout>(R.id.item1Share).setOnClickListener {
                        // The clicked share layout itself becomes the active item, which playVideo
                        // uses to find the play overlay and the surrounding row.
                        playVideo(video, it!!)
                    }
                    v.findViewById<ConstraintLayout>(R.id.item1Share).visibility = View.VISIBLE
                }

                // Item #2:
                if (currentVideos!!.size > i + 1) {
                    v!!.findViewById<TextView>(R.id.item2Title).text =
                        currentVideos!![i + 1].title
                    v.findViewById<TextView>(R.id.item2Title).typeface =
                        Typeface.createFromAsset(mContext.assets, newsApp.titleFont)
                    v.findViewById<TextView>(R.id.item2TitleSmall).text =
                        currentVideos!![i + 1].title
                    v.findViewById<TextView>(R.id.item2TitleSmall).typeface =
                        Typeface.createFromAsset(mContext.assets, newsApp.titleFont)
                    val liveTextParams =
                        v.findViewById<View>(R.id.item2LiveText).layoutParams as ConstraintLayout.LayoutParams
                    liveTextParams.topToTop = v.findViewById<View>(R.id.item2ImagePlaceholder).id
                    liveTextParams.leftToLeft = v.findViewById<View>(R.id.item2ImagePlaceholder).id
                    liveTextParams.leftToRight = -1
                    v.findViewById<View>(R.id.item2LiveText).layoutParams = liveTextParams

                    val metaImageList = currentVideos!![i + 1].teaserImage
                    if (metaImageList != null) {
                        if (metaImageList.variants != null) {
                            if (!metaImageList.variants!!.isEmpty()) {
                                Glide.with(this)
                                    .load(
                                        currentVideos!![i + 1].teaserImage?.variants?.get(0)?.url
                                            ?: ""
                                    )
                                    .centerCrop()
                                    .into(v.findViewById<ImageView>(R.id.item2ImagePlaceholder))
                            }
                        }
                    }

                    if (!currentVideos!![i + 1].type?.lowercase(Locale.ROOT)
                            .equals("live", false)
                    ) {
                        v.findViewById<ConstraintLayout>(R.id.item2DurationLayout)
                            .visibility = View.VISIBLE
                        v.findViewById<TextView>(R.id.item2Duration).text =
                            formatDuration(currentVideos!![i + 1].duration ?: 0)
                        v.findViewById<TextView>(R.id.item2Duration).visibility = View.VISIBLE
                        v.findViewById<TextView>(R.id.item2LiveText).visibility = View.GONE
                    } else {
                        v.findViewById<ConstraintLayout>(R.id.item2DurationLayout)
                            .visibility = View.GONE
                        v.findViewById<TextView>(R.id.item2Duration).visibility = View.GONE
                        v.findViewById<TextView>(R.id.item2LiveText).visibility = View.VISIBLE
                    }

                    v.findViewById<TextView>(R.id.item2Duration).typeface =
                        Typeface.createFromAsset(mContext.assets, newsApp.durationFont)
                    v.findViewById<TextView>(R.id.item2LiveText).typeface =
                        Typeface.createFromAsset(mContext.assets, newsApp.labelFont)

                    // Click listener:
                    val video = currentVideos!![i + 1]
                    v.findViewById<ConstraintLayout>(R.id.item2Share).setOnClickListener {
                        playVideo(video, it!!)
                    }
                    v.findViewById<ConstraintLayout>(R.id.item2Share).visibility = View.VISIBLE
                }


                // Item #3:
                if (currentVideos!!.size > i + 2) {
                    v!!.findViewById<TextView>(R.id.item3Title).text =
                        currentVideos!![i + 2].title
                    v.findViewById<TextView>(R.id.item3Title).typeface =
                        Typeface.createFromAsset(mContext.assets, newsApp.titleFont)
                    v.findViewById<TextView>(R.id.item3TitleSmall).text =
                        currentVideos!![i + 2].title
                    v.findViewById<TextView>(R.id.item3TitleSmall).typeface =
                        Typeface.createFromAsset(mContext.assets, newsApp.titleFont)
                    val liveTextParams =
                        v.findViewById<View>(R.id.item3LiveText).layoutParams as ConstraintLayout.LayoutParams
                    liveTextParams.topToTop = v.findViewById<View>(R.id.item3ImagePlaceholder).id
                    liveTextParams.leftToLeft = v.findViewById<View>(R.id.item3ImagePlaceholder).id
                    liveTextParams.leftToRight = -1
                    v.findViewById<View>(R.id.item3LiveText).layoutParams = liveTextParams

                    val metaImageList = currentVideos!![i + 2].teaserImage
                    if (metaImageList != null) {
                        if (metaImageList.variants != null) {
                            if (!metaImageList.variants!!.isEmpty()) {
                                Glide.with(this)
                                    .load(
                                        currentVideos!![i + 2].teaserImage?.variants?.get(0)?.url
                                            ?: ""
                                    )
                                    .centerCrop()
                                    .into(v.findViewById<ImageView>(R.id.item3ImagePlaceholder))
                            }
                        }
                    }

                    if (!currentVideos!![i + 2].type?.lowercase(Locale.ROOT)
                            .equals("live", false)
                    ) {
                        v.findViewById<ConstraintLayout>(R.id.item3DurationLayout)
                            .visibility = View.VISIBLE
                        v.findViewById<TextView>(R.id.item3Duration).text =
                            formatDuration(currentVideos!![i + 2].duration ?: 0)
                        v.findViewById<TextView>(R.id.item3Duration).visibility = View.VISIBLE
                        v.findViewById<TextView>(R.id.item3LiveText).visibility = View.GONE
                    } else {
                        v.findViewById<ConstraintLayout>(R.id.item3DurationLayout)
                            .visibility = View.GONE
                        v.findViewById<TextView>(R.id.item3Duration).visibility = View.GONE
                        v.findViewById<TextView>(R.id.item3LiveText).visibility = View.VISIBLE
                    }

                    v.findViewById<TextView>(R.id.item3Duration).typeface =
                        Typeface.createFromAsset(mContext.assets, newsApp.durationFont)
                    v.findViewById<TextView>(R.id.item3LiveText).typeface =
                        Typeface.createFromAsset(mContext.assets, newsApp.labelFont)

                    // Click listener:
                    val video = currentVideos!![i + 2]
                    v.findViewById<ConstraintLayout>(R.id.item3Share).setOnClickListener {
                        playVideo(video, it!!)
                    }
                    v.findViewById<ConstraintLayout>(R.id.item3Share).visibility = View.VISIBLE
                }

                // Rows are appended, so a table that was not cleared would grow; reset empties the
                // tables first.
                if (v != null) {
                    container.addView(v)
                }
                // Moves on by one full row, so the next pass starts at the row's first unused
                // index.
                i += 3
            }

            // Made visible only after filling, since reset hid every table.
            container.visibility = View.VISIBLE

        } else {
            var i = startFrom
            while (i <= iEnd) {
                // Item #1:
                var v: View? = null
                if (currentVideos!!.size > i) {
                    v = layoutInflater.inflate(R.layout.item_top_video_2, container, false)

                    // Load title:
                    v.findViewById<TextView>(R.id.item1Title).text =
                        currentVideos!![i].title
                    v.findViewById<TextView>(R.id.item1Title).typeface =
                        Typeface.createFromAsset(mContext.assets, newsApp.titleFont)
                    v.findViewById<TextView>(R.id.item1TitleSmall).text =
                        currentVideos!![i].title
                    val tfItemSubTitle = Typeface.createFromAsset(mContext.assets, newsApp.titleFont)
                    v.findViewById<TextView>(R.id.item1TitleSmall).setTypeface(tfItemSubTitle)
                    // On narrow screens, two-item rows use 15 sp titles and the live label is
                    // anchored to the image; wider screens keep the layout's own sizes and
                    // anchoring.
                    if (layoutType == 0) {
                        v.findViewById<TextView>(R.id.item1TitleSmall).setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            15f
                        )
                        v.findViewById<TextView>(R.id.item1Title).setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            15f
                        )
                        // Align the live label with the image:
                        val liveTextParams =
                            v.findViewById<View>(R.id.topItemLiveText).layoutParams as ConstraintLayout.LayoutParams
                        liveTextParams.topToTop = v.findViewById<View>(R.id.item1ImagePlaceholder).id
                        liveTextParams.leftToLeft = v.findViewById<View>(R.id.item1ImagePlaceholder).id
                        liveTextParams.leftToRight = -1
                        v.findViewById<View>(R.id.topItemLiveText).layoutParams = liveTextParams
                    }
                    // Load image:
                    val teaserImage = currentVideos!![i].teaserImage
                    if (teaserImage != null) {
                        if (teaserImage.variants != null) {
                            if (!teaserImage.variants!!.isEmpty()) {
                                Glide.with(this)
                                    .load(
                                        currentVideos!![i].teaserImage?.variants?.get(0)?.url
                                            ?: ""
                                    )
                                    .centerCrop()
                                    .into(v.findViewById<ImageView>(R.id.item1ImagePlaceholder))
                            }
                        }
                    }

                    if (!currentVideos!![i].type?.lowercase(Locale.ROOT)
                            .equals("live", false)
                    ) {
                        v.findViewById<ConstraintLayout>(R.id.topItemDurationLayout).visibility =
                            View.VISIBLE
                        v.findViewById<TextView>(R.id.topItemDuration).text =
                            formatDuration(currentVideos!![i].duration ?: 0)
                        v.findViewById<TextView>(R.id.topItemDuration).visibility = View.VISIBLE
                        v.findViewById<TextView>(R.id.topItemLiveText).visibility = View.GONE
                    } else {
                        v.findViewById<ConstraintLayout>(R.id.topItemDurationLayout).visibility =
                            View.GONE
                        v.findViewById<TextView>(R.id.topItemDuration).visibility = View.GONE
                        v.findViewById<TextView>(R.id.topItemLiveText).visibility = View.VISIBLE
                    }

                    v.findViewById<TextView>(R.id.topItemDuration).typeface =
                        Typeface.createFromAsset(mContext.assets, newsApp.durationFont)
                    v.findViewById<TextView>(R.id.topItemLiveText).typeface =
                        Typeface.createFromAsset(mContext.assets, newsApp.labelFont)

                    // Click listener:
                    val video = currentVideos!![i]
                    v.findViewById<ConstraintLayout>(R.id.item1Share).setOnClickListener {
                        playVideo(video, it!!)
                    }
                    v.findViewById<ConstraintLayout>(R.id.item1Share).visibility = View.VISIBLE
                }

                // Item #2:
                if (currentVideos!!.size > i + 1) {
                    v!!.findViewById<TextView>(R.id.item2Title).text =
                        currentVideos!![i + 1].title
                    v.findViewById<TextView>(R.id.item2Title).typeface =
                        Typeface.createFromAsset(mContext.assets, newsApp.titleFont)
                    v.findViewById<TextView>(R.id.item2TitleSmall).text =
                        currentVideos!![i + 1].title
                    val tfItemSubTitle1 = Typeface.createFromAsset(mContext.assets, newsApp.titleFont)
                    v.findViewById<TextView>(R.id.item2TitleSmall).setTypeface(tfItemSubTitle1)
                    if (layoutType == 0) {
                        v.findViewById<TextView>(R.id.item2TitleSmall).setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            15f
                        )
                        v.findViewById<TextView>(R.id.item2Title).setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            15f
                        )
                        val liveTextParams =
                            v.findViewById<View>(R.id.item2LiveText).layoutParams as ConstraintLayout.LayoutParams
                        liveTextParams.topToTop = v.findViewById<View>(R.id.item2ImagePlaceholder).id
                        liveTextParams.leftToLeft = v.findViewById<View>(R.id.item2ImagePlaceholder).id
                        liveTextParams.leftToRight = -1
                        v.findViewById<View>(R.id.item2LiveText).layoutParams = liveTextParams
                    }

                    val metaImageList = currentVideos!![i + 1].teaserImage
                    if (metaImageList != null) {
                        if (metaImageList.variants != null) {
                            if (!metaImageList.variants!!.isEmpty()) {
                                Glide.with(this)
                                    .load(
                                        currentVideos!![i + 1].teaserImage?.variants?.get(0)?.url
                                            ?: ""
                                    )
                                    .centerCrop()
                                    .into(v.findViewById<ImageView>(R.id.item2ImagePlaceholder))
                            }
                        }
                    }

                    if (!currentVideos!![i + 1].type?.lowercase(Locale.ROOT)
                            .equals("live", false)
                    ) {
                        v.findViewById<ConstraintLayout>(R.id.item2DurationLayout).visibility =
                            View.VISIBLE
                        v.findViewById<TextView>(R.id.item2Duration).text =
                            formatDuration(currentVideos!![i + 1].duration ?: 0)
                        v.findViewById<TextView>(R.id.item2Duration).visibility = View.VISIBLE
                        v.findViewById<TextView>(R.id.item2LiveText).visibility = View.GONE
                    } else {
                        v.findViewById<ConstraintLayout>(R.id.item2DurationLayout).visibility =
                            View.GONE
                        v.findViewById<TextView>(R.id.item2Duration).visibility = View.GONE
                        v.findViewById<TextView>(R.id.item2LiveText).visibility = View.VISIBLE
                    }

                    v.findViewById<TextView>(R.id.item2Duration).typeface =
                        Typeface.createFromAsset(mContext.assets, newsApp.durationFont)
                    v.findViewById<TextView>(R.id.item2LiveText).setTypeface(
                        Typeface.createFromAsset(
                            mContext.assets, newsApp.labelFont
                        )
                    )

                    // Click listener:
                    val video = currentVideos!![i + 1]
                    v.findViewById<ConstraintLayout>(R.id.item2Share).setOnClickListener {
                        playVideo(video, it!!)
                    }
                    v.findViewById<ConstraintLayout>(R.id.item2Share).visibility = View.VISIBLE
                }

                if (v != null) {
                    container.addView(v)
                }
                // E.g. startFrom 1 and iEnd 2: one pass covers indices 1 and 2, then i becomes 3
                // and the loop ends.
                i += 2
            }

            container.visibility = View.VISIBLE
        }

    }

    /**
     * Builds the large single item used for one-video lists and, on narrow screens, for the first
     * video. Its click passes bigVideo true, so the item itself is hidden while the player is
     * open.
     */
    fun loadSingleVideoIntoView(container: LinearLayoutCompat, video: OnVideo) {
        val v = layoutInflater.inflate(R.layout.item_top_video_1, container, false)

        // Load title:
        v.findViewById<TextView>(R.id.item1Title).text = video.title
        val tfItemTitle2 = Typeface.createFromAsset(mActivity.assets, newsApp.titleFont)
        v.findViewById<TextView>(R.id.item1Title).setTypeface(tfItemTitle2)

        // Load image:
        val metaImageList = video.teaserImage
        if (metaImageList != null) {
            if (metaImageList.variants != null) {
                if (!metaImageList.variants!!.isEmpty()) {
                    Glide.with(this)
                        .load(video.teaserImage?.variants?.get(0)?.url ?: "")
                        .centerCrop()
                        .into(v.findViewById<ImageView>(R.id.item1ImagePlaceholder))
                }
            }
        }

        if (!video.type?.lowercase(Locale.ROOT).equals("live", false)) {
            v.findViewById<ConstraintLayout>(R.id.topItemDurationLayout).visibility = View.VISIBLE
            v.findViewById<TextView>(R.id.topItemDuration).text =
                formatDuration(video.duration ?: 0)
            v.findViewById<TextView>(R.id.topItemDuration).visibility = View.VISIBLE
            v.findViewById<TextView>(R.id.topItemLiveText).visibility = View.GONE
        } else {
            v.findViewById<ConstraintLayout>(R.id.topItemDurationLayout).visibility = View.GONE
            v.findViewById<TextView>(R.id.topItemDuration).visibility = View.GONE
            v.findViewById<TextView>(R.id.topItemLiveText).visibility = View.VISIBLE
        }

        v.findViewById<TextView>(R.id.topItemDuration).typeface =
            Typeface.createFromAsset(mContext.assets, newsApp.durationFont)
        v.findViewById<TextView>(R.id.topItemLiveText).typeface =
            Typeface.createFromAsset(mContext.assets, newsApp.labelFont)

        // Align the live label with the image:
        val liveTextParams =
            v.findViewById<View>(R.id.topItemLiveText).layoutParams as ConstraintLayout.LayoutParams
        liveTextParams.topToTop = v.findViewById<View>(R.id.item1ImagePlaceholder).id
        liveTextParams.leftToLeft = v.findViewById<View>(R.id.item1ImagePlaceholder).id
        liveTextParams.leftToRight = -1
        v.findViewById<View>(R.id.topItemLiveText).layoutParams = liveTextParams

        // Click listener:
        v.findViewById<ConstraintLayout>(R.id.item1Share).setOnClickListener {
            playVideo(video, it!!, true)
        }
        v.findViewById<ConstraintLayout>(R.id.item1Share).visibility = View.VISIBLE

        // Shown before addView; each call adds one more item, so callers rely on reset to clear
        // the table.
        container.visibility = View.VISIBLE
        container.addView(v)
    }

    /**
     * Builds the tracking path segment from a title. It lowercases, transliterates umlauts and ß,
     * turns everything outside a–z, digits and whitespace into spaces, joins on spaces with dashes
     * and collapses dash runs. E.g. "Ärger  um Öl!" becomes "aerger  um oel ", then
     * "aerger--um-oel-", then "aerger-um-oel-"; the trailing dash from the end punctuation is
     * kept.
     */
    fun getSlug(text: String): String {
        // Lowercasing first means capital umlauts are also caught by the replacements below.
        var slug = text.lowercase(Locale.ROOT)
        slug = slug.replace("\n", " ")
        slug = slug.replace("ä", "ae")
        slug = slug.replace("ö", "oe")
        slug = slug.replace("ü", "ue")
        slug = slug.replace("ß", "ss")
        // \s keeps tabs and other whitespace, but the split below breaks only on plain spaces, so
        // such characters stay inside a slug word.
        val pattern = Pattern.compile("[^a-z\\d\\s]")
        val matcher = pattern.matcher(slug)
        slug = matcher.replaceAll(" ");
        val strings = slug.split(" ").toTypedArray()
        slug = strings.joinToString(separator = "-");
        val dashPattern = Pattern.compile("-+")
        val dashMatcher = dashPattern.matcher(slug)
        return dashMatcher.replaceAll("-");
    }

    /**
     * Minutes are not capped at 59 and no hours field is produced: 125 s gives "2:05", 3725 s
     * gives "62:05".
     */
    fun formatDuration(second: Int): String {
        val minutes = second / 60
        val remainingSeconds = second % 60
        return if (remainingSeconds < 10) "$minutes:0$remainingSeconds" else "$minutes:$remainingSeconds"
    }

    /**
     * Runs exitPlayer first, so no player stays attached to a row that is about to be removed; the
     * hidden tables are shown again only by the loaders.
     */
    fun reset() {
        exitPlayer(null)
        container1?.removeAllViews()
        container1?.visibility = View.GONE
        container2?.removeAllViews()
        container2?.visibility = View.GONE
        container3?.removeAllViews()
        container3?.visibility = View.GONE
        container4?.removeAllViews()
        container4?.visibility = View.GONE
    }

    /**
     * Either opens the video page on a separate screen, or builds the inline player below the
     * tapped item's row; bigVideo hides the tapped item while the player is open.
     */
    fun playVideo(video: OnVideo, item: View, bigVideo: Boolean = false) {
        // With this setting on, the inline player, tracking and active-item state are skipped
        // entirely.
        if (newsApp.openVideosInWebViewScreen) {
            // Open the video page in a web view screen:
            val a1Intent = Intent(mActivity, WebViewScreen::class.java)
            val b = Bundle()
            b.putString(
                "url",
                newsApp.webBaseUrl + "video/" + (video.metaInfo?.sophoraId ?: "")
            )
            b.putBoolean("fullscreen", false)
            a1Intent.putExtras(b)
            mActivity.startActivity(a1Intent)
            return
        }

        // Tapping the item that is already open does nothing; any other tap first tears down the
        // current player.
        if (playerActiveItem != null && playerActiveItem === item) return
        exitPlayer(null)
        // Live videos get their own tracking path; the slug comes from getSlug.
        when (video.type?.lowercase(Locale.ROOT)) {
            "live" -> newsApp.trackOewa(
                newsApp.trackingPrefix + "top-live/" + this.getSlug(
                    video.title
                )
            )
            else -> newsApp.trackOewa(
                newsApp.trackingPrefix + "top/" + this.getSlug(video.title)
            )
        }

        playerActiveItem = item
        // The overlay id depends on the item's slot, so the three ids are tried in order and the
        // first one found is shown.
        var iv = playerActiveItem?.findViewById<FrameLayout>(R.id.item1PlayLayout)
        if (iv == null) {
            iv = playerActiveItem?.findViewById(R.id.item2PlayLayout)
            if (iv == null) {
                iv = playerActiveItem?.findViewById(R.id.item3PlayLayout)
            }
        }
        iv?.visibility = View.VISIBLE
        // A big single item is hidden while its player is open; exitPlayer makes it visible again.
        if (bigVideo) playerActiveItem?.visibility = View.GONE

        // Show only the arrow of the active item:
        (playerActiveItem?.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>("arrow1")?.visibility =
            View.INVISIBLE
        (playerActiveItem?.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>("arrow2")?.visibility =
            View.INVISIBLE
        (playerActiveItem?.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>("arrow3")?.visibility =
            View.INVISIBLE

        // The clicked item's tag, item1 to item3, selects which arrow to show after all three were
        // hidden; an item without such a tag leaves every arrow hidden.
        if (playerActiveItem?.tag?.toString().equals("item1", false)) {
            (playerActiveItem?.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>("arrow1")?.visibility =
                View.VISIBLE
        } else if (playerActiveItem?.tag?.toString().equals("item2", false)) {
            (playerActiveItem?.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>("arrow2")?.visibility =
                View.VISIBLE
        } else if (playerActiveItem?.tag?.toString().equals("item3", false)) {
            (playerActiveItem?.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>("arrow3")?.visibility =
                View.VISIBLE
        }

        // Inflated against the row's player frame only to get fitting layout params; the view is
        // added to that frame further down.
        playerView = layoutInflater.inflate(
            R.layout.item_top_video_player_layout,
            (item.parent as ConstraintLayout).findViewById<ViewGroup>(R.id.itemTopVideoPlayer),
            false
        ) as ConstraintLayout
        // Built from the day with a leading zero, the German month name and the year, then hour
        // and minute joined by a dot and " Uhr", all in the Europe/Paris zone. E.g. hour 9 and
        // minute 5 give "09.05 Uhr". It stays empty without a first publication date.
        var storyTitle: String = ""
        if (video.metaInfo?.firstPublicationDate != null) {
            // OffsetDateTime.parse expects an ISO-8601 timestamp with an offset and throws
            // DateTimeParseException otherwise.
            val fpTime =
                OffsetDateTime.parse(video.metaInfo?.firstPublicationDate).toInstant()
            storyTitle += if (fpTime.atZone(ZoneId.of("Europe/Paris")).dayOfMonth.toInt() < 10) {
                "0" + fpTime.atZone(ZoneId.of("Europe/Paris")).dayOfMonth + ". "
            } else {
                fpTime.atZone(ZoneId.of("Europe/Paris")).dayOfMonth.toString() + ". "
            }

            storyTitle += fpTime.atZone(ZoneId.of("Europe/Paris")).month.getDisplayName(
                TextStyle.FULL,
                Locale.GERMAN
            ).toString() + " " + fpTime.atZone(ZoneId.of("Europe/Paris")).year + ", "

            storyTitle += if (fpTime.atZone(ZoneId.of("Europe/Paris")).hour.toInt() < 10) {
                "0" + fpTime.atZone(ZoneId.of("Europe/Paris")).hour
            } else {
                fpTime.atZone(ZoneId.of("Europe/Paris")).hour.toString()
            }

            storyTitle += "."

            storyTitle += if (fpTime.atZone(ZoneId.of("Europe/Paris")).minute.toInt() < 10) {
                "0" + fpTime.atZone(ZoneId.of("Europe/Paris")).minute
            } else {
                fpTime.atZone(ZoneId.of("Europe/Paris")).minute.toString()
            }

            storyTitle += " Uhr"
        }

        // Without a date, the text view keeps the text the layout gives it.
        if (storyTitle.isNotEmpty()) {
            playerView?.findViewById<TextView>(R.id.topVideoPlayerPublicationDate)
                ?.text = storyTitle
        }
        playerView?.findViewById<TextView>(R.id.topVideoPlayerCategory)?.text =
            video.category?.uppercase(
                Locale.GERMAN
            ) ?: ""

        if (video.type?.lowercase(Locale.ROOT).equals("live", false)) {
            playerView?.findViewById<TextView>(R.id.topVideoLiveText)?.visibility = View.VISIBLE
            playerView?.findViewById<TextView>(R.id.topVideoLiveText)?.typeface =
                Typeface.createFromAsset(mContext.assets, newsApp.labelFont)
        } else {
            playerView?.findViewById<TextView>(R.id.topVideoLiveText)?.visibility = View.GONE
        }

        if (video.title.isNotEmpty()) {
            playerView?.findViewById<TextView>(R.id.topVideoPlayerHeadline)?.visibility =
                View.VISIBLE
            playerView?.findViewById<TextView>(R.id.topVideoPlayerHeadline)?.text =
                video.title
        } else {
            playerView?.findViewById<TextView>(R.id.topVideoPlayerHeadline)?.visibility =
                View.GONE
        }

        // The body text is shown only when it is non-null and non-empty.
        if (video.text?.isNotEmpty() == true) {
            playerView?.findViewById<TextView>(R.id.topVideoPlayerText)?.visibility =
                View.VISIBLE
            playerView?.findViewById<TextView>(R.id.topVideoPlayerText)?.text = video.text!!
        } else {
            playerView?.findViewById<TextView>(R.id.topVideoPlayerText)?.visibility = View.GONE
        }

        // Needs both link text and URL. The pair is wrapped in an anchor and parsed as HTML, so
        // the movement method can route a tap on it to clickListener.
        if (!video.linkText.isNullOrEmpty() && !video.linkUrl.isNullOrEmpty()) {
            playerView?.findViewById<TextView>(R.id.topVideoPlayerLinkText)?.visibility =
                View.VISIBLE
            val linkTextNow = "<a href=\"${video.linkUrl}\">${video.linkText}</a>"
            playerView?.findViewById<TextView>(R.id.topVideoPlayerLinkText)?.text =
                if (Build.VERSION.SDK_INT >= 24)
                    Html.fromHtml(linkTextNow, Html.FROM_HTML_MODE_LEGACY).trim()
                else @Suppress("DEPRECATION")
                Html.fromHtml(linkTextNow).trim()
            playerView?.findViewById<TextView>(R.id.topVideoPlayerLinkText)?.movementMethod =
                ClickableLinkMovementMethod(clickListener)
            playerView?.findViewById<TextView>(R.id.topVideoPlayerLinkText)?.setLinkTextColor(
                Color.parseColor("#466199")
            )
        } else {
            playerView?.findViewById<TextView>(R.id.topVideoPlayerLinkText)?.visibility = View.GONE
        }

        if (video.source?.isNotEmpty() == true) {
            playerView?.findViewById<TextView>(R.id.topVideoPlayerSource)?.visibility =
                View.VISIBLE
            playerView?.findViewById<TextView>(R.id.topVideoPlayerSource)?.text = video.source!!
        } else {
            playerView?.findViewById<TextView>(R.id.topVideoPlayerSource)?.visibility =
                View.GONE
        }

        // Share the video link:
        playerView?.findViewById<ImageView>(R.id.topVideoPlayerShareIcon)?.setOnClickListener {
            // Shares the same web URL that the web view screen path opens; the chooser starts only
            // when some activity can handle it.
            val i = Intent()
            i.action = Intent.ACTION_SEND
            i.type = "text/plain"
            i.putExtra(
                Intent.EXTRA_TEXT, newsApp.webBaseUrl + "video/" + (video.metaInfo?.sophoraId ?: "")
            )
            i.putExtra(Intent.EXTRA_TITLE, video.title)
            val shareIntent = Intent.createChooser(i, null)
            if (shareIntent.resolveActivity(mActivity.packageManager) != null) mActivity.startActivity(
                shareIntent
            )
        }

        (item.parent as ConstraintLayout).findViewById<FrameLayout>(R.id.itemTopVideoPlayer)
            .addView(playerView)


        // The player URL is loaded only when the inflated panel contains the web view; otherwise
        // the panel stays up without a player.
        if (this.initPlayerWebView()) {
            this.startPlayer(video)

        }
    }

    /**
     * Routes taps on the player panel's link. Story URLs on the listed hosts open in StoryScreen
     * with "#/" removed; any other URL goes to an ACTION_VIEW intent. Every link returns true.
     */
    private val clickListener = object : ClickableLinkMovementMethod.LinkClickListener {
        override fun onLinkClicked(url2go: String): Boolean {
            if ((url2go.contains("://orf.at/") ||
                        url2go.contains("://news.orf.at/") ||
                        url2go.contains("://www.orf.at/") ||
                        url2go.contains("://iptv.orf.at/")) &&
                url2go.contains("stories")
            ) {
                val i = Intent(activity, StoryScreen::class.java)
                val b = Bundle()
                b.putString("urlToLoad", url2go.replace("#/", ""))
                b.putBoolean("backToFront", true)
                i.putExtras(b)
                this@TopVideosFragment.activity!!.startActivity(i)
            } else {
                try {
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(url2go))
                    // Failures starting the intent, such as no app for the URL, are swallowed.
                    this@TopVideosFragment.activity!!.startActivity(i)
                } catch (_: java.lang.Exception) {
                }
            }
            return true
        }

    }

    /**
     * Builds the player URL from the base URL, player id, ad page and optional ad suppression,
     * then picks the fragment route by service and type. Combinations without a route close the
     * player that playVideo just opened.
     */
    fun startPlayer(video: OnVideo) {
        val nuragoPlayer = "?nuragoPlayer=" + newsApp.nuragoPlayerId
        val adSitePage = "&adSitePage=" + newsApp.adSitePage
        var limitAds = ""
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
            requireContext()
        )
        // A stored 0 means no ad time is recorded yet, so this play allows ads and records the
        // current time.
        if (sharedPreferences.getLong("lastVideoAdTime", 0) == 0L) {
            val edit = sharedPreferences.edit()
            edit.putLong("lastVideoAdTime", System.currentTimeMillis())
            edit.commit()
        } else {
            // The elapsed seconds since the last ad-allowed play must exceed 60 times the interval
            // in minutes. E.g. with 10 minutes, a play after 5 minutes (300 s, not over 600) gets
            // disableAds=true and the stored time does not move. commit writes synchronously.
            if ((System.currentTimeMillis() - sharedPreferences.getLong(
                    "lastVideoAdTime",
                    0
                )) / 1000 > 60 * newsApp.videoAdIntervalMinutes
            ) {
                val edit = sharedPreferences.edit()
                edit.putLong("lastVideoAdTime", System.currentTimeMillis())
                edit.commit()
            } else {
                limitAds = "&disableAds=true"
            }
        }

        // The ad check and its write run before routing, so a video whose route ends in exitPlayer
        // can still move the stored time. Service and type are matched exactly as stored here,
        // without the lowercasing used elsewhere.
        when (video.service) {
            "mojo" -> {
                // Service "mojo" has no inline route here and closes the player again.
                exitPlayer(null)
            }
            "sophora" -> when (video.type) {
                "live" -> {
                    // Live and vod videos of this service load the same URL shape, with the id
                    // after "#/sophora/".
                    this.playerWebview?.loadUrl(
                        newsApp.videoPlayerBaseUrl + nuragoPlayer +
                                adSitePage + "&hasCloseButton=true" + limitAds + "#/sophora/" + video.id
                    )
                }
                "vod" -> {
                    this.playerWebview?.loadUrl(
                        newsApp.videoPlayerBaseUrl + nuragoPlayer +
                                adSitePage + "&hasCloseButton=true" + limitAds + "#/sophora/" + video.id
                    )
                }
                else -> {
                    exitPlayer(null)
                }
            }
            "tvthek" -> when (video.type) {
                "live" -> {
                    this.playerWebview?.loadUrl(
                        newsApp.videoPlayerBaseUrl + nuragoPlayer +
                                adSitePage + "&hasCloseButton=true" + limitAds + "#/episode/" + video.id
                    )
                }
                "segment" -> {
                    this.playerWebview?.loadUrl(
                        newsApp.videoPlayerBaseUrl + nuragoPlayer +
                                adSitePage + "&hasCloseButton=true" + limitAds + "#/segment/" + video.id
                    )
                }
                "episode" -> {
                    // Type "episode" maps to the "#/sendung/" fragment path, unlike "live", which
                    // uses "#/episode/".
                    this.playerWebview?.loadUrl(
                        newsApp.videoPlayerBaseUrl + nuragoPlayer +
                                adSitePage + "&hasCloseButton=true" + limitAds + "#/sendung/" + video.id
                    )
                }
                else -> {
                    exitPlayer(null)
                }
            }
            else -> {
                exitPlayer(null)
            }
        }

    }

    /**
     * Tears down in a fixed order: web view and chrome client, poll, panel, active item and
     * arrows, optional toast, then any deferred rebuild. Each step checks for null, so a call with
     * no open player only runs the toast and rebuild checks.
     */
    fun exitPlayer(msg: String?) {
        killPlayer()
        webviewChromeClient = null
        if (videoPlayingHandler != null && videoPlayingRunnable != null) {
            // Removing the callback stops the runnable from reposting itself once the web view is
            // gone.
            videoPlayingHandler!!.removeCallbacks(videoPlayingRunnable!!)
        }
        videoPlayingHandler = null
        videoPlayingRunnable = null
        // The panel's parent is the row's player frame, and all of that frame's children are
        // removed.
        if (playerView != null) {
            (playerView?.parent as FrameLayout).removeAllViews()
            playerView = null
        }
        if (playerActiveItem != null) {
            var iv = playerActiveItem?.findViewById<FrameLayout>(R.id.item1PlayLayout)
            if (iv == null) {
                iv = playerActiveItem?.findViewById(R.id.item2PlayLayout)
                if (iv == null) {
                    iv = playerActiveItem?.findViewById(R.id.item3PlayLayout)
                }
            }

            iv?.visibility = View.GONE
            // Brings back an item that was hidden for a big video.
            playerActiveItem?.visibility = View.VISIBLE

            // Hide all arrows:
            (playerActiveItem!!.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>("arrow1")?.visibility =
                View.GONE
            (playerActiveItem!!.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>("arrow2")?.visibility =
                View.GONE
            (playerActiveItem!!.parent as ConstraintLayout).findViewWithTag<ConstraintLayout>("arrow3")?.visibility =
                View.GONE
            playerActiveItem = null
        }
        // Messages come from the page through quitPlayer; a null or empty one shows nothing.
        if (msg != null && msg.isNotEmpty()) {
            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
        }
        // A rebuild requested during playback happens now. needsLayout is cleared before
        // initVideos, whose reset calls this method again, so that second pass skips this block.
        if (needsLayout) {
            if (currentVideos != null) {
                needsLayout = false
                initVideos(currentVideos!!)
            }
        }
    }

    /**
     * Returns false when the inflated panel holds no player web view, which makes playVideo skip
     * startPlayer. Otherwise it wires the chrome client, web client, script bridge and settings,
     * then starts the 500 ms poll.
     */
    private fun initPlayerWebView(): Boolean {
        playerWebview = playerView?.findViewById(R.id.topVideoPlayerWebView)

        if (playerWebview != null) {
            if (newsApp.fullscreenVideoEnabled) {
                webviewChromeClient = FullscreenChromeClient(
                    requireActivity(),
                    views2Hide,
                    customView,
                    playerWebview
                )

                playerWebview?.setWebChromeClient(webviewChromeClient)
            } else {
                // Without fullscreen support a plain WebChromeClient is installed, so fullscreen
                // requests from the page get its default handling.
                playerWebview!!.webChromeClient = WebChromeClient()
            }

            if (newsApp.webDebuggingEnabled) {
                // This static call turns on debugging for every web view in the process, not only
                // this one.
                WebView.setWebContentsDebuggingEnabled(true)
            }

            // The web client gets this fragment, so it can reach the player state.
            playerWebview!!.webViewClient = TopVideosWebClient(this)
            // The bridge is exposed to page script under the name orfonapp, which the poll script
            // below calls.
            playerWebview!!.addJavascriptInterface(
                PlayerJsBridge(mActivity, newsApp, this),
                "orfonapp"
            )
            playerWebview!!.settings.javaScriptEnabled = true
            playerWebview!!.settings.domStorageEnabled = true
            // Lets the player start playback without a tap inside the page.
            playerWebview!!.settings.mediaPlaybackRequiresUserGesture = false
            // No cache, so each load fetches the player page fresh.
            playerWebview!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE

            videoPlayingHandler = Handler(Looper.getMainLooper())
            // Poll the playing state of the video element every 500 ms:
            videoPlayingRunnable = Runnable {
                // The script reports the first video element's paused flag to setIsPlaying, which
                // stores its negation in videoIsPlaying; with no video element nothing is
                // reported. postDelayed sits inside the try, so an exception ends the chain of
                // reposts.
                try {
                    playerWebview?.evaluateJavascript(
                        "if(document.getElementsByTagName('video')[0]!=undefined && " +
                                "document.getElementsByTagName('video')[0]" +
                                "!=null) {orfonapp.setIsPlaying(document.getElementsByTagName('video')[0].paused);}",
                        null
                    )
                    videoPlayingHandler?.postDelayed(videoPlayingRunnable!!, 500)
                } catch (_: Exception) {
                }
            }
            videoPlayingHandler!!.postDelayed(videoPlayingRunnable!!, 500)
            return true
        }
        return false
    }

    /**
     * Pauses every audio and video element through javascript: URLs, then pauses the web view; the
     * page and the player stay loaded.
     */
    fun pausePlayer() {
        if (playerWebview != null) {
            playerWebview!!.loadUrl("javascript: var audios = document.getElementsByTagName('audio'); i = audios.length; while (i--) { audios[i].pause(); }")
            playerWebview!!.loadUrl("javascript: var videos = document.getElementsByTagName('video'); i = videos.length; while (i--) { videos[i].pause(); }")
            playerWebview!!.onPause()
        }
    }

    /**
     * Order matters: notify the page with didDisappear, pause its media, blank the page, then
     * destroy the web view, which is then dropped.
     */
    fun killPlayer() {
        // Leaves fullscreen before the web view is destroyed; any exception there is ignored so
        // the teardown goes on.
        try {
            if (webviewChromeClient != null && webviewChromeClient!!.isFullscreen) {
                webviewChromeClient!!.onHideCustomView()
            }
        } catch (e: java.lang.Exception) {
        }

        if (playerWebview != null) {
            playerWebview!!.loadUrl("javascript: window.dispatchEvent(new CustomEvent('didDisappear'));")
            playerWebview!!.loadUrl("javascript: var audios = document.getElementsByTagName('audio'); i = audios.length; while (i--) { audios[i].pause(); }")
            playerWebview!!.loadUrl("javascript: var videos = document.getElementsByTagName('video'); i = videos.length; while (i--) { videos[i].pause(); }")
            playerWebview!!.clearHistory()
            playerWebview!!.loadUrl("about:blank")
            playerWebview!!.onPause()
            playerWebview!!.removeAllViews()
            playerWebview!!.destroy()
            // Dropped so pausePlayer, onResume and the poll find no web view afterwards.
            playerWebview = null
        }


        // Cleared so reloadLayout no longer defers once the player is gone.
        videoIsPlaying = false

    }

    /**
     * Rebuilds the tables with the same videos. During playback it only flags needsLayout, so the
     * running player stays up and exitPlayer does the rebuild later; without stored videos nothing
     * happens.
     */
    fun reloadLayout() {
        if (videoIsPlaying) {
            needsLayout = true
        } else {
            if (currentVideos != null) {
                needsLayout = false
                initVideos(currentVideos!!)
            }
        }
    }

    class PlayerJsBridge(
        val mActivity: Activity,
        val newsApp: NewsApp,
        val mFragment: TopVideosFragment
    ) {

        @JavascriptInterface
        fun getAditionProfileVariables(): String {
            // Version lookup falls back to "n/a" if it fails; the result is built below as a flat
            // JSON object by string concatenation, with the device values passed through
            // NewsApp.encode.
            var appVersion = "n/a"
            try {
                val p = mActivity.packageManager.getPackageInfo(mActivity.packageName, 0)
                appVersion = NewsApp.encode(p.versionName)
            } catch (_: java.lang.Exception) {
                appVersion = NewsApp.encode("n/a")
            }

            // Any orientation other than landscape, including an undefined one, reports portrait.
            var orientation = "portrait"
            try {
                if (mActivity.resources.configuration.orientation
                    != Configuration.ORIENTATION_PORTRAIT
                ) {
                    if (mActivity.resources.configuration.orientation
                        == Configuration.ORIENTATION_LANDSCAPE
                    ) {
                        orientation = "landscape"
                    }
                }
            } catch (_: Exception) {
            }

            var screenType = "phone"
            try {
                // Uses the same 600 dp threshold as layoutType.
                if (newsApp.getScreenWidthDp() >= 600) {
                    screenType = "tablet"
                }
            } catch (_: Exception) {
            }

            return "{\"appid\": \"at-orf-news\", " +
                    "\"appversion\": \"" + appVersion + "\", " +
                    "\"devmake\": \"" + NewsApp.encode(Build.BRAND) + "\", " +
                    "\"devmodel\": \"" + NewsApp.encode(Build.MODEL) + "\", " +
                    "\"limitadtrackingenabled\": \"" + newsApp.limitAdTrackingEnabled + "\", " +
                    "\"orientation\": \"" + orientation + "\", " +
                    "\"osversion\": \"" + NewsApp.encode(Build.VERSION.RELEASE) + "\", " +
                    "\"platform\": \"android\", " +
                    "\"viewport\": \"" + screenType + "\"}"
        }

        @JavascriptInterface
        fun getAdvertisingId(): String {
            return newsApp.advertisingId
        }

        @JavascriptInterface
        fun parentScrollEnabled(enabled: Boolean) {
            // The page decides whether PlayerWebview may intercept, through its interceptAllowed
            // flag.
            mActivity.runOnUiThread { mFragment.playerWebview?.interceptAllowed = enabled }
        }

        @JavascriptInterface
        fun quitPlayer(message: String?) {
            // Runs the full exitPlayer teardown on the UI thread; a non-empty message is shown as
            // a toast.
            mActivity.runOnUiThread { mFragment.exitPlayer(message) }
        }

        @JavascriptInterface
        fun triggerOEWA(url: String?) {
            mActivity?.runOnUiThread {
                try {
                    // Tracking failures are ignored.
                    newsApp.trackOewa(url)
                } catch (_: Exception) {
                }
            }
        }

        @JavascriptInterface
        fun setIsPlaying(paused: Boolean) {
            // The page reports the paused state, so the stored flag is its negation.
            mActivity.runOnUiThread { mFragment.videoIsPlaying = !paused }
        }
    }
}
