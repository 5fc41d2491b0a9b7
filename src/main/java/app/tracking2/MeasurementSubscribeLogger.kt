/*
 * Logs at verbose level under the MeasurementManager tag that createMeasurement was subscribed,
 * with its setup and config; the accepted value is ignored.
 */
package app.tracking2

import de.daltalix.lib.iomb.measurements.Measurement
import de.daltalix.lib.iomb.measurements.iomb.IOMBConfig
import functions.Consumer

class MeasurementSubscribeLogger<T>(
        val setup: Measurement.a_2,
        val config: IOMBConfig,
) : Consumer<T> {
    override fun accept(t: T) {
        TaggedLog.forTag("MeasurementManager").verbose("createMeasurement(setup=%s, config=%s) doOnSubscribe.", setup, config)
    }
}
