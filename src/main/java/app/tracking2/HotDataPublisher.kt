/*
 * Publishes each accepted value as a new snapshot tagged with a random UUID, setting and emitting
 * it under the subject's lock.
 */
package app.tracking2

import functions.Consumer
import java.util.UUID

class HotDataPublisher<T>(val store: HotData<T>) : Consumer<T> {
    override fun accept(value: T) {
        synchronized(store.subject) {
            val token = UUID.randomUUID()
            store.current = HotData.Snapshot(value, token)
            store.subject.onNext(store.current)
        }
    }
}
