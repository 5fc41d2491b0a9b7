/*
 * Error callback for draining. Each failure first increments the service's shared errorCount and
 * then logs it, so the logged number is the running total: going from 2 to 3 logs errorCount=3.
 */
package app.dispatch2

import Q4.DispatchRequest
import Q4.DispatchResponse
import Q4.Logger
import U4.ProcessedEvent
import d5.Callback

import de.daltalix.lib.iomb.measurements.common.config.ConfigData

class DrainErrorLogger<T>(
    @JvmField val service: DispatchService<ConfigData<*, *>, ProcessedEvent, DispatchRequest, DispatchResponse>
) : Callback<Throwable> {
    override fun accept(it: Throwable) {
        val error = it
        val errorCount = ++service.errorCount
        Logger.scoped(arrayOf(service.tag), true)
            .error(error, "Error while draining events (errorCount=%d).", errorCount)
    }
}
