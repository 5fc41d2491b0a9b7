/*
 * Logs at debug level under the MeasurementManager tag that createMeasurement succeeded, with its
 * setup and config; the accepted value is ignored.
 */
package app.tracking2

import de.daltalix.lib.iomb.measurements.Measurement
import de.daltalix.lib.iomb.measurements.iomb.IOMBConfig
import functions.Consumer

class MeasurementSuccessLogger<T>(
        val setup: Measurement.a_2,
        val config: IOMBConfig,
) : Consumer<T> {
    override fun accept(t: T) {
        TaggedLog.forTag("MeasurementManager").debug("createMeasurement(setup=%s, config=%s) doOnSuccess.", setup, config)
    }
}
