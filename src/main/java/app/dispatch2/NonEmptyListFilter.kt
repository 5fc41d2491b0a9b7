/*
 * Stateless predicate, reused through its single instance, that rejects empty event lists and
 * accepts all others.
 */
package app.dispatch2

import U4.ProcessedEvent
import d5.Condition

class NonEmptyListFilter<T> : Condition<List<ProcessedEvent>> {
    override fun test(it: List<ProcessedEvent>) = it.isNotEmpty()
    companion object {
        @JvmField
        val instance = NonEmptyListFilter<Any>()
    }
}
