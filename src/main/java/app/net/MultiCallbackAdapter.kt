/*
 * Adapts one untyped delegate to several unrelated callback interfaces, casting it to a different
 * type in each override. The upload callback handles the outcome of a batch upload. On success it
 * deletes the uploaded queue rows in one transaction and then either starts the next upload or
 * resets the schedule. On failure it records the failure time and marks the rows as failed. The
 * insets dispatcher positions the action-mode view below the system bars and maintains a status
 * guard view behind it. The remaining overrides pair config with an event, log error events,
 * supply a context holder, and build empty EnumSets for Gson.
 */
package app.net

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.R
import app.daltalix.config.ClientEventSink
import app.daltalix.config.ConfigMapper
import app.daltalix.config.MeasurementContext
import app.daltalix.config.MeasurementService
import app.daltalix.config.UploadCallback
import app.service.ipc.Preconditions
import app.tracking2.ContextHolder
import app.tracking2.IolEvent
import app.view.callback.InsetsCompat
import app.view.callback.InsetsDispatcher
import app.view.callback.InsetsUtils
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import compat.InsetsTarget
import de.daltalix.lib.iomb.measurements.common.config.ConfigData
import events.EventCallback
import pipeline.ValuePair
import provider.ContextSupplier
import provider.Supplier
import resources.ColorResolver
import widget.ViewUtils
import java.io.IOException
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet
import java.util.concurrent.TimeUnit

/**
 * Each override casts delegate with `as`, so an instance only works for the interface whose method
 * matches the delegate's runtime type; calling any other override throws ClassCastException at its
 * first cast.
 */
class MultiCallbackAdapter(
    val delegate: Any
) : UploadCallback, ConfigMapper, Supplier, EventCallback, ObjectConstructor<Any>, InsetsDispatcher {

    /**
     * Stores the service as the delegate, which is the type onUploadResponse casts to.
     */
    constructor(service: MeasurementService, name: String?) : this(service)

    /**
     * Must run on the service's worker thread. Success needs status 200 or 204 and a null
     * exception; any other combination, such as 200 with an IOException, takes the failure path
     * below.
     */
    override fun onUploadResponse(
        urlStr: String?,
        statusCode: Int,
        e: IOException?,
        responseBody: ByteArray?,
        headers: MutableMap<String?, List<String?>?>?
    ) {
        val svc = delegate as MeasurementService
        svc.scheduler().checkOnWorkerThread()
        svc.checkInitialized()

        try {
            var code = statusCode
            val body = responseBody ?: ByteArray(0)
            // The ids are read and the field is cleared before any branch, so neither the success
            // path nor the failure path leaves the batch recorded as in flight.
            val ids = svc.uploadingRowIds
            Preconditions.checkNotNull(ids)
            svc.uploadingRowIds = null

            if (code == 200 || code == 204) {
                if (code == 204) code = 204
                if (e == null) {
                    try {
                        val lastSuccess = svc.uploadTimes.lastSuccess
                        svc.clock()
                        // Stores the success time and then zeroes the failure timestamp before
                        // updateUploadAlarm recomputes the schedule.
                        lastSuccess.set(System.currentTimeMillis())
                        svc.uploadTimes.lastFailure.set(0L)
                        svc.updateUploadAlarm()
                        svc.logger().verbose.logWithArgs("Successful upload. Got network response. code, size", code, body.size)
                        val store = svc.store
                        MeasurementService.checkComponent(store)
                        // All deletes share one transaction. setTransactionSuccessful is reached
                        // only if every id deletes or is skippable, so a single unskippable
                        // failure rolls back the whole batch, and endTransaction in finally runs
                        // either way.
                        store.beginTransaction()
                        try {
                            for (id in ids) {
                                try {
                                    val queue = svc.store
                                    MeasurementService.checkComponent(queue)
                                    val rowId: Long = id
                                    queue.checkWorkerThread()
                                    queue.checkStarted()
                                    val database: SQLiteDatabase = queue.writableDatabase()
                                    val args = arrayOf(rowId.toString())
                                    try {
                                        // Each rowid must match exactly one row; a count of 0 (row
                                        // already gone) is treated as an error, logged, and
                                        // rethrown to the per-id handler.
                                        if (database.delete("queue", "rowid=?", args) != 1) {
                                            throw SQLiteException("Deleted fewer rows from queue than expected")
                                        }
                                    } catch (deleteError: SQLiteException) {
                                        val logger = queue.context.logger
                                        MeasurementContext.checkLogger(logger)
                                        logger.error.logWithArg(deleteError, "Failed to delete a bundle in a queue table")
                                        throw deleteError
                                    }
                                } catch (failed: SQLiteException) {
                                    // Rows listed as skippable may fail to delete without aborting the batch
                                    val skippable = svc.skippableRowIds
                                    if (skippable == null || !skippable.contains(id)) throw failed
                                }
                            }
                            MeasurementService.checkComponent(svc.store)
                            svc.store.setTransactionSuccessful()
                        } finally {
                            MeasurementService.checkComponent(svc.store)
                            svc.store.endTransaction()
                        }
                        svc.skippableRowIds = null
                        val network = svc.network
                        MeasurementService.checkComponent(network)
                        // If the network is up and data remains, the next upload starts at once;
                        // otherwise nextUploadTime is set to -1 and the alarm is recomputed.
                        if (network.isConnected() && svc.hasQueuedData()) {
                            svc.startUpload()
                        } else {
                            svc.nextUploadTime = -1L
                            svc.updateUploadAlarm()
                        }
                        // Clearing uploadDisabledAt after a fully successful batch lifts any
                        // earlier disable recorded in the catch below.
                        svc.uploadDisabledAt = 0L
                        return
                    } catch (sql: SQLiteException) {
                        svc.logger().error.logWithArg(sql, "Database error while trying to delete uploaded bundles")
                        svc.clock()
                        svc.uploadDisabledAt = SystemClock.elapsedRealtime()
                        svc.logger().verbose.logWithArg(svc.uploadDisabledAt, "Disable upload, time")
                        return
                    }
                }
            }

            // Reached for any status other than 200 or 204, or for 200/204 with a non-null
            // exception.
            svc.logger().verbose.logWithArgs("Network upload failed. Will retry later. code, error", code, e)
            val lastFailure = svc.uploadTimes.lastFailure
            svc.clock()
            lastFailure.set(System.currentTimeMillis())
            // Only 503 and 429 also stamp lastThrottled; every other failure updates lastFailure
            // alone.
            if (code == 503 || code == 429) {
                val lastThrottled = svc.uploadTimes.lastThrottled
                svc.clock()
                lastThrottled.set(System.currentTimeMillis())
            }
            MeasurementService.checkComponent(svc.store)
            // The rows stay in the queue and are marked as failed so they can be retried.
            svc.store.markUploadFailed(ids)
            svc.updateUploadAlarm()
        } finally {
            // Runs for every exit, including the early returns in the success branch, so the
            // in-progress flag is always cleared before deferred tasks run.
            svc.uploadInProgress = false
            svc.runPendingTasks()
        }
    }

    /**
     * The delegate supplies the event half of the pair; data must be a ConfigData or the cast
     * throws.
     */
    override fun apply(data: Any): Any {
        val cfg = data as ConfigData
        val evt = delegate as IolEvent
        return ValuePair(cfg, evt)
    }

    /**
     * Lays out the action-mode view and status guard from the incoming insets, then passes the
     * insets on. The top inset is replaced with 0 when the guard is shown and action mode does not
     * overlay content.
     */
    override fun dispatchInsets(view: View, originalInsets: InsetsCompat): InsetsCompat {
        var originalInsets = originalInsets
        val originalTop = originalInsets.topInset()
        val helper = delegate as InsetsTarget

        var inset = originalInsets.topInset()

        var showStatusGuard = false
        val lastTopInset = helper.actionModeView

        // Nothing is adjusted unless the action-mode view exists and has margin layout params.
        if (lastTopInset != null && lastTopInset.getLayoutParams() is ViewGroup.MarginLayoutParams) {
            val layoutParams =
                lastTopInset.getLayoutParams() as ViewGroup.MarginLayoutParams
            var updateMarginsRequired = true
            val shouldShowStatusGuard = lastTopInset.isShown()
            if (shouldShowStatusGuard) {
                // Both Rects are allocated together on first use and reused on later calls.
                if (helper.tempRect1 == null) {
                    helper.tempRect1 = Rect()
                    helper.tempRect2 = Rect()
                }

                val baseRect = helper.tempRect1
                val contentInset = helper.tempRect2
                // computeFitSystemWindows adjusts baseRect in place, and the new margins are read
                // back from it below.
                baseRect[originalInsets.leftInset(), originalInsets.topInset(), originalInsets.rightInset()] =
                    originalInsets.bottomInset()
                val decorView = helper.subDecor
                if (Build.VERSION.SDK_INT >= 29) {
                    ViewUtils.Api29.computeFitSystemWindows(decorView, baseRect, contentInset)
                } else {
                    // Older platforms only expose computeFitSystemWindows through reflection; the lookup runs once
                    if (!ViewUtils.lookedUp) {
                        ViewUtils.lookedUp = true
                        try {
                            ViewUtils.fitSystemWindowsMethod = View::class.java
                                .getDeclaredMethod("computeFitSystemWindows", Rect::class.java, Rect::class.java)
                            if (!ViewUtils.fitSystemWindowsMethod.isAccessible()) {
                                ViewUtils.fitSystemWindowsMethod.setAccessible(true)
                            }
                        } catch (missing: NoSuchMethodException) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.")
                        }
                    }
                    // If the reflective lookup failed, baseRect keeps the raw inset values.
                    val fitMethod: Method? = ViewUtils.fitSystemWindowsMethod
                    if (fitMethod != null) {
                        try {
                            fitMethod.invoke(decorView, baseRect, contentInset)
                        } catch (failure: Exception) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", failure)
                        }
                    }
                }

                val newTop: Int = baseRect.top
                val newLeft: Int = baseRect.left
                val newRight: Int = baseRect.right
                val sysInsets = InsetsUtils.rootInsets(helper.subDecor)
                // The guard's side margins come from the root window insets and fall back to 0
                // when none are available.
                val left =
                    if (sysInsets == null) 0 else sysInsets.leftInset()
                val right =
                    if (sysInsets == null) 0 else sysInsets.rightInset()
                // Example: with a current topMargin of 0 and newTop 63, an update is required and
                // the margin becomes 63.
                updateMarginsRequired =
                    layoutParams.topMargin != newTop || layoutParams.leftMargin != newLeft || layoutParams.rightMargin != newRight
                if (updateMarginsRequired) {
                    layoutParams.topMargin = newTop
                    layoutParams.leftMargin = newLeft
                    layoutParams.rightMargin = newRight
                }

                val ctx = helper.context
                // A new guard is created only when newTop is positive and no guard exists yet. An
                // existing guard is resized so its height equals the action-mode view's top
                // margin.
                if (newTop <= 0 || helper.statusGuard != null) {
                    val statusGuard = helper.statusGuard
                    if (statusGuard != null) {
                        val lp =
                            statusGuard.layoutParams as ViewGroup.MarginLayoutParams
                        val topMargin = layoutParams.topMargin
                        if (lp.height != topMargin || lp.leftMargin != left || lp.rightMargin != right) {
                            lp.height = topMargin
                            lp.leftMargin = left
                            lp.rightMargin = right
                            helper.statusGuard!!.setLayoutParams(lp)
                        }
                    }
                } else {
                    // The guard starts as GONE; its final visibility is set after this block,
                    // based on showStatusGuard.
                    helper.statusGuard = View(ctx).apply { visibility = View.GONE }

                    val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        layoutParams.topMargin,
                        Gravity.TOP or Gravity.LEFT
                    ).apply {
                        leftMargin = left
                        rightMargin = right
                    }
                    // Index -1 appends the guard to the end of subDecor's children, top-aligned
                    // with a height equal to the top margin.
                    helper.subDecor.addView(helper.statusGuard, -1, params)
                }

                val statusGuard = helper.statusGuard
                showStatusGuard = statusGuard != null
                // The color is only set while the guard is not yet visible. The light-status-bar
                // flag selects the light guard color; otherwise the default guard color is used.
                if (statusGuard != null && statusGuard.visibility != View.VISIBLE) {
                    val uiOptions: Int =
                        helper.statusGuard!!.getWindowSystemUiVisibility()
                    val drawResId =
                        if ((uiOptions and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0) R.color.abc_decor_view_status_guard_light else R.color.abc_decor_view_status_guard
                    helper.statusGuard!!.setBackgroundColor(
                        ColorResolver.getColor(
                            ctx,
                            drawResId
                        )
                    )
                }

                // Example: with a top inset of 63, a shown guard and no overlay, the inset becomes
                // 0, so the view receives a top inset of 0.
                if (!helper.overlayActionMode && showStatusGuard) {
                    inset = 0
                }
            } else if (layoutParams.topMargin != 0) {
                layoutParams.topMargin = 0
            } else {
                updateMarginsRequired = false
            }

            if (updateMarginsRequired) helper.actionModeView.setLayoutParams(layoutParams)
        }

        val guard = helper.statusGuard
        // Runs on every call, so the guard is hidden whenever the action-mode view is missing,
        // unsuitable, or not shown.
        guard?.visibility = if (showStatusGuard) View.VISIBLE else View.GONE

        // A new insets object is built only when the top value changed; left, right and bottom are
        // carried over unchanged.
        if (originalTop != inset) {
            originalInsets = originalInsets.withInsets(
                originalInsets.leftInset(),
                inset,
                originalInsets.rightInset(),
                originalInsets.bottomInset()
            )
        }
        return InsetsUtils.applyInsets(view, originalInsets)
    }

    /**
     * Only a null or empty name is accepted; any other name throws. The params are logged as an
     * "_err" event with origin "auto", both flags true, and the current wall-clock time.
     */
    override fun onEvent(name: String?, params: Bundle?) {
        val empty = TextUtils.isEmpty(name)
        val sink = delegate as ClientEventSink
        if (!empty) {
            throw IllegalStateException("Unexpected call on client side")
        }
        sink.logEvent(
            "auto", "_err", params,
            true,
            true,
            System.currentTimeMillis()
        )
    }

    /**
     * The delegate's instance must be a Context; it is wrapped in a new ContextHolder on each
     * call.
     */
    override fun get(): Any {
        val ctx = (delegate as ContextSupplier).instance as Context
        return ContextHolder(ctx)
    }

    /**
     * The delegate must be a ParameterizedType whose first type argument is a Class; that class's
     * empty EnumSet is returned. For example, EnumSet<TimeUnit> yields an empty TimeUnit set,
     * while a raw EnumSet or a wildcard argument throws JsonIOException.
     */
    override fun construct(): Any {
        val type = delegate as Type
        val argument: Type

        if (type is ParameterizedType) {
            argument = type.actualTypeArguments[0]
            if (argument !is Class<*>) {
                throw JsonIOException("Invalid EnumSet type: $type")
            }
        } else {
            throw JsonIOException("Invalid EnumSet type: $type")
        }
        // The element type is erased at runtime; the enum type argument only satisfies the compiler
        @Suppress("UNCHECKED_CAST")
        return EnumSet.noneOf(argument as Class<TimeUnit>)
    }
}
