/*
 * Supplies popup windows for blog pages: each window request gets an unattached WebView whose
 * first navigation is handled by StoryWebClient, which reads this client's fragment and item to
 * start screens and to recognise the current story.
 */
package app.story;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import model.StoryItem;

public final class StoryChromeClient extends WebChromeClient {
    public final StoryFragment fragment;
    public final StoryItem item;

    public StoryChromeClient(final StoryFragment fragment, final StoryItem item) {

        this.fragment = fragment;
        this.item = item;
    }

    // popups get a throwaway WebView whose first navigation is routed by StoryWebClient
    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        final WebView tempWebView = new WebView(this.fragment.getActivity());
        tempWebView.setWebViewClient(new StoryWebClient(this));
        // The requesting WebView only opens the popup once the transport carries the new view and
        // the message is sent; returning true reports that a window was created.
        final WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(tempWebView);
        resultMsg.sendToTarget();
        return true;
    }

}
