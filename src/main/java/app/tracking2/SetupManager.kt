/*
 * Keeps the managed setups in a SetupStore as a map keyed by string, starting from an empty map,
 * and exposes them through managed.
 */
package app.tracking2

import android.content.Context
import d5.d_2
import de.daltalix.lib.iomb.measurements.Measurement

class SetupManager(val context: Context, private val factory: ComponentHolder, scheduler: a5.i_2) {
  private val setups = SetupStore<Map<String, ManagedSetup>>(m5.h_2(emptyMap<String, ManagedSetup>()), scheduler)
  val managed = l5.n_2(setups.updates, SetupValuesMapper)

  /**
   * The measurement may be null.
   */
  data class ManagedSetup(val setup: Measurement.Setup, val measurement: ManagedMeasurement?)

  object SetupValuesMapper : d_2<Any?, Any?> {
    // Drops the keys and keeps the values in the map's iteration order.
    override fun apply(t: Any?): Any? = (t as Map<*, *>).values.toList()
  }
}
