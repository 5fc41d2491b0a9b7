/*
 * Given a Boolean flag and the current params, works out how many events make a batch, then
 * empties the dispatch service's shared event queue into a list. It wraps that list in nested
 * objects built with StoryPackage, DrainedLogger, DrainErrorLogger, DispatchThresholdFilter and
 * EventCounter, all sharing the service context. The queue is emptied while apply runs, before the
 * returned object is used.
 */
package app.dispatch2

import app.config.EventCounter
import app.data.DataRequest
import app.tracking2.DispatchRequest
import app.tracking2.DispatchResponse
import de.daltalix.lib.iomb.measurements.common.config.ConfigData
import de.daltalix.lib.iomb.measurements.common.processor.StandardProcessedEvent
import java.util.ArrayList
import java.util.concurrent.ConcurrentLinkedQueue

class EventBatchDispatcher<ParamsT : ConfigData<*, *>, DataRequestT : DataRequest<ParamsT>, out RequestT : DispatchRequest, out ResponseT : DispatchResponse>(
        private val context: DispatchService<ParamsT, DataRequestT, RequestT, ResponseT>
) : d5.d<x5.e<Boolean, ParamsT>, j5.g<*>> {

    override fun apply(flagAndParams: x5.e<Boolean, ParamsT>): j5.g<*> {
        val releaseFlag = flagAndParams.a
        val params = flagAndParams.b

        val batchSize = with(context) {
            // When the flag is true the batch size is 1, whatever the audit state or config.
            if (releaseFlag) {
                1
            } else {
                auditProvider.let {
                    if (it == null) {
                        // without audit state the default batch size applies
                        params.a().configuration
                        50
                    } else {
                        val token = it.currentAuditId()
                        // A null or empty audit id falls back to the configured batchSize.
                        if (token.isNullOrEmpty()) {
                            params.a().batchSize
                        } else {
                            // With an audit id, the cache's maxBulkEventsAuditMode is used; with
                            // no cache it falls back to batchSize again.
                            val cache = params.a().cache
                            if (cache != null) {
                                cache.maxBulkEventsAuditMode
                            } else {
                                params.a().batchSize
                            }
                        }
                    }
                }
            }
        }

        // drain every pending event from the queue
        val drained = ArrayList<StandardProcessedEvent>()
        while (true) {
            // The loop stops only when peek finds the queue empty, so events added by other
            // threads while draining are taken too; an empty queue gives an empty list.
            val queue: ConcurrentLinkedQueue<StandardProcessedEvent> = context.eventQueue.events
            if (queue.peek() == null) {
                break
            }
            drained.add(queue.poll()!!)
        }

        // The result is built around the drained list even when it is empty; the batch size and
        // flag go to DispatchThresholdFilter, and params go to EventCounter with false.
        return j5.g(
                j5.d(
                        j5.b(
                                m5.b(
                                        m5.d(
                                                m5.c(m5.h(drained), StoryPackage(context)),
                                                DrainedLogger(context)
                                        ),
                                        DrainErrorLogger(context)
                                ),
                                DispatchThresholdFilter(batchSize, releaseFlag, context)
                        ),
                        EventCounter(context, params, false)
                )
        )
    }
}
