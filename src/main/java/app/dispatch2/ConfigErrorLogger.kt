/*
 * Error callback for the configuration stream. It logs the throwable under the service's tag
 * through Logger.Defaults.error and then returns, without rethrowing or counting the error.
 */
package app.dispatch2

import Q4.DispatchRequest
import Q4.DispatchResponse
import Q4.Logger
import U4.ProcessedEvent
import d5.Callback

import de.daltalix.lib.iomb.measurements.common.config.ConfigData

class ConfigErrorLogger<T>(
    @JvmField val service: DispatchService<ConfigData<*, *>, ProcessedEvent, DispatchRequest, DispatchResponse>
) : Callback<Throwable> {
    override fun accept(it: Throwable) {
        Logger.Defaults.error(
            Logger.forTags(service.tag),
            it,
            "configRepo.configuration() threw an exception!",
        )
    }
}
