/*
 * Runs one job per taskId against a target cast to the type that job needs. Branch 1 reads the
 * stored installation entry under an in-process lock and a process lock. It then either registers
 * the entry or refreshes its token, persists and caches the outcome, and ends in exactly one
 * notifyUpdate or notifyFailure call, unless no refresh is needed. The other branches make single
 * calls, post a follow-up TrackingTask, or set a flag.
 */
package app.tasks

import app.tracking2.TrackingTask

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.Toolbar
import androidx.profileinstaller.c_2

import com.google.firebase.messaging.FirebaseMessaging

import content.ContextHelper

import de.daltalix.lib.iomb.plugins.ClearProofToken

import executors.DirectExecutor

import installations.InstallationsClient
import installations.InstallationsException

import installstore.InstallationStore

import io.didomi.sdk.x4_2

import java.io.IOException

import locks.ProcessLock

import media.LoadingPeriod

import work.WorkScheduler

class InstallationInputTask(val taskId: Int, val target: Any?) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> (target as ClearProofToken).run {
                a.lifecycle.a(c)
            }
            1 -> {
                val client = target as InstallationsClient
                // The entry is read while holding the class-wide lock and, when one is acquired, a
                // process lock; the finally releases the process lock even if the read throws.
                val entry = synchronized(InstallationsClient.lock) {
                    val app = client.app
                    app.ensureActive()
                    val processLock = ProcessLock.acquire(app.context)
                    try {
                        client.store.readEntry()
                    } finally {
                        processLock?.release()
                    }
                }
                val registerError = InstallationStore.Status.REGISTER_ERROR
                // REGISTER_ERROR and UNREGISTERED entries are registered; any other entry is
                // refreshed only when the validator asks, otherwise the task returns without
                // persisting or notifying.
                val updated = try {
                    if (entry.currentStatus() != registerError
                        && entry.currentStatus() != InstallationStore.Status.UNREGISTERED
                    ) {
                        if (!client.validator.needsRefresh(entry)) {
                            return
                        }
                        client.refreshToken(entry)
                    } else {
                        client.registerEntry(entry)
                    }
                } catch (e: InstallationsException) {
                    // On InstallationsException nothing is persisted or cached; listeners get the
                    // failure and the task ends.
                    client.notifyFailure(e)
                    return
                }
                // The new entry is persisted before the cache update, which receives both the old
                // and the new entry; the id is updated only for REGISTERED results.
                client.persist(updated)
                client.updateCache(entry, updated)
                if (updated.currentStatus() == InstallationStore.Status.REGISTERED) {
                    client.updateId(updated.installationId)
                }
                // currentStatus decides the REGISTER_ERROR failure, while registrationStatus
                // decides the remaining outcome; NOT_GENERATED or ATTEMPT_MIGRATION yields the
                // IOException, and anything else is reported as an update.
                if (updated.currentStatus() == registerError) {
                    client.notifyFailure(InstallationsException())
                } else {
                    val notGenerated = InstallationStore.Status.NOT_GENERATED
                    val status = updated.registrationStatus
                    if (status != notGenerated && status != InstallationStore.Status.ATTEMPT_MIGRATION) {
                        client.notifyUpdate(updated)
                    } else {
                        client.notifyFailure(IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."))
                    }
                }
            }
            2 -> (target as FirebaseMessaging).run {
                if (f_3.b()) {
                    i()
                }
            }
            3 -> x4_2.e(target as x4_2)
            4 -> (target as Toolbar).n()
            5 -> {
                val executor = DirectExecutor()
                val callback = c_2.a
                c_2.b(target as Context, executor, callback, false)
            }
            6 -> {
                val view = target as View
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                ContextHelper.getService(view.context, InputMethodManager::class.java).showSoftInput(view, 1)
            }
            7 -> {
                val scheduler = target as WorkScheduler
                // The follow-up TrackingTask with id 9 is posted to the scheduler's queue rather
                // than run inline on this thread.
                val task = TrackingTask(9, scheduler)
                scheduler.queue.post(task)
            }
            else -> (target as LoadingPeriod).deferred = true
        }
    }
}
