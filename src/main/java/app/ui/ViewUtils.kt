package app.ui

import R5.m0_2
import R5.w_2

import V5.q_2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.WebView
import android.widget.TextView

import at.orf.news.kotlin.MainViewModel

import com.google.gson.internal.i_2

import java.io.EOFException
import java.util.ArrayList

import l.c0_2

open class ViewUtils : i_2, q2.a_2 {
    companion object {
        @JvmStatic
        fun blendColor(
            alphaFactor: Float,
            backgroundColor: Int,
            overlayColor: Int,
        ): Int = D.d_2.d(D.d_2.f(overlayColor, Math.round(Color.alpha(overlayColor) * alphaFactor)), backgroundColor)

        @JvmStatic
        fun clamp(
            value: Float,
            minValue: Float,
            maxValue: Float,
        ): Float =
            if (value < minValue) {
                minValue
            } else if (value > maxValue) {
                maxValue
            } else {
                value
            }

        @JvmStatic
        fun clampInt(
            value: Int,
            minValue: Int,
            maxValue: Int,
        ): Int =
            if (value < minValue) {
                minValue
            } else if (value > maxValue) {
                maxValue
            } else {
                value
            }

        @JvmStatic
        fun equalsIgnoreCase(
            input: String,
            other: String,
        ): Boolean {
            val firstLength = input.length
            // The identity check comes before the length check and short-cuts identical instances.
            if (input === other) {
                return true
            }
            if (firstLength != other.length) {
                return false
            }

            for (i in 0 until firstLength) {
                val a = input[i]
                val b = other[i]
                if (a != b) {
                    // Index of the letter in the alphabet, or a value of 26 and above for non-letters
                    val folded = ((a.code or 0x20) - 97).toChar()
                    // Only ASCII letters match across case. '[' and '{' both fold to 26 and are
                    // rejected, and other characters must match exactly.
                    if (folded >= '\u001a' || folded != ((b.code or 0x20) - 97).toChar()) {
                        return false
                    }
                }
            }
            return true
        }

        @JvmStatic
        fun modulateAlpha(
            color: Int,
            alpha: Int,
        ): Int = D.d_2.f(color, (Color.alpha(color) * alpha) / 255)

        @JvmStatic
        fun resolveColor(
            context: Context,
            attribute: Int,
            defaultColor: Int,
        ): Int {
            val value = r3.b_2.a(context, attribute)
            // A non-zero resource id takes precedence over the raw data. An unresolved attribute
            // gives defaultColor.
            return if (value != null) value.resourceId.takeIf { it != 0 }?.let { B.a_2.b(context, it) } ?: value.data else null
                ?: defaultColor
        }

        @JvmStatic
        fun isColorDark(color: Int): Boolean = color != 0 && D.d_2.c(color) > 0.5

        @JvmStatic
        fun hasRequestBody(method: String): Boolean = !method.equals("GET") && !method.equals("HEAD")

        @JvmStatic
        fun applyHintText(
            editorInfo: EditorInfo,
            inputConnection: InputConnection?,
            textView: TextView,
        ) {
            // Keeps an existing hint and needs a connection. Otherwise it stops at the first c0_2
            // ancestor, or at the first parent that is not a View.
            if (inputConnection != null && editorInfo.hintText == null) {
                var v: ViewParent? = textView.parent
                while (v is View) {
                    if (v is c0_2) {
                        editorInfo.hintText = v.a()
                        return
                    }
                    v = v.parent
                }
            }
        }

        @JvmStatic
        fun getOrReplace(viewModel: MainViewModel): w_2 =
            (viewModel.getTag("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY") as w_2?)
                ?: viewModel
                    .setTagIfAbsent(
                        "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY",
                        androidx.lifecycle.c_2(A5.f.b_2.a_2.d(m0_2(null), q_2.a.R())),
                    ) as w_2

        /**
         * Returns true if the first 16 code points of this buffer contain no control characters other than whitespace.
         */
        @JvmStatic
        fun n6.d_2.isProbablyUtf8(): Boolean {
            try {
                val prefix = n6.d_2()
                val byteCount = this.b
                // Reads at most 64 bytes into a separate buffer and inspects up to 16 code points.
                v(prefix, 0L, if (byteCount > 64L) 64L else byteCount)
                for (i in 0 until 16) {
                    if (prefix.x()) {
                        break
                    }
                    val codePoint = prefix.S()
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false
                    }
                }
                return true
            } catch (e: EOFException) {
                return false
            }
        }

        /**
         * Returns s with its ASCII uppercase letters converted to lowercase. All other characters are unchanged.
         */
        @JvmStatic
        fun String.toAsciiLowerCase(): String {
            // Search for an uppercase character. If we don't find one, return s.
            for (i in indices) {
                val c = get(i)
                if (c !in 'A'..'Z') continue

                // Copies only once an uppercase letter is found. Otherwise the same instance is
                // returned. For example, "AbC" becomes "abc" and 'Ä' is unchanged.
                val result = toCharArray()
                var index = i
                result[index++] = c + ('a' - 'A')
                while (index < result.size) {
                    val c2 = result[index]
                    if (c2 in 'A'..'Z') {
                        result[index] = c2 + ('a' - 'A')
                    }
                    index++
                }

                return String(result)
            }

            return this
        }

        /**
         * Returns s with its ASCII lowercase letters converted to uppercase. All other characters are unchanged.
         */
        @JvmStatic
        fun String.toAsciiUpperCase(): String {
            // Search for a lowercase character. If we don't find one, return s.
            for (i in indices) {
                val c = get(i)
                if (c !in 'a'..'z') continue

                // Copies only once a lowercase letter is found. Otherwise the same instance is
                // returned.
                val result = toCharArray()
                var index = i
                result[index++] = c + ('A' - 'a')
                while (index < result.size) {
                    val c2 = result[index]
                    if (c2 in 'a'..'z') {
                        result[index] = c2 + ('A' - 'a')
                    }
                    index++
                }

                return String(result)
            }

            return this
        }

        @JvmStatic
        fun getThemeColor(
            attribute: Int,
            view: View,
        ): Int {
            val context = view.context
            val typedValue = r3.b_2.c(view.context, view.javaClass.canonicalName, attribute)
            return if (typedValue.resourceId != 0) B.a_2.b(context, typedValue.resourceId) else typedValue.data
        }

        @JvmStatic
        fun destroyWebView(webView: WebView?) {
            if (webView != null) {
                try {
                    (webView.parent as ViewGroup).removeView(webView)
                    // The scripts run before about:blank replaces the page, so the page still
                    // receives the event and pauses its media.
                    webView.loadUrl("javascript: window.dispatchEvent(new CustomEvent('didDisappear'));")
                    webView.loadUrl("javascript: var audios = document.getElementsByTagName('audio'); i = audios.length; while (i--) { audios[i].pause(); }")
                    webView.loadUrl("javascript: var videos = document.getElementsByTagName('video'); i = videos.length; while (i--) { videos[i].pause(); }")
                    webView.clearHistory()
                    webView.loadUrl("about:blank")
                    webView.onPause()
                    webView.removeAllViews()
                    webView.destroyDrawingCache()
                    // Destroy comes last, after the view has left the hierarchy.
                    webView.destroy()
                } catch (ignored: Exception) {
                }
            }
        }
    }

    override fun b(): Long = System.currentTimeMillis()

    fun measureChild(
        child: v3.l_2,
        first: Float,
        second: Float,
    ) {
        throw NullPointerException()
    }

    /**
     * Returns a new empty list on every call.
     */
    override fun i(): Any = ArrayList<Any?>()
}
