/*
 * Process-wide static state: a counter, a lock object and a ready flag, guarded by nothing here.
 */
package app.service.ipc;

public final class GlobalState {
    public static int refCount = 0;
    public static final Object LOCK = new Object();
    public static boolean ready = false;
}
