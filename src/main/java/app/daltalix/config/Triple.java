/*
 * Immutable container for three untyped values; callers cast each one, and any may be null.
 */
package app.daltalix.config;

public final class Triple {
    public final Object first;
    public final Object second;
    public final Object third;

    public Triple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
