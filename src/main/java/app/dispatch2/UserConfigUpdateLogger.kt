/*
 * Logs each new params value at info level under the service tag, printing it through the %s
 * placeholder, and changes nothing else.
 */
package app.dispatch2

import app.data.DataRequest
import app.tracking2.DispatchRequest
import app.tracking2.DispatchResponse
import app.tracking2.Log
import de.daltalix.lib.iomb.measurements.common.config.ConfigData

class UserConfigUpdateLogger<ParamsT : ConfigData<*, *>, DataRequestT : DataRequest<ParamsT>,
        out RequestT : DispatchRequest, out ResponseT : DispatchResponse>(
        private val context: DispatchService<ParamsT, DataRequestT, RequestT, ResponseT>
) : d5.c<ParamsT> {

    override fun accept(t: ParamsT) {
        Log.forTag(context.tag).info("UserConfig updated to: %s", t)
    }
}
