/*
 * Turns every configuration change into a dispatch attempt. The new ConfigData only prompts a log
 * line and is otherwise ignored; service.triggerDispatch() does the rest.
 */
package app.dispatch2

import Q4.DispatchRequest
import Q4.DispatchResponse
import Q4.Logger
import U4.ProcessedEvent
import d5.Callback

import de.daltalix.lib.iomb.measurements.common.config.ConfigData

class ConfigChangeListener<T>(
    @JvmField val service: DispatchService<ConfigData<*, *>, ProcessedEvent, DispatchRequest, DispatchResponse>
) : Callback<ConfigData<*, *>> {
    override fun accept(it: ConfigData<*, *>) {
        Logger.forTags(service.tag).verbose("Configuration changed, triggering dispatch.")
        service.triggerDispatch()
    }
}
