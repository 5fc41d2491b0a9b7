/*
 * Logs the fixed message release() at info level under the service tag whenever it accepts a
 * value, which it otherwise ignores.
 */
package app.dispatch2

import app.data.DataRequest
import app.tracking2.DispatchRequest
import app.tracking2.DispatchResponse
import app.tracking2.Log
import de.daltalix.lib.iomb.measurements.common.config.ConfigData

class ReleaseLogger<ParamsT : ConfigData<*, *>, DataRequestT : DataRequest<ParamsT>, out RequestT : DispatchRequest, out ResponseT : DispatchResponse>(
        private val context: DispatchService<ParamsT, DataRequestT, RequestT, ResponseT>
) : d5.c<b5.b> {

    override fun accept(disposable: b5.b) {
        Log.forTag(context.tag).info("release()")
    }
}
