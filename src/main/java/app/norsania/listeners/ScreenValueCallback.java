/*
 * WebView value callback that keeps a kind code. Every kind, whether 0, 1 or any other, reaches a
 * branch that does nothing, so each received value is dropped.
 */
package app.norsania.listeners;

import android.webkit.ValueCallback;

public final class ScreenValueCallback implements ValueCallback<String> {
    public final int kind;

    public ScreenValueCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onReceiveValue(String value) {
        switch (kind) {
            case 0:
                // do nothing
                break;

            case 1:
                // empty
                break;

            default:
                // do nothing
                break;
        }
    }
}
