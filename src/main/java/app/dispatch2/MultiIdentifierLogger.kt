/*
 * Logs each MultiIdentifier it receives at debug level under the dispatch service's tag, filling
 * the %s placeholder with the identifier, and has no other effect.
 */
package app.dispatch2

import app.data.DataRequest
import app.tracking2.DispatchRequest
import app.tracking2.DispatchResponse
import app.tracking2.Log
import app.tracking2.MultiIdentifier
import de.daltalix.lib.iomb.measurements.common.config.ConfigData

class MultiIdentifierLogger<ParamsT : ConfigData<*, *>, DataRequestT : DataRequest<ParamsT>,
        out RequestT : DispatchRequest, out ResponseT : DispatchResponse>(
        private val context: DispatchService<ParamsT, DataRequestT, RequestT, ResponseT>
) : d5.c<MultiIdentifier> {

    override fun accept(t: MultiIdentifier) {
        Log.forTag(context.tag).debug("MultiIdentifier warmedup: %s", t)
    }
}
