/*
 * Part of the audience panel's SDK stand-in (see k1.ConnectData): the client of the panel's web view,
 * which keeps the panel's pages in that web view (WebViewClient's own behaviour).
 */
package k1;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

public class ConnectWebViewClient extends WebViewClient {

    /** container: the view that holds the web view. */
    public ConnectWebViewClient(Context context, ViewGroup container) {
    }
}
