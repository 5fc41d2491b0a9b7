/*
 * Callable whose kind picks the release action. Kind 0 disposes a DispatchService's disposables
 * once, and any other kind calls k.a() on an a_2 target.
 */
package app.dispatch2

import java.util.concurrent.Callable

class ReleaseTask(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : Callable<Unit> {
    override fun call() {
        when (kind) {
            0 -> {
                val service = target as DispatchService<*, *, *, *>
                // Locking on the container makes the check and the dispose atomic, so a second
                // release throws IllegalStateException instead of disposing twice.
                synchronized(service.disposables) {
                    check(!service.disposables.disposed) { "release() was already called." }
                    service.disposables.dispose()
                }
            }
            else -> {
                val service = target as de.daltalix.lib.iomb.measurements.iomb.processor.a_2
                service.k.a()
            }
        }
    }
}
