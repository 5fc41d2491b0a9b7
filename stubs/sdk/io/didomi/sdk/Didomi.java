/*
 * Stand-in for the consent SDK (io.didomi.sdk), which no registry serves: only the members the app
 * calls. It is ready at once, its UI calls show nothing, and the JavaScript it gives a web view is
 * a fixed snippet that does nothing.
 */
package io.didomi.sdk;

import androidx.fragment.app.FragmentActivity;

import io.didomi.sdk.exceptions.DidomiNotReadyException;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;

public class Didomi {

    private static final Didomi INSTANCE = new Didomi();

    public static Didomi getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the callable at once; the real SDK waits until its initialization has finished.
     */
    public void onReady(DidomiCallable callable) throws Exception {
        callable.call();
    }

    public void setupUI(FragmentActivity activity) {
    }

    public void showPreferences(FragmentActivity activity) throws DidomiNotReadyException {
    }

    public void updateSelectedLanguage(String language) throws DidomiNotReadyException {
    }

    public String getJavaScriptForWebView() throws DidomiNotReadyException {
        return "(function(){})();";
    }
}
