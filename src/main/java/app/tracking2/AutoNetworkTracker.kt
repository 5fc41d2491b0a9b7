/*
 * Turns changes in the device's network state into tracking actions, which getFlow exposes. Each
 * new state is paired with the state before it. NetworkEventMapper turns that pair into ONLINE,
 * OFFLINE or CHANGED events, and NonEmptyFilter drops pairs that produce no events. The logger
 * objects report when tracking starts, each emitted action and any error.
 */
package app.tracking2

import app.dispatch2.DispatchEvent
import app.dispatch2.DispatchEvent.Action
import app.rx.withPrevious
import d5.c_2
import d5.d_2
import d5.e_2
import de.daltalix.lib.iomb.measurements.common.network.NetworkMonitor
import de.daltalix.lib.iomb.measurements.common.network.NetworkMonitor.NetworkState

class AutoNetworkTracker(scheduler: a5.i_2, networkMonitor: NetworkMonitor) : DispatchEvent {

  private object NetworkEventMapper : d_2<Pair<NetworkState?, NetworkState>, List<Action>> {
    /**
     * If there is no previous state, the result is empty. For example, connected on MOBILE
     * followed by connected on WIFI gives [CHANGED]. Connected on WIFI followed by disconnected
     * with type NONE gives only [OFFLINE], because a switch to NONE is never reported as CHANGED.
     */
    override fun apply(input: Pair<NetworkState?, NetworkState>): List<Action> {
      val oldNetworkState: NetworkState? = input.first
      val newNetworkState: NetworkState = input.second
      val events = mutableListOf<IolEvent>()
      // ONLINE or OFFLINE is added only when connectedness flips between the two states.
      if (oldNetworkState != null) {
        newNetworkState.isConnected.let { isConnected ->
          if (oldNetworkState.isConnected != isConnected) {
            when {
              isConnected -> events += NetworkStateEvent.ONLINE
              !isConnected -> events += NetworkStateEvent.OFFLINE
            }
          }
        }
      }
      oldNetworkState?.connectionType?.let { oldConnectionType ->
        if (oldConnectionType != newNetworkState.connectionType) {
          if (newNetworkState.connectionType != NetworkMonitor.ConnectionType.NONE) {
            events += NetworkStateEvent.CHANGED
          }
        }
      }
      // Connectivity events come before CHANGED, and every event is wrapped with the same false
      // flag.
      return events.map { Action.Event(it, false) }.toList()
    }
  }

  private object NonEmptyFilter : e_2<List<Action>> {
      /**
       * An empty list means the state change produced no event, so nothing is passed on.
       */
      override fun test(t: List<Action>) = t.isNotEmpty()
  }

  private object ListPassThrough : d_2<List<Action>, List<Action>> {
    override fun apply(p0: List<Action>): List<Action> {
      return p0
    }
  }

  private object TrackingStartLogger : c_2<b5.b_2> {
    override fun accept(t: b5.b_2) {
      Log2.forTags(arrayOf("AutoNetworkTracker"), true).info("Tracking network events!")
    }
  }

  private object EmittedEventLogger : c_2<Action> {
    override fun accept(t: Action) {
      Log2.forTag("AutoNetworkTracker").verbose("Emitting event: %s", t)
    }
  }

  private object TrackingErrorLogger : c_2<Throwable> {
    override fun accept(t: Throwable) {
      Log2.forTags(arrayOf("AutoNetworkTracker"), true).warn(t, "Error while tracking network events.")
    }
  }

  // Operator chain over consecutive network states: map to events, drop empty batches, log and share
  private val eventFlow: l5.r_2<Action> =
    l5.r_2(
      l5.q_2(
        l5.e_2(
          l5.d_2(
            l5.e_2(
              l5.f(
                l5.j_2(
                  l5.h_2(
                    l5.n_2(l5.z_2(networkMonitor.networkStates, scheduler).withPrevious(), NetworkEventMapper),
                    NonEmptyFilter
                  )
                ),
                TrackingStartLogger
              ),
              EmittedEventLogger, f5.a_2.c, f5.a_2.b
            ),
            ListPassThrough
          ),
          f5.a_2.c, TrackingErrorLogger, f5.a_2.b
        )
      )
    )

  /**
   * Returns the single chain built at construction, so every caller shares it.
   */
  override fun getFlow(): l5.r_2<Action> {
    return eventFlow
  }
}
