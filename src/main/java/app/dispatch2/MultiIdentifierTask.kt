/*
 * Bundles three unrelated callbacks whose two untyped fields are cast differently in each entry
 * point. A caller must construct it with the types expected by the method it will invoke, since
 * any mismatch throws ClassCastException.
 */
package app.dispatch2

import Q4.Logger
import d5.Mapper
import g0.EventSource
import g0.FlagCollection
import j0.ListenerGroup
import k2.DropRecord
import n2.UploadWorker
import o0.EventCollector
import o0.EventsListener
import p2.LockGuard

import de.daltalix.lib.iomb.measurements.common.MultiIdentifierBuilder
import de.daltalix.lib.iomb.measurements.common.config.ConfigData

import java.util.HashMap

class MultiIdentifierTask(
    @JvmField val builder: Any,
    @JvmField val configData: Any,
) : Mapper<Throwable, Any>,
    LockGuard.Block<Any?>,
    ListenerGroup.IterationCallback<Any> {
    /**
     * Logs which config failed under the builder's tag, then recovers with
     * MultiIdentifierBuilder.a_2(0) instead of propagating the error.
     */
    override fun apply(it: Throwable): Any {
        val multiIdentifierBuilder = builder as MultiIdentifierBuilder
        val config = configData as ConfigData<*, *>
        Logger.forTags(multiIdentifierBuilder.f).error(it, "Failed to generate MultiIdentifier for %s", config)
        return MultiIdentifierBuilder.a_2(0)
    }

    /**
     * Hands the iteration's flags, together with the collector's event details, to one listener,
     * with configData cast as the event source.
     */
    override fun onIterationFinished(listener: Any, flags: FlagCollection) {
        val t = listener as EventsListener
        val events = EventsListener.Events(flags, (builder as EventCollector).eventDetails)
        t.onEvents(configData as EventSource, events)
    }

    /**
     * Records each region's attempt count as dropped with reason INVALID_PAYLOD. For example,
     * {"eu"=2} records 2 for "eu".
     */
    override fun execute(): Any? {
        val worker = builder as UploadWorker
        val configs = configData as HashMap<String, Int>
        val payload = DropRecord.Reason.INVALID_PAYLOD
        configs.forEach { (region, attempts) ->
            worker.metricsStore.recordDropped(attempts.toLong(), region, payload)
        }
        return null
    }
}
