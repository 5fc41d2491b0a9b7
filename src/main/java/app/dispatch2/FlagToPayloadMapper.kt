/*
 * Pairs data freshly fetched from the service's data source with a new BulkPayload whose
 * sendLastEventFlag is set from the incoming Boolean.
 */
package app.dispatch2

import app.data.DataRequest
import app.tracking2.DispatchRequest
import app.tracking2.DispatchResponse
import de.daltalix.lib.iomb.measurements.common.config.ConfigData

class FlagToPayloadMapper<ParamsT : ConfigData<*, *>, DataRequestT : DataRequest<ParamsT>, out RequestT : DispatchRequest, out ResponseT : DispatchResponse>(
        private val context: DispatchService<ParamsT, DataRequestT, RequestT, ResponseT>
) : d5.d<x5.e<Boolean, ParamsT>, m5.i<*, *>> {

    /**
     * dataSource.fetch() runs on every apply call, so each mapping fetches anew.
     */
    override fun apply(flagAndParams: x5.e<Boolean, ParamsT>): m5.i<*, *> =
            m5.i(A0.E.a(context.dataSource.fetch()), BulkPayload().apply {
                this.sendLastEventFlag = flagAndParams.a
            })
}
