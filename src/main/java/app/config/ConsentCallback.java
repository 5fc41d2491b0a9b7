/*
 * Holds the tracker that a consent callback works on, kept only as a plain Object reference.
 */
package app.config;

/** Applies a tracker's custom consent once its configuration has been loaded. */
public final class ConsentCallback {
    public final Object target;

    public ConsentCallback(SessionTracker target) {
        this.target = target;
    }
}
