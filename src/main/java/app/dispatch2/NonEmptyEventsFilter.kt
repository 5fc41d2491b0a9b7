/*
 * Stateless predicate shared through one instance. An empty list gives false, and a list with at
 * least one event gives true.
 */
package app.dispatch2

import U4.ProcessedEvent
import d5.Condition

/**
 * Passes only non-empty event lists.
 */
class NonEmptyEventsFilter<T> : Condition<List<ProcessedEvent>> {
    override fun test(it: List<ProcessedEvent>) = it.isNotEmpty()
    companion object {
        @JvmField
        val instance = NonEmptyEventsFilter<Any>()
    }
}
