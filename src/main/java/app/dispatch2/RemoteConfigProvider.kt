/*
 * Ignores the dispatch response and emits a single holding IOMBConfigData.Remote. Its flag is true
 * only when the repository's measurement type is IOMB_AT, so any other type yields Remote(false).
 */
package app.dispatch2

import Q4.DispatchRequest
import Q4.DispatchResponse
import U4.ProcessedEvent
import d5.Mapper
import m5.ValueSingle

import de.daltalix.lib.iomb.measurements.Measurement
import de.daltalix.lib.iomb.measurements.common.config.ConfigData
import de.daltalix.lib.iomb.measurements.iomb.config.IOMBConfigData

class RemoteConfigProvider<T, R>(
    @JvmField val service: DispatchService<ConfigData<*, *>, ProcessedEvent, DispatchRequest, DispatchResponse>
) : Mapper<DispatchResponse, Any> {
    override fun apply(it: DispatchResponse): Any {
        val configRepository = service.configRepository
        val remote = IOMBConfigData.Remote(configRepository.a.getType() == Measurement.Type.IOMB_AT)
        return ValueSingle(remote)
    }
}
