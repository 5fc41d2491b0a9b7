/*
 * Logs any Throwable it receives as an error under the service tag, passing the Throwable along
 * with a fixed message about a failed UserConfig update.
 */
package app.dispatch2

import app.data.DataRequest
import app.tracking2.DispatchRequest
import app.tracking2.DispatchResponse
import app.tracking2.Log
import de.daltalix.lib.iomb.measurements.common.config.ConfigData

class UserConfigErrorLogger<ParamsT : ConfigData<*, *>, DataRequestT : DataRequest<ParamsT>,
        out RequestT : DispatchRequest, out ResponseT : DispatchResponse>(
        private val context: DispatchService<ParamsT, DataRequestT, RequestT, ResponseT>
) : d5.c<Throwable> {

    override fun accept(t: Throwable) {
        Log.forTag(context.tag).error(t, "Failed to update UserConfig.")
    }
}
