/*
 * Logs a failed createMeasurement call at error level under the MeasurementManager tag, with the
 * setup and config given at construction.
 */
package app.tracking2

import de.daltalix.lib.iomb.measurements.Measurement
import de.daltalix.lib.iomb.measurements.iomb.IOMBConfig
import functions.Consumer

class MeasurementErrorLogger<T>(
        val setup: Measurement.a_2,
        val config: IOMBConfig,
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        TaggedLog.forTag("MeasurementManager").error(t, "createMeasurement(setup=%s, config=%s) failed.", setup, config)
    }
}
