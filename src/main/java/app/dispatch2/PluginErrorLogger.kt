/*
 * Logs any Throwable it receives as an error under the dispatch service's tag with a fixed
 * plugin-error message.
 */
package app.dispatch2

import app.data.DataRequest
import app.tracking2.DispatchRequest
import app.tracking2.DispatchResponse
import app.tracking2.Log
import de.daltalix.lib.iomb.measurements.common.config.ConfigData

class PluginErrorLogger<ParamsT : ConfigData<*, *>, DataRequestT : DataRequest<ParamsT>,
        out RequestT : DispatchRequest, out ResponseT : DispatchResponse>(
        private val context: DispatchService<ParamsT, DataRequestT, RequestT, ResponseT>
) : d5.c<Throwable> {

    override fun accept(t: Throwable) {
        // Unlike most loggers here, it goes through forTags with a one-tag array and true, not
        // forTag.
        Log.forTags(arrayOf(context.tag), true).error(t, "Plugin emitted error.")
    }
}
