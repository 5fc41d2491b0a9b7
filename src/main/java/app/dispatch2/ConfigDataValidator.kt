/*
 * Accepts a config-data value and does nothing with it, so passing one through has no effect.
 */
package app.dispatch2

import de.daltalix.lib.iomb.measurements.common.config.ConfigData

object ConfigDataValidator : d5.c<ConfigData.b<*, *>> {

    // intentionally a no-op
    override fun accept(t: ConfigData.b<*, *>) {}
}
