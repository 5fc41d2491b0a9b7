/*
 * Error callback for the processing queue. It logs the throwable with a fixed message under the
 * service's tag through Logger.Defaults.error, then returns without rethrowing or counting it.
 */
package app.dispatch2

import Q4.DispatchRequest
import Q4.DispatchResponse
import Q4.Logger
import U4.ProcessedEvent
import d5.Callback

import de.daltalix.lib.iomb.measurements.common.config.ConfigData

class QueueFailureLogger<T>(
    @JvmField val service: DispatchService<ConfigData<*, *>, ProcessedEvent, DispatchRequest, DispatchResponse>
) : Callback<Throwable> {
    override fun accept(it: Throwable) {
        Logger.Defaults.error(
            Logger.forTags(service.tag),
            it,
            "Processing queue failed.",
        )
    }
}
