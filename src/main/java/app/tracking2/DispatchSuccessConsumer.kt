/*
 * Logs a successful dispatch of a request and ignores the response value itself.
 */
package app.tracking2

import d5.c_2

class DispatchSuccessConsumer<T>(private val dispatcher: EventDispatcher, private val event: EventDispatcher.Request) : c_2<T> {
  override fun accept(response: T) {
    Log2.forTag(dispatcher.logTag).verbose("Dispatch successful for %s", event)
  }
}
