/*
 * Gate that decides whether a drained batch is sent now or held back.
 */
package app.dispatch2

import Q4.DispatchRequest
import Q4.DispatchResponse
import Q4.Logger
import U4.ProcessedEvent
import d5.Condition

import de.daltalix.lib.iomb.measurements.common.config.ConfigData

class DispatchThresholdFilter<T>(
    @JvmField val minCount: Int,
    @JvmField val forced: Boolean,
    @JvmField val service: DispatchService<ConfigData<*, *>, ProcessedEvent, DispatchRequest, DispatchResponse>,
) : Condition<List<ProcessedEvent>> {
    /**
     * An empty list never passes, even when forced; otherwise forcing passes any size. With
     * minCount 5, four unforced events are skipped and logged, four forced events go out, and five
     * go out either way.
     */
    override fun test(drainedEvents: List<ProcessedEvent>): Boolean {
        val forcedOrMinimums = forced || drainedEvents.size >= minCount
        val dispatch = drainedEvents.isNotEmpty() && forcedOrMinimums
        if (!dispatch) {
            Logger.scoped(arrayOf(service.tag), true)
                .verbose("Skipping dispatch, minimums not reached (want=%d, got=%d).", minCount, drainedEvents.size)
        }
        return dispatch
    }
}
