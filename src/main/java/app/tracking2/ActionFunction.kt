/*
 * Maps any input to the stored action, casting it to R.
 */
package app.tracking2

import functions.Mapper

class ActionFunction<T, R>(val action: HotData.Action<T>) : Mapper<Any?, R> {
    override fun apply(t: Any?): R {
        @Suppress("UNCHECKED_CAST")
        return action as R
    }
}
