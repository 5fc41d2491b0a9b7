/*
 * Static helpers that append values to a StringBuilder and return its contents, plus one that
 * loads the built string in a WebView; the shown code only stores kind.
 */
package app.config;

import android.webkit.WebView;


/**
 * String and URL helpers. kind is fixed at construction.
 */
public final class Dispatcher {
    public final int kind;

    public Dispatcher(int kind) {
        this.kind = kind;
    }

    public static String appendIntAndString(StringBuilder stringBuilder, int number, String text) {
        stringBuilder.append(number);
        stringBuilder.append(text);
        return stringBuilder.toString();
    }

    public static String appendStringAndChar(StringBuilder stringBuilder, String text, char c) {
        stringBuilder.append(text);
        stringBuilder.append(c);
        return stringBuilder.toString();
    }

    public static StringBuilder newBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static void appendAndLoadUrl(StringBuilder stringBuilder, String text, WebView webView) {
        stringBuilder.append(text);
        // WebView methods such as loadUrl must be called on the thread that owns the WebView,
        // normally the main thread.
        webView.loadUrl(stringBuilder.toString());
    }
}
