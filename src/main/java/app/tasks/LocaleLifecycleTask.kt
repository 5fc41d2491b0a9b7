/*
 * Runs one job per taskId against a target cast to the type that job expects. Branch 3 restores
 * stored app locales on API 33 and later: if the marker service component is not yet enabled, it
 * checks the platform's app locales through the first live UiDelegate, applies the locales from
 * LocaleStore only when that list is empty, and then enables the marker so this runs once. Other
 * branches persist a joined preference list, count down gates and counters, and forward single
 * calls.
 */
package app.tasks

import locales.LocaleStore

import collection.DispatchTask

import compat.AppLocaleList
import compat.PlatformLocales

import app.tracking2.Log2

import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.view.View

import androidx.activity.ComponentActivity

import at.orf.news.kotlin.AudiosFragment

import com.google.android.material.textfield.TextInputLayout

import de.daltalix.lib.iomb.plugins.AutoAppLifecycleTracker

import delegates.UiDelegate

import dropdown.DropdownIconDelegate

import io.didomi.sdk.s8

import java.lang.ref.WeakReference

import menu.MenuController

import messaging.PreferencesQueue

import playback.EventCollector

import audio.StallTracker

import latch.CountdownGate

import loading.LoadCounter

import sets.CompactSet

class LocaleLifecycleTask(val taskId: Int, val target: Any?) : Runnable {
    override fun run() {
        when (taskId) {
            // This branch calls a with it.d where FirebaseEmojiTask's branch 0 calls c with it.d,
            // and it logs the starting message instead of the stopping one.
            0 -> (target as AutoAppLifecycleTracker).let {
                it.a.lifecycle.a(it.d)
                Log2.forTags(arrayOf("AutoAppLifecycleTracker"), true).log("Monitoring lifecycle!")
            }
            1 -> (target as ComponentActivity).invalidateMenu()
            2 -> AudiosFragment.tickProgress(target as AudiosFragment)
            3 -> {
                val sdkInt = Build.VERSION.SDK_INT
                if (sdkInt >= 33) {
                    val context = target as Context
                    val name = ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService")
                    // 1 is COMPONENT_ENABLED_STATE_ENABLED, so once the component is enabled
                    // below, later runs skip the whole restore.
                    if (context.packageManager.getComponentEnabledSetting(name) != 1) {
                        val appLocales: AppLocaleList
                        if (sdkInt >= 33) {
                            val delegates: CompactSet<WeakReference<UiDelegate>> = UiDelegate.activeDelegates
                            val iterator = delegates.ElementIterator()
                            var localeManager: Any? = null
                            // The first live delegate with a context decides which locale service is used
                            while (iterator.hasNext()) {
                                val delegate = (iterator.next() as WeakReference<*>).get() as UiDelegate? ?: continue
                                val delegateContext = delegate.getDelegateContext() ?: continue
                                localeManager = delegateContext.getSystemService("locale")
                                break
                            }
                            // With no live delegate that has a context, the list is treated as
                            // empty, which leads to the stored locales being applied.
                            appLocales = if (localeManager != null) {
                                AppLocaleList(PlatformLocales(UiDelegate.LocaleApi.getApplicationLocales(localeManager)))
                            } else {
                                AppLocaleList.EMPTY
                            }
                        } else {
                            appLocales = UiDelegate.requestedLocales ?: AppLocaleList.EMPTY
                        }
                        // Stored locales are applied only when the platform reports none, so
                        // locales already set on the platform are kept.
                        if (appLocales.locales.isEmpty()) {
                            val stored = LocaleStore.readLocales(context)
                            val localeManager = context.getSystemService("locale")
                            if (localeManager != null) {
                                UiDelegate.LocaleApi.setApplicationLocales(localeManager, UiDelegate.LocaleParser.parse(stored))
                            }
                        }
                        // The flags value 1 is PackageManager.DONT_KILL_APP.
                        context.packageManager.setComponentEnabledSetting(name, 1, 1)
                    }
                }
                // The sync flag is set on every run, including below API 33 and when the component
                // was already enabled.
                UiDelegate.storageSynced = true
            }
            4 -> (target as PreferencesQueue).let { queue ->
                synchronized(queue.entries) {
                    val editor = queue.preferences.edit()
                    val key = queue.key
                    val builder = StringBuilder()
                    for (s in queue.entries) {
                        builder.append(s)
                        builder.append(queue.separator)
                    }
                    editor.putString(key, builder.toString()).commit()
                }
            }
            5 -> s8.g(target as View)
            6 -> (target as MenuController).refresh()
            7 -> (target as EventCollector).let { collector ->
                val eventTime = collector.currentEventTime()
                collector.sendEvent(eventTime, 1028, DispatchTask(eventTime))
                // Listeners are released only after the event has been sent.
                collector.listeners.release()
            }
            8 -> (target as StallTracker).let {
                // Below the threshold nothing changes; at or above it the owner is flagged for
                // reset and the elapsed time starts again from zero.
                if (it.elapsedTime >= 300000L) {
                    it.callback.`this$0`.needsReset = true
                    it.elapsedTime = 0L
                }
            }
            9 -> (target as CountdownGate).run {
                synchronized(lock) {
                    // Under the lock, each run decrements by one until completed; from 1 it
                    // reaches 0 and calls finish(), a negative value calls fail(), and a positive
                    // value does nothing.
                    if (!completed) {
                        remaining--
                        if (remaining <= 0L) {
                            if (remaining == 0L) finish() else fail(IllegalStateException())
                        }
                    }
                }
            }
            10 -> (target as LoadCounter).let {
                // This countdown takes no lock; reaching exactly 0 calls onFinished(), and going
                // below zero throws with the count as its message, for example "-1".
                it.pendingCount--
                if (it.pendingCount <= 0) {
                    if (it.pendingCount == 0) it.listener.onFinished() else throw IllegalStateException(it.pendingCount.toString())
                }
            }
            11 -> (target as DropdownIconDelegate).let { dropdown ->
                val showing = dropdown.autoComplete.isPopupShowing
                dropdown.updateIcon(showing)
                dropdown.popupShowing = showing
            }
            else -> (target as TextInputLayout).d.requestLayout()
        }
    }
}
