/*
 * Applies each incoming HotData.Action to the store's current snapshot while holding the subject's
 * lock, then pushes the resulting snapshot to the subject. store.current must already be set, or
 * the !! throws.
 */
package app.tracking2

import functions.Consumer

class HotDataActionApplier<T>(val store: HotData<T>) : Consumer<Any?> {
    override fun accept(t: Any?) {
        @Suppress("UNCHECKED_CAST")
        val tranform = t as HotData.Action<T>
        synchronized(store.subject) {
            val currentValue = store.current!!
            val newValue = tranform.transform(currentValue.value)
            // A null transform result keeps the old value and dataId and records only the action
            // id.
            store.current = if (newValue != null) {
                HotData.Snapshot(newValue, tranform.actionId)
            } else {
                HotData.Snapshot(currentValue.value, currentValue.dataId, tranform.actionId)
            }
            store.subject.onNext(store.current)
        }
    }
}
