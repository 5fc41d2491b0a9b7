/*
 * Receives the result of a WebView script. It casts the value to String and then returns in both
 * branches of the kind switch without using the result.
 */
package at.orf.news.kotlin;

import android.webkit.ValueCallback;

public final class ScriptResultCallback implements ValueCallback {
    public final int kind;

    public ScriptResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onReceiveValue(Object o) {
        // A null passes this cast; any other value that is not a String throws ClassCastException
        // here, for every kind.
        String script = (String) o;
        switch (kind) {
            case 0:
                // BottomVideosWebClient's callback: it ignores the result.
                return;
            default:
                {
                    // The result is ignored.
                    return;
                }
        }
    }
}
