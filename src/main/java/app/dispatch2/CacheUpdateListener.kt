/*
 * Reacts to each event-cache update by logging a line and asking the service to run a dispatch.
 * The updated list itself is ignored, so triggerDispatch decides what gets sent.
 */
package app.dispatch2

import Q4.DispatchRequest
import Q4.DispatchResponse
import Q4.Logger
import U4.ProcessedEvent
import d5.Callback

import de.daltalix.lib.iomb.measurements.common.config.ConfigData

class CacheUpdateListener<T>(
    @JvmField val service: DispatchService<ConfigData<*, *>, ProcessedEvent, DispatchRequest, DispatchResponse>
) : Callback<List<ProcessedEvent>> {
    override fun accept(events: List<ProcessedEvent>) {
        Logger.forTags(service.tag).verbose("Event cache updated, triggering dispatch.")
        service.triggerDispatch()
    }
}
