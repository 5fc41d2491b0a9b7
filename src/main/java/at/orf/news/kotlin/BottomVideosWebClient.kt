/*
 * Web view client for the bottom videos fragment. Once a page finishes loading, it pushes Didomi's
 * consent JavaScript into the fragment's player web view. Every link the page tries to open is
 * handed to an outside app instead.
 */
package at.orf.news.kotlin

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

import io.didomi.sdk.Didomi
import io.didomi.sdk.exceptions.DidomiNotReadyException

@Suppress("NAME_SHADOWING")
class BottomVideosWebClient(private val fragment: BottomVideosFragment) : WebViewClient() {

	override fun onPageFinished(view: WebView, url: String) {
		super.onPageFinished(view, url)
		try {
			val newsApp = fragment.newsApp
			if (newsApp.didomiEnabled) {
				Didomi.getInstance().updateSelectedLanguage("de")
				val javascriptForWebView = Didomi.getInstance().getJavaScriptForWebView()
				val playerWebview = fragment.playerWebview
				playerWebview!!.evaluateJavascript(javascriptForWebView) { }
			}
		} catch (e: DidomiNotReadyException) {
			e.printStackTrace()
		}
	}

	override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
		try {
			val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
			fragment.startActivity(browserIntent)
		} catch (ex: Exception) {
		}
		// Returning true keeps the WebView from loading the URL itself, even when no app accepted
		// the intent.
		return true
	}
}
