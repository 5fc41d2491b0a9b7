/*
 * Side-effect callback that logs how many events were drained for a dispatch. It reads only the
 * list size and leaves the list untouched for later steps.
 */
package app.dispatch2

import Q4.DispatchRequest
import Q4.DispatchResponse
import Q4.Logger
import U4.ProcessedEvent
import d5.Callback

import de.daltalix.lib.iomb.measurements.common.config.ConfigData

class DrainedLogger<T>(
    @JvmField val service: DispatchService<ConfigData<*, *>, ProcessedEvent, DispatchRequest, DispatchResponse>
) : Callback<List<ProcessedEvent>> {
    override fun accept(it: List<ProcessedEvent>) {
        val toDispatch = it
        Logger.forTags(service.tag).verbose("Drained %d events for dispatch.", toDispatch.size)
    }
}
