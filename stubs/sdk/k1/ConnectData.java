/*
 * Stand-in for the audience panel's SDK (c6, k1), which no registry serves: only what ConnectActivity
 * (com.cyvinex.s2s.connect) calls. ConnectData holds the panel link that sends the user back to the app.
 */
package k1;

import android.net.Uri;

import java.net.URI;
import java.net.URISyntaxException;

public class ConnectData {
    public final String scheme;
    public String state;
    public final String webview;
    public final String pid;
    public final String lastApp;
    public final String paneUserId;
    public final String processStateServer;
    public final String processId;
    public final String suiGenerator;
    public final String goTo;
    public final String suiTp;

    /** The link's scheme and its query parameters, under the names the panel's page URL is built with. */
    public ConnectData(Uri link) {
        scheme = link.getScheme();
        state = link.getQueryParameter("state");
        webview = link.getQueryParameter("webview");
        pid = link.getQueryParameter("pid");
        lastApp = link.getQueryParameter("lastapp");
        paneUserId = link.getQueryParameter("paneluserid");
        processStateServer = link.getQueryParameter("processstateserver");
        processId = link.getQueryParameter("processid");
        suiGenerator = link.getQueryParameter("suigenerator");
        goTo = link.getQueryParameter("goto");
        suiTp = link.getQueryParameter("suitp");
    }

    /** url with query appended to its query (characters a URI may not hold are quoted). */
    public static URI appendQuery(String url, String query) throws URISyntaxException {
        URI uri = new URI(url);
        String all = uri.getQuery() == null ? query : uri.getQuery() + "&" + query;
        return new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), all, uri.getFragment());
    }
}
