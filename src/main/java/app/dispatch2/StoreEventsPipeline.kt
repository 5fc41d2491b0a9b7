/*
 * Stores a batch in the service's event cache through StoreEventsAction, then emits that same
 * list. FallbackSingle supplies an empty list as the fallback, so callers receive either the
 * stored batch or an empty list.
 */
package app.dispatch2

import Q4.StoreEventsAction
import Q4.DispatchRequest
import Q4.DispatchResponse
import U4.ProcessedEvent
import d5.Mapper
import i5.ActionCompletable
import i5.CompletableValueSingle
import m5.FallbackSingle

import de.daltalix.lib.iomb.measurements.common.config.ConfigData

class StoreEventsPipeline<T, R>(
    @JvmField val service: DispatchService<ConfigData<*, *>, ProcessedEvent, DispatchRequest, DispatchResponse>
) : Mapper<List<ProcessedEvent>, Any> {
    override fun apply(toStore: List<ProcessedEvent>): Any {
        val eventCache = service.eventCache
        val store = ActionCompletable(StoreEventsAction(eventCache, toStore))
        val stored = CompletableValueSingle(store, toStore)
        return FallbackSingle(stored, null, emptyList<Any>())
    }
}
