/*
 * Builds a LibraryInfoBuilder.Info when called. It combines a fixed library version string, the
 * config version from configData.a(), and the offer, hybrid and customer values of the builder's
 * setup, and the last field is always null.
 */
package app.dispatch2

import Q4.LibraryConstants

import de.daltalix.lib.iomb.measurements.Measurement
import de.daltalix.lib.iomb.measurements.common.LibraryInfoBuilder
import de.daltalix.lib.iomb.measurements.common.config.ConfigData

import java.util.concurrent.Callable

class LibraryInfoCallable(
    @JvmField val configData: ConfigData<*, *>,
    @JvmField val infoBuilder: LibraryInfoBuilder,
) : Callable<Any> {
    override fun call(): Any {
        val configData = this.configData
        val infoBuilder = this.infoBuilder
        val constant = LibraryConstants.value
        val setup: Measurement.a_2 = infoBuilder.a
        return LibraryInfoBuilder.Info(
            "1.1.0",
            configData.a().getConfigVersion_2(),
            setup.getOfferIdentifier(),
            setup.getHybridIdentifier(),
            setup.getCustomerData(),
            null,
        )
    }
}
