/*
 * Reports a failure to provide a HotData initial value to the error log under the HotData tag.
 */
package app.tracking2

import functions.Consumer

class HotDataErrorLogger<T> : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        TaggedLog.Errors.report(TaggedLog.forTag("HotData"), t, "Error while providing initial value.")
    }

    companion object {
        val instance: HotDataErrorLogger<Nothing> = HotDataErrorLogger()
    }
}
