package app.config;

import android.webkit.WebView;


/**
 * String and URL helpers. kind is fixed at construction.
 */
public final class Dispatcher {
    public final int kind;

    public Dispatcher(int i) {
        this.kind = i;
    }

    public static String appendIntAndString(StringBuilder stringBuilder, int i, String str) {
        stringBuilder.append(i);
        stringBuilder.append(str);
        return stringBuilder.toString();
    }

    public static String appendStringAndChar(StringBuilder stringBuilder, String str, char c) {
        stringBuilder.append(str);
        stringBuilder.append(c);
        return stringBuilder.toString();
    }

    public static StringBuilder newBuilder(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static void appendAndLoadUrl(StringBuilder stringBuilder, String str, WebView webView) {
        stringBuilder.append(str);
        webView.loadUrl(stringBuilder.toString());
    }
}
