/*
 * Turns a config-and-event pair into a single of processed events for storage. It wraps the
 * service's processor in a chain: the task runs on processor.b, then passes through filter, map
 * and flat-map steps. After that come success and error taps, and an empty list acts as both
 * default and fallback.
 */
package app.dispatch2

import Q4.IolEvent
import Q4.DispatchRequest
import Q4.DispatchResponse
import U4.ProcessedEvent
import V4.ProcessorCallback
import V4.ProcessorConfigStep
import V4.ProcessorEventCallback
import V4.ProcessorEventStep
import V4.ProcessorTask
import d5.Mapper
import j5.DefaultingSingle
import j5.FilteredMaybe
import j5.FlatMappedMaybe
import j5.MappedMaybe
import m5.CallableSingle
import m5.ErrorTapSingle
import m5.FallbackSingle
import m5.SuccessTapSingle
import m5.ValueSingle

import de.daltalix.lib.iomb.measurements.common.config.ConfigData
import de.daltalix.lib.iomb.measurements.iomb.config.IOMBConfigData

class ProcessingPipeline<T, R>(
    @JvmField val service: DispatchService<ConfigData<*, *>, ProcessedEvent, DispatchRequest, DispatchResponse>
) : Mapper<Pair<ConfigData<*, *>, IolEvent>, Any> {
    override fun apply(it: Pair<ConfigData<*, *>, IolEvent>): Any {
        val (config, iolEvent) = it
        val processor = service.processor
        // The config must be an IOMBConfigData. Any other ConfigData type throws
        // ClassCastException here, before any single is built.
        val data = config as IOMBConfigData
        val task = ProcessorTask(data, iolEvent)
        val processed = CallableSingle(task).runOn(processor.b)
        val filtered = FilteredMaybe(processed, ProcessorEventStep(processor, iolEvent))
        val mapped = MappedMaybe(filtered, ProcessorConfigStep(processor, data))
        val flatMapped = FlatMappedMaybe(
            mapped,
            de.daltalix.lib.iomb.measurements.iomb.processor.b_2(processor, iolEvent, data),
        )
        val empty = emptyList<Any>()
        // The same empty list serves as the default when the maybe chain yields no value.
        val defaulted = DefaultingSingle(flatMapped, ValueSingle(empty))
        val onSuccess = SuccessTapSingle(defaulted, ProcessorEventCallback(processor, iolEvent))
        val onError = ErrorTapSingle(onSuccess, ProcessorCallback(processor))
        // The success and error taps report to processor callbacks before FallbackSingle supplies
        // the empty list as the fallback.
        return FallbackSingle(onError, null, empty)
    }
}
