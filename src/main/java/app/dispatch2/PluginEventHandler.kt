/*
 * Handles an action paired with params from a plugin. Dispatch actions trigger dispatch at once,
 * and other actions are tracked unless the audit provider's state and the sendAutoEvents config
 * say to drop them. Without an audit provider, every non-dispatch action is tracked.
 */
package app.dispatch2

import app.data.DataRequest
import app.tracking2.DispatchRequest
import app.tracking2.DispatchResponse
import app.tracking2.Log
import de.daltalix.lib.iomb.measurements.common.config.ConfigData

class PluginEventHandler<ParamsT : ConfigData<*, *>, DataRequestT : DataRequest<ParamsT>, out RequestT : DispatchRequest, out ResponseT : DispatchResponse>(
        private val context: DispatchService<ParamsT, DataRequestT, RequestT, ResponseT>
) : d5.c<x5.e<DispatchEvent.Action, ParamsT>> {

    override fun accept(pair: x5.e<DispatchEvent.Action, ParamsT>) {
        val msg = pair.a

        // A dispatch action only triggers dispatch, before the audit checks below; it is no event
        // to track.
        if (msg is DispatchEvent.Action.Dispatch) { context.triggerDispatch(); return }

        val vstore = context.auditProvider
        val tag = context.tag

        if (vstore != null) {
            val paramsConfig = pair.b
            // The defaults differ: with no sendAutoEvents config, regular events are dropped and
            // audit events are sent.
            val sendRegularEvents = paramsConfig.a().sendAutoEvents?.regular ?: false
            val sendAuditEvents = paramsConfig.a().sendAutoEvents?.audit ?: true

            // Audit mode here depends only on the audit id being non-null.
            val auditMode = (vstore.currentAuditId() != null)

            Log.forTag(tag).debug("sendAutoEvents: %s", paramsConfig.a().sendAutoEvents)

            // For example, regular=false with no audit id logs the event and drops it, while an
            // audit id with audit=true lets it be tracked.
            if (!auditMode && !sendRegularEvents) {
                Log.forTag(tag).debug("Regular AutoEvent not send: %s", msg)
                return
            } else if (auditMode && !sendAuditEvents) {
                Log.forTag(tag).debug("Audit AutoEvent not send: %s", msg)
                return
            }
        }

        Log.forTags(arrayOf(tag), true).debug("Processing new plugin event: %s", msg)
        // This is reached either with no audit provider or when the setting for the current mode
        // allows sending.
        context.track((msg as DispatchEvent.Action.Tracking).iolEvent)
    }
}
