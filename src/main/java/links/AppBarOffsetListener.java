/*
 * The hook is given no offset and does nothing unless a screen overrides it.
 */
package links;

/**
 * A screen with an app bar that hears of changes to its offset; screens that need it override the
 * hook.
 */
public interface AppBarOffsetListener {
    default void onAppBarOffsetChanged() {
    }
}
