/*
 * Dispatches on taskId to single calls on the cast target; the last branch hands
 * InstallationInputTask branch 5 to a new single-thread executor so it runs off the calling
 * thread.
 */
package app.tasks

import android.content.Context
import android.view.View

import androidx.appcompat.widget.Toolbar

import de.daltalix.lib.iomb.plugins.ClearProofToken

import installations.InstallationsClient

import io.didomi.sdk.O8
import io.didomi.sdk.S6
import io.didomi.sdk.m1_2
import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ToolbarPreferencesTask(val taskId: Int, val target: Any?) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> (target as ClearProofToken).run {
                a.lifecycle.c(c)
            }
            1 -> (target as InstallationsClient).syncInstallation()
            2 -> O8.b(target as m1_2)
            3 -> S6.c(target as View)
            4 -> TVPreferencesDialogActivity.u(target as TVPreferencesDialogActivity)
            // Nothing happens when f0 or its b is null.
            5 -> (target as Toolbar).f0?.b?.collapseActionView()
            else -> ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
                .execute(InstallationInputTask(5, target as Context))
        }
    }
}
