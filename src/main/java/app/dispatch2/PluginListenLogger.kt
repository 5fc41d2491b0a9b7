/*
 * Each time it accepts a value, logs at debug level under the service tag that the plugin given at
 * construction is being listened to; the accepted value itself is ignored.
 */
package app.dispatch2

import app.data.DataRequest
import app.tracking2.DispatchRequest
import app.tracking2.DispatchResponse
import app.tracking2.Log
import de.daltalix.lib.iomb.measurements.common.config.ConfigData

class PluginListenLogger<ParamsT : ConfigData<*, *>, DataRequestT : DataRequest<ParamsT>, out RequestT : DispatchRequest, out ResponseT : DispatchResponse>(
        private val context: DispatchService<ParamsT, DataRequestT, RequestT, ResponseT>,
        private val plugin: DispatchEvent
) : d5.c<b5.b> {

    override fun accept(disposable: b5.b) {
        Log.forTag(context.tag).debug("Listening to plugin %s", plugin)
    }
}
