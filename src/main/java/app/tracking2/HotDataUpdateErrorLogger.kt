/*
 * Logs an update failure under the HotData tag, then passes the error to the store's subject
 * through onError.
 */
package app.tracking2

import functions.Consumer

class HotDataUpdateErrorLogger<T>(val store: HotData<T>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        TaggedLog.Errors.report(TaggedLog.forTag("HotData"), t, "Error while updating value.")
        store.subject.onError(t)
    }
}
