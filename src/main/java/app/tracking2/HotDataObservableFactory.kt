/*
 * Wraps the store's subject in a HiddenObservable and a MappedObservable whose mapper,
 * ActionFunction, returns the incoming action for any input.
 */
package app.tracking2

import functions.Mapper
import observables.HiddenObservable
import observables.MappedObservable

class HotDataObservableFactory<T, R>(val store: HotData<T>) : Mapper<Any?, R> {
    override fun apply(t: Any?): R {
        @Suppress("UNCHECKED_CAST")
        val action = t as HotData.Action<T>
        @Suppress("UNCHECKED_CAST")
        return MappedObservable(HiddenObservable(store.subject), ActionFunction<T, Any?>(action)) as R
    }
}
