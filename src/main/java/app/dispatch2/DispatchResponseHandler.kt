/*
 * Runs once a dispatch response arrives. It removes each drained event from the service's event
 * cache, then returns a single that emits EventCache.State(null), mapped through CaseFunction(3,
 * response).
 */
package app.dispatch2

import L1.CaseFunction
import Q4.DispatchRequest
import Q4.DispatchResponse
import Q4.EventCache
import Q4.Logger
import U4.ProcessedEvent
import d5.Mapper
import m5.MappedSingle
import m5.ValueSingle

import de.daltalix.lib.iomb.measurements.common.config.ConfigData
import de.daltalix.lib.iomb.measurements.common.processor.StandardProcessedEvent

/**
 * Handles the response from the dispatch request by removing the sent events from the [EventCache].
 */
class DispatchResponseHandler<T, R>(
    @JvmField val service: DispatchService<ConfigData<*, *>, ProcessedEvent, DispatchRequest, DispatchResponse>,
    @JvmField val drainedEvents: List<ProcessedEvent>,
) : Mapper<DispatchResponse, Any> {
    override fun apply(response: DispatchResponse): Any {
        val dispatchResponse = response
        Logger.forTags(service.tag).verbose("Dispatching done, response: %s", dispatchResponse)
        val eventCache = service.eventCache
        // Only the events drained for this request are removed. Anything else in the cache stays
        // there for a later dispatch.
        for (event in drainedEvents as Iterable<StandardProcessedEvent>) {
            eventCache.events.remove(event)
        }
        return MappedSingle(
            ValueSingle(EventCache.State(null)),
            CaseFunction(3, dispatchResponse),
        )
    }
}
