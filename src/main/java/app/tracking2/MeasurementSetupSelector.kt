/*
 * Picks the measurement of one setup out of a setup store change.
 */
package app.tracking2

import d5.d_2
import de.daltalix.lib.iomb.measurements.Measurement

class MeasurementSetupSelector(private val setup: Measurement.Setup) : d_2<Any?, Any?> {
  override fun apply(t: Any?): Any {
    val change = t as SetupStore.Change<*>
    @Suppress("UNCHECKED_CAST")
    val setups = change.current as Map<String, SetupManager.ManagedSetup>
    // A missing key throws NoSuchElementException, and a null measurement throws
    // NullPointerException.
    return setups.getValue(setup.getMeasurementKey()).measurement!!
  }
}
