/*
 * A WebViewClient that overrides nothing, so the player WebView uses the default page handling.
 */
package app.story;

import android.webkit.WebViewClient;

public final class PlayerWebViewClient extends WebViewClient
{
}
