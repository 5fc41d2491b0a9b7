/*
 * Logs each IolEvent it receives at debug level as a submission under the service tag, and changes
 * nothing else.
 */
package app.dispatch2

import app.data.DataRequest
import app.tracking2.DispatchRequest
import app.tracking2.DispatchResponse
import app.tracking2.IolEvent
import app.tracking2.Log
import de.daltalix.lib.iomb.measurements.common.config.ConfigData

class SubmissionLogger<ParamsT : ConfigData<*, *>, DataRequestT : DataRequest<ParamsT>,
        out RequestT : DispatchRequest, out ResponseT : DispatchResponse>(
        private val context: DispatchService<ParamsT, DataRequestT, RequestT, ResponseT>
) : d5.c<IolEvent> {

    override fun accept(t: IolEvent) {
        Log.forTag(context.tag).debug("Processing submission: %s", t)
    }
}
