/*
 * Callback that accepts an event list and does nothing with it; a single shared instance is
 * reused.
 */
package app.dispatch2

import U4.ProcessedEvent
import d5.Callback

class NoopListConsumer<T> : Callback<List<ProcessedEvent>> {
    override fun accept(it: List<ProcessedEvent>) {}
    companion object {
        @JvmField
        val instance = NoopListConsumer<Any>()
    }
}
