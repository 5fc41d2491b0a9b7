/*
 * Captures an owner and a boolean so that a later run() can pass the flag to the scroll-enabled
 * method of the bottom or the top videos fragment's PlayerJsBridge, chosen by kind. Because it is
 * a Runnable, the call can be queued to run later, with owner and flag fixed when it is built.
 */
package at.orf.news.kotlin;

public final class DeferredFragmentRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final boolean flag;

    public DeferredFragmentRunnable(Object owner, boolean flag, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BottomVideosFragment.PlayerJsBridge.applyParentScrollEnabled((BottomVideosFragment.PlayerJsBridge) owner, flag);
                return;
            // Any kind other than 0 expects a TopVideosFragment.PlayerJsBridge owner, or the cast
            // throws.
            default:
                TopVideosFragment.PlayerJsBridge.runParentScrollEnabled((TopVideosFragment.PlayerJsBridge) owner, flag);
                return;
        }
    }
}
