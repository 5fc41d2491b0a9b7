/*
 * Logs a failed dispatch of a request together with its error.
 */
package app.tracking2

import d5.c_2

class DispatchErrorConsumer<T>(private val dispatcher: EventDispatcher, private val event: EventDispatcher.Request) : c_2<T> {
  override fun accept(throwable: T) {
    // The value is cast to Throwable, and any other type raises ClassCastException.
    Log2.forTag(dispatcher.logTag).error(throwable as Throwable, "Dispatch error for %s", event)
  }
}
