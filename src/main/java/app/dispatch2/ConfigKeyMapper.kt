/*
 * Maps every ConfigData.b_2 value to the constant 1 and discards the input. A single shared
 * instance serves all callers.
 */
package app.dispatch2

import d5.Mapper

import de.daltalix.lib.iomb.measurements.common.config.ConfigData

class ConfigKeyMapper<T, R> : Mapper<ConfigData.b_2, Any> {
    override fun apply(it: ConfigData.b_2): Any = 1
    companion object {
        @JvmField
        val instance = ConfigKeyMapper<Any, Any>()
    }
}
