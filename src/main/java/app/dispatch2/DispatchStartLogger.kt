/*
 * Subscribe-time hook for a dispatch attempt. When the chain hands over its SubscriptionHandle, it
 * logs a verbose start line in a scoped logger under the service tag and does nothing else.
 */
package app.dispatch2

import Q4.DispatchRequest
import Q4.DispatchResponse
import Q4.Logger
import U4.ProcessedEvent
import b5.SubscriptionHandle
import d5.Callback

import de.daltalix.lib.iomb.measurements.common.config.ConfigData

class DispatchStartLogger<T>(
    @JvmField val service: DispatchService<ConfigData<*, *>, ProcessedEvent, DispatchRequest, DispatchResponse>
) : Callback<SubscriptionHandle> {
    override fun accept(it: SubscriptionHandle) {
        Logger.scoped(arrayOf(service.tag), true).verbose("Attempting dispatch.")
    }
}
