/*
 * Handles an incoming link whose host is "panel.example" by parsing it into ConnectData and
 * advancing this app's entry in the JSON state, moving ShouldConnect to Connected and
 * ShouldDisconnect to Disconnected. It then acts on that entry, either calling
 * AppCache.onConnected or removing "suiId" from the "Settings" preferences. Finally it adds a
 * full-size WebView and loads a URL built from the connect data's fields. The rewritten state
 * string is what goes into the URL's state parameter, so the state step must run before the URL is
 * built.
 */
package com.cyvinex.s2s.connect;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvinex.s2s.R;

import c6.StateLookup;

import java.net.URISyntaxException;

import k1.AppCache;
import k1.ConnectData;
import k1.ConnectWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);

        Uri intentUri = getIntent().getData();
        // A missing link or any other host skips all the work below, leaving only the empty layout
        // on screen.
        boolean verifiedIntent = intentUri != null && "panel.example".equals(intentUri.getHost());

        if(verifiedIntent){
            ViewGroup view = (ViewGroup) findViewById(R.id.connectView);
            Context context = view.getContext();

            ConnectData connectData = new ConnectData(intentUri);

            // Advance a pending state transition for this app's scheme
            String state = connectData.state;
            JSONObject stateObject;
            try {
                // Text that does not parse as JSON falls back to an empty object, so the state
                // sent on later is then "{}".
                stateObject = new JSONObject(state);
            } catch (JSONException e) {
                stateObject = new JSONObject();
            }
            String scheme = connectData.scheme;

            // The key returned here is the one updated below; when it is null, only an error is
            // logged and the state stays unchanged.
            String schemeKey = StateLookup.findKey(stateObject, scheme);
            if(schemeKey == null){
                Log.e("AppLog", "Scheme " + scheme + " not found as key in apps state object.");
            }else{
                try {
                    // get returns an Object, so only a string value equal to the literal matches.
                    // For example, {"x":"ShouldConnect"} with x found becomes {"x":"Connected"},
                    // and the next block then stores the connection.
                    if (stateObject.get(schemeKey).equals("ShouldConnect")) {
                        stateObject.put(schemeKey, "Connected");
                    }else if(stateObject.get(schemeKey).equals("ShouldDisconnect")) {
                        stateObject.put(schemeKey, "Disconnected");
                    }
                }catch (JSONException e) {
                    Log.e("AppLog", "JSONException could not find " + schemeKey + " in state object." + e);
                }
            }
            // Writing the result back is what makes the state query parameter carry the advanced
            // value.
            connectData.state = stateObject.toString();

            // Act on the resulting state: store connection data or drop the cached SUI id
            String uriScheme = connectData.scheme;
            if(uriScheme == null){
                Log.e("AppLog", "Scheme of URI is null.");
            }else{
                // The lookup is repeated on the updated object, so an entry that already read
                // Connected also triggers onConnected, not only a fresh transition.
                String uriSchemeKey = StateLookup.findKey(stateObject, uriScheme);
                if(uriSchemeKey == null){
                    Log.e("AppLog", "Scheme " + uriScheme + " not found as key in apps state object.");
                }else {
                    try {
                        if (stateObject.get(uriSchemeKey).equals("Connected")) {
                            AppCache.onConnected(connectData, context);
                        }else if(stateObject.get(uriSchemeKey).equals("Disconnected")) {
                            // Disconnecting clears just the "suiId" key; apply saves without
                            // waiting for the write to finish.
                            SharedPreferences sharedPreferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.remove("suiId");
                            editor.apply();
                            Log.d("AppLog", "Successfully removed SUI object from App Cache");
                        }
                    }catch (JSONException e) {
                        Log.e("AppLog", "JSONException could not find " + uriSchemeKey + " in state object. " + e);
                    }
                }
            }

            WebView webView = new WebView(context);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT , ViewGroup.MarginLayoutParams.MATCH_PARENT);
            webView.setLayoutParams(params);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            view.addView(webView);

            // The client is set before loadUrl so that it also handles the first page.
            webView.setWebViewClient(new ConnectWebViewClient(context, view));
            // Build the web view URL from the connect data's query parameters
            String url;
            try {
                // Each call appends one parameter to the previous result, starting from the
                // webview address itself. Values are joined without encoding, and a null field
                // becomes the text "null".
                url = ConnectData.appendQuery(connectData.webview, "pid=" + connectData.pid).toString();
                url = ConnectData.appendQuery(url, "lastapp=" + connectData.lastApp).toString();
                url = ConnectData.appendQuery(url, "paneluserid=" + connectData.paneUserId).toString();
                url = ConnectData.appendQuery(url, "webview=" + connectData.webview).toString();
                url = ConnectData.appendQuery(url, "state=" + connectData.state).toString();
                url = ConnectData.appendQuery(url, "processstateserver=" + connectData.processStateServer).toString();
                url = ConnectData.appendQuery(url, "processid=" + connectData.processId).toString();
                url = ConnectData.appendQuery(url, "suigenerator=" + connectData.suiGenerator).toString();
                url = ConnectData.appendQuery(url, "goto=" + connectData.goTo).toString();
                url = ConnectData.appendQuery(url, "suitp=" + connectData.suiTp).toString();
            }catch (URISyntaxException exc){
                Log.e("AppLog", "Exception while adding query parameter in getWebViewUrl()");
                url = "";
            }
            // Only a page on the panel's own host, the link's, is loaded.
            if (intentUri.getHost().equals(Uri.parse(String.valueOf(connectData.webview)).getHost()))
                webView.loadUrl(url);
        }
    }
}
