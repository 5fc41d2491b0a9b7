/*
 * Defines a source of dispatch events and the two event kinds it emits: Tracking wraps one
 * IolEvent with an auto flag, and Dispatch carries no data.
 */
package app.dispatch2

import Q4.IolEvent
import l5.Stream

interface DispatchEventSource {
    fun events(): Stream<*>

    abstract class DispatchEvent {
        class Tracking(@JvmField val iolEvent: IolEvent, @JvmField val isAutoEvent: Boolean) : DispatchEvent() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Tracking) return false

                if (iolEvent != other.iolEvent) return false
                return isAutoEvent == other.isAutoEvent
            }

            /**
             * The hash stays consistent with equals by mixing the event hash with 1 or 0 for the
             * flag. For example, an event hash of 5 with auto set gives 31*5+1 = 156.
             */
            override fun hashCode(): Int {
                var result = iolEvent.hashCode()
                result = 31 * result + if (isAutoEvent) 1 else 0
                return result
            }

            override fun toString(): String {
                return "Tracking(iolEvent=$iolEvent, isAutoEvent=$isAutoEvent)"
            }
        }

        // Every Dispatch equals every other Dispatch and hashes to 0, so instances are
        // interchangeable. Its toString always reports forcedDispatch=false.
        class Dispatch : DispatchEvent() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Dispatch) return false
                return true
            }

            override fun hashCode(): Int {
                return 0
            }

            override fun toString(): String {
                return "Dispatch(forcedDispatch=false)"
            }
        }
    }
}
