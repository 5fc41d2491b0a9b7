/*
 * Each class here is a Runnable that switches on taskId and casts target to the type that branch
 * expects, so an id paired with the wrong target fails with ClassCastException. Most branches make
 * one call on their target. Branch 2 fetches the emoji font, builds a typeface and metadata inside
 * nested trace sections, and reports either the result or the error under the lock on d. Branch 3
 * sends the proxy retention flag to the messaging service only when the stored value is missing or
 * differs, and only on API 29 and later.
 */
package app.tasks

import fontsupport.FontFiles
import fontsupport.TypefaceFactory

import app.tracking2.Log2

import async.TaskResult

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Trace

import androidx.activity.ComponentActivity
import androidx.emoji2.text.m_2
import androidx.emoji2.text.n_2

import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.firebase.messaging.FirebaseMessaging

import compat.Tracing

import de.daltalix.lib.iomb.plugins.AutoAppLifecycleTracker

import emojimeta.MetadataReader

import executors.DirectExecutor

import fontprovider.FontResult

import messaging.ProxyNotificationSetup
import messaging.ProxyPreferences
import messaging.ProxyRetentionListener

import io.didomi.sdk.l9
import io.didomi.sdk.q6
import io.didomi.sdk.view.ctv.DidomiTVSwitch
import io.didomi.sdk.view.mobile.DidomiToggle

import ipc.IpcClient
import ipc.IpcRequest
import ipc.RpcClient

import java.io.IOException
import java.nio.MappedByteBuffer

import menu.MenuController

import media.LoadingPeriod

import rotation.StoryPackage

class FirebaseEmojiTask(val taskId: Int, val target: Any?) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> (target as AutoAppLifecycleTracker).let {
                it.a.lifecycle.c(it.d)
                Log2.forTags(arrayOf("AutoAppLifecycleTracker"), true).log("No longer monitoring lifecycle.")
            }
            // Clearing b after running it makes a second run of this task a no-op instead of a
            // second call.
            1 -> (target as androidx.activity.ComponentActivity.f).let {
                it.b?.run()
                it.b = null
            }
            2 -> (target as m_2.b_2).run {
                // If h is already null when checked under the lock on d, the task returns before
                // any fetch, trace section or call to b().
                synchronized(d) {
                    if (h == null) {
                        return
                    }
                }
                try {
                    val result: FontResult = d()
                    val resultCode = result.resultCode
                    // Code 2 only takes and releases the lock on d, then still fails the nonzero
                    // check below; for example, code 2 throws "fetchFonts result is not OK. (2)".
                    if (resultCode == 2) {
                        synchronized(d) {}
                    }
                    // Every nonzero code becomes an exception that the outer catch hands to h?.a,
                    // so the fetch is never used unless the code is exactly 0.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    // Each begun trace section is ended on success and on failure alike
                    val emojis = try {
                        Tracing.level
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        // Both the typeface and the mapped file are required; if either is null
                        // the same "Unable to open file." failure is raised and reported through
                        // the outer catch.
                        val typeface: Typeface? = TypefaceFactory.impl.createFromFonts(a, arrayOf(result), 0)
                        val buffer: MappedByteBuffer? = FontFiles.map(a, result.uri)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        val created = try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            n_2(typeface, MetadataReader.read(buffer))
                        } catch (e: Throwable) {
                            Tracing.level
                            Trace.endSection()
                            throw e
                        }
                        Trace.endSection()
                        created
                    } catch (e: Throwable) {
                        Tracing.level
                        Trace.endSection()
                        throw e
                    }
                    Trace.endSection()
                    // The result is delivered while holding d, the same lock used for the null
                    // check above; b() then runs outside the lock, on this success path and on the
                    // failure path alike.
                    synchronized(d) {
                        h?.b(emojis)
                    }
                    b()
                } catch (t: Throwable) {
                    synchronized(d) {
                        h?.a(t)
                    }
                    b()
                }
            }
            3 -> (target as FirebaseMessaging).run {
                val context: Context = c
                ProxyNotificationSetup.initialize(context)
                // h() is read once here for both the comparison and the request, but it is called
                // again below rather than this value being reused.
                val shouldBeEnabled = h()
                if (Build.VERSION.SDK_INT >= 29) {
                    val shared = ProxyPreferences.get(context)
                    // The request is sent only when the stored flag is absent or differs; with
                    // stored false and shouldBeEnabled true it is sent, and with both true nothing
                    // is sent.
                    if (!shared.contains("proxy_retention")
                        || shared.getBoolean("proxy_retention", false)
                        != shouldBeEnabled
                    ) {
                        val rpc: RpcClient = d.c
                        val result: TaskResult<Bundle>
                        // Below this version code no request is made; a TaskResult already failed
                        // with SERVICE_NOT_AVAILABLE takes its place, so the listener below still
                        // runs on both paths.
                        if (rpc.metadata.versionCode() >= 241100000) {
                            val bundle = Bundle()
                            bundle.putBoolean("proxy_retention", shouldBeEnabled)
                            val client = IpcClient.getInstance(rpc.context)
                            // The id is taken under the client's lock, so concurrent senders get
                            // distinct ids; the post-increment means this request uses the old
                            // nextId value.
                            val requestId = synchronized(client) {
                                client.nextId++
                            }
                            result = client.send(IpcRequest(requestId, 4, bundle))
                        } else {
                            val e = IOException("SERVICE_NOT_AVAILABLE")
                            result = TaskResult()
                            result.setFailure(e)
                        }
                        // DirectExecutor runs the listener on whichever thread completes the
                        // result, and the listener gets the context and the value that was
                        // requested.
                        result.addListener(DirectExecutor(), ProxyRetentionListener(context, shouldBeEnabled))
                    }
                }
                // f() depends only on h(), so it runs on every API level whether or not a request
                // was sent.
                if (h()) {
                    f()
                }
            }
            4 -> l9.d(target as DidomiToggle)
            5 -> q6.b(target as DidomiTVSwitch)
            6 -> (target as MenuController).update(false)
            7 -> (target as LoadingPeriod).apply {
                // Once the period is released, the callback is not called.
                if (!released) {
                    callback.onLoadRequested(this)
                }
            }
            // b is cleared first; while the drag helper is still settling, a is passed back to
            // a(), otherwise behavior.x(a) runs only when behavior.h is 2.
            8 -> (target as SideSheetBehavior.d_2).apply {
                b = false
                val behavior = `this$0`
                val dragHelper = behavior.i
                if (dragHelper != null && dragHelper.continueSettling()) {
                    a(a)
                } else if (behavior.h == 2) {
                    behavior.x(a)
                }
            }
            else -> (target as StoryPackage).let { story ->
                val surface = story.surface
                // Listeners are told only when a surface exists, and before it is released.
                if (surface != null) {
                    story.listeners.forEach { item -> item.onSurfaceReleased() }
                }
                story.surfaceTexture?.release()
                surface?.release()
                // Both fields are nulled after release, so a repeat run finds nothing to notify or
                // release.
                story.surfaceTexture = null
                story.surface = null
            }
        }
    }
}
