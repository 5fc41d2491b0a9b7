/*
 * Logs any Throwable it receives at error level under the dispatch service's tag, passing the
 * Throwable to the logger with a fixed message about a failed dispatch trigger; nothing else is
 * changed.
 */
package app.dispatch2

import app.data.DataRequest
import app.tracking2.DispatchRequest
import app.tracking2.DispatchResponse
import app.tracking2.Log
import de.daltalix.lib.iomb.measurements.common.config.ConfigData

class DispatchErrorLogger<ParamsT : ConfigData<*, *>, DataRequestT : DataRequest<ParamsT>,
        out RequestT : DispatchRequest, out ResponseT : DispatchResponse>(
        private val context: DispatchService<ParamsT, DataRequestT, RequestT, ResponseT>
) : d5.c<Throwable> {

    override fun accept(t: Throwable) {
        Log.forTag(context.tag).error(t, "Error during dispatch trigger!")
    }
}
