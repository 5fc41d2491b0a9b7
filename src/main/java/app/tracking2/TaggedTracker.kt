/*
 * Abstract StoryLink that holds a tag and a mutable state; each construction installs a shared
 * logger as the RxHooks error handler, which logs uncaught throwables as warnings under the
 * AutoCrashTracker tag.
 */
package app.tracking2

import functions.Consumer
import hooks.RxHooks

abstract class TaggedTracker(val tag: String) : StoryLink {

    var state: Int = 0

    init {
        RxHooks.errorHandler = UncaughtExceptionLogger.instance
    }

    class UncaughtExceptionLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            TaggedLog.forTag("AutoCrashTracker").warn("Tracking uncaught exception: %s", t)
        }

        companion object {
            val instance: UncaughtExceptionLogger = UncaughtExceptionLogger()
        }
    }
}
