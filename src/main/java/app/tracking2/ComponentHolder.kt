/*
 * Holds the DeviceComponentFactory given at construction so other code can read it.
 */
package app.tracking2

class ComponentHolder(val iombComponentFactory: DeviceComponentFactory)
