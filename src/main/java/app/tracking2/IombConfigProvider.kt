/*
 * Answers every config request with the IOMBConfig given at construction and ignores the request
 * itself.
 */
package app.tracking2

import de.daltalix.lib.iomb.measurements.iomb.IOMBConfig

class IombConfigProvider(private val config: IOMBConfig) : (ConfigRequest) -> IOMBConfig {
  override fun invoke(p1: ConfigRequest) = config
}
