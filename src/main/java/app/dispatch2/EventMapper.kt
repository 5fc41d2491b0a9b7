/*
 * Pairs an incoming IolEvent with configuration. It turns the config repository's b() stream into
 * a single and maps that single's value through a MultiCallbackAdapter built around the event.
 */
package app.dispatch2

import A0.Streams
import A2.MultiCallbackAdapter
import Q4.IolEvent
import Q4.DispatchRequest
import Q4.DispatchResponse
import U4.ProcessedEvent
import d5.Mapper
import m5.MappedSingle

import de.daltalix.lib.iomb.measurements.common.config.ConfigData

class EventMapper<T, R>(
    @JvmField val service: DispatchService<ConfigData<*, *>, ProcessedEvent, DispatchRequest, DispatchResponse>
) : Mapper<IolEvent, Any> {
    override fun apply(event: IolEvent): Any {
        val flow = Streams.toSingle(service.configRepository.b())
        val request = MultiCallbackAdapter(event)
        return MappedSingle(flow, request)
    }
}
