/*
 * Sends one dispatch request through the service's dispatcher. RequestTask performs the call,
 * RequestStep is tapped on errors and RequestCallback on success, and the whole chain runs on the
 * service scheduler.
 */
package app.dispatch2

import Q4.DispatchRequest
import Q4.DispatchResponse
import Q4.EventDispatcher
import Q4.Logger
import Q4.RequestCallback
import Q4.RequestStep
import Q4.RequestTask
import U4.ProcessedEvent
import d5.Mapper
import m5.CallableSingle
import m5.ErrorTapSingle
import m5.SuccessTapSingle

import de.daltalix.lib.iomb.measurements.common.config.ConfigData
import de.daltalix.lib.iomb.measurements.iomb.config.IOMBConfigData

class RequestDispatchPipeline<T, R>(
    @JvmField val service: DispatchService<ConfigData<*, *>, ProcessedEvent, DispatchRequest, DispatchResponse>,
    @JvmField val config: ConfigData<*, *>,
) : Mapper<DispatchRequest, Any> {
    override fun apply(request: DispatchRequest): Any {
        val d0 = request
        Logger.forTags(service.tag).verbose("Dispatching request: %s", d0)
        val dispatcher = service.dispatcher
        // The request must be an EventDispatcher.Request and the config an IOMBConfigData. Either
        // cast throws ClassCastException as soon as apply runs, before anything is sent.
        val dispatchRequest = d0 as EventDispatcher.Request
        val iombConfig = config as IOMBConfigData
        val send = CallableSingle(RequestTask(dispatcher, dispatchRequest))
        val onError = ErrorTapSingle(send, RequestStep(dispatcher, dispatchRequest))
        val callback = RequestCallback(dispatcher, dispatchRequest)
        return SuccessTapSingle(onError, callback).runOn(service.scheduler)
    }
}
