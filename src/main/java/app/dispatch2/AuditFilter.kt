/*
 * Decides whether a config-and-event pair goes on to be measured, using the service's audit mode
 * provider. When the service has no provider, every pair passes.
 */
package app.dispatch2

import Q4.IolEvent
import Q4.Logger
import Q4.DispatchRequest
import Q4.DispatchResponse
import U4.ProcessedEvent
import d5.Condition

import de.daltalix.lib.iomb.measurements.common.config.ConfigData

/**
 * Filters out events that should not be measured based on the current audit mode status.
 */
class AuditFilter<T>(
    @JvmField val service: DispatchService<ConfigData<*, *>, ProcessedEvent, DispatchRequest, DispatchResponse>
) : Condition<Pair<ConfigData<*, *>, IolEvent>> {
    /**
     * Audit mode counts as on when current() returns non-null. With audit on, only
     * configData.a(event) decides; with audit off, only configData.c(event) decides.
     */
    override fun test(it: Pair<ConfigData<*, *>, IolEvent>): Boolean {
        val auditModeProvider = service.auditModeProvider
        if (auditModeProvider != null) {
            val isAuditModeEnabled = auditModeProvider.current() != null
            val tag = service.tag
            val configData = it.first
            val event = it.second
            if (isAuditModeEnabled && configData.a(event)) {
                Logger.forTags(tag).debug("AuditMode is active and isMeasuredAudit is true for %s", event)
            } else {
                // Reached when audit is off, or when audit is on and a rejected the event. So
                // audit on here always returns false, while audit off with c true passes.
                if (isAuditModeEnabled || !configData.c(event)) {
                    Logger.forTags(tag).debug("Event is not measured due to configuration (isAuditMode = %s): %s", isAuditModeEnabled, event)
                    return false
                }
                Logger.forTags(tag).debug("AuditMode is disabled and isMeasuredRegular is true for %s", event)
            }
        }
        return true
    }
}
