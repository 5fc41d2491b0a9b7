/*
 * Stateless helpers for views, colors and text: color blending and theme-color lookup, numeric
 * clamping, ASCII-only case handling, a text check for okio buffers, passing an input hint from an
 * ancestor view, and WebView teardown. They sit in the companion object marked @JvmStatic, so Java
 * callers reach them as static methods, and none of them keeps shared state. The two instance
 * methods return the current wall-clock time and a new empty list.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.widget.WithHint
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import com.google.android.material.resources.MaterialAttributes

import java.io.EOFException
import java.util.ArrayList

open class ViewUtils {
    companion object {
        /**
         * Scales the overlay's own alpha by alphaFactor, then composites it over the background.
         * For example, overlay alpha 200 with factor 0.5 rounds to 100, and that overlay is laid
         * over backgroundColor.
         */
        @JvmStatic
        fun blendColor(
            alphaFactor: Float,
            backgroundColor: Int,
            overlayColor: Int,
        ): Int = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlayColor, Math.round(Color.alpha(overlayColor) * alphaFactor)), backgroundColor)

        /**
         * Below minValue returns minValue, above maxValue returns maxValue; if minValue exceeds
         * maxValue the lower check wins, so clamp(5, 10, 0) returns 10.
         */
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
                    if (folded >= '\u001a' || folded != ((b.code or 0x20) - 97).toChar()) {
                        return false
                    }
                }
            }
            return true
        }

        /**
         * Scales the color's alpha by alpha/255 with integer division: alpha 128 on a color with
         * alpha 200 gives 25600 / 255 = 100.
         */
        @JvmStatic
        fun modulateAlpha(
            color: Int,
            alpha: Int,
        ): Int = ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alpha) / 255)

        /**
         * A color resource id is read through ContextCompat, an inline value (resourceId 0) uses
         * its raw data, and an attribute that does not resolve gives defaultColor.
         */
        @JvmStatic
        fun resolveColor(
            context: Context,
            attribute: Int,
            defaultColor: Int,
        ): Int {
            val value = MaterialAttributes.resolve(context, attribute)
            return if (value != null) value.resourceId.takeIf { it != 0 }?.let { ContextCompat.getColor(context, it) } ?: value.data else null
                ?: defaultColor
        }

        /**
         * True only for a nonzero color whose relative luminance is above 0.5, that is a light
         * color; 0 returns false without computing luminance.
         */
        @JvmStatic
        fun isColorDark(color: Int): Boolean = color != 0 && ColorUtils.calculateLuminance(color) > 0.5

        /**
         * The comparison is case-sensitive, so only the exact strings "GET" and "HEAD" return
         * false, and "get" returns true.
         */
        @JvmStatic
        fun hasRequestBody(method: String): Boolean = !method.equals("GET") && !method.equals("HEAD")

        @JvmStatic
        fun applyHintText(
            editorInfo: EditorInfo,
            inputConnection: InputConnection?,
            textView: TextView,
        ) {
            // Keeps an existing hint and needs a connection. Otherwise it stops at the first WithHint
            // ancestor, or at the first parent that is not a View.
            if (inputConnection != null && editorInfo.hintText == null) {
                var v: ViewParent? = textView.parent
                while (v is View) {
                    if (v is WithHint) {
                        editorInfo.hintText = v.hint
                        return
                    }
                    v = v.parent
                }
            }
        }

        /**
         * Returns true if the first 16 code points of this buffer contain no control characters other than whitespace.
         */
        @JvmStatic
        fun okio.Buffer.isProbablyUtf8(): Boolean {
            // Copies at most 64 bytes, so the receiver is not consumed; 16 code points take at
            // most 64 bytes of UTF-8. An empty buffer returns true, and a multi-byte sequence cut
            // off at the end of the prefix throws EOFException, which returns false.
            try {
                val prefix = okio.Buffer()
                val byteCount = this.size
                copyTo(prefix, 0L, if (byteCount > 64L) 64L else byteCount)
                for (i in 0 until 16) {
                    if (prefix.exhausted()) {
                        break
                    }
                    val codePoint = prefix.readUtf8CodePoint()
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

                // The copy is made only at the first uppercase letter, and the loop continues from
                // the next index because earlier characters are already known not to be uppercase.
                // A string with no uppercase letter is returned as the same instance.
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

                // Mirrors toAsciiLowerCase: a copy is made only at the first lowercase letter, and
                // otherwise the same instance is returned.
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
            // Throws NullPointerException when the attribute does not resolve, unlike
            // resolveColor, which falls back to a default.
            val typedValue = MaterialAttributes.resolve(view.context, attribute)!!
            return if (typedValue.resourceId != 0) ContextCompat.getColor(context, typedValue.resourceId) else typedValue.data
        }

        @JvmStatic
        fun destroyWebView(webView: WebView?) {
            // Removes the view from its parent, fires a didDisappear event, pauses page audio and
            // video, clears history, loads about:blank, and only then destroys it. Any exception
            // stops the remaining steps and is swallowed, and a null view does nothing.
            if (webView != null) {
                try {
                    (webView.parent as? ViewGroup)?.removeView(webView)
                    webView.loadUrl("javascript: window.dispatchEvent(new CustomEvent('didDisappear'));")
                    webView.loadUrl("javascript: var audios = document.getElementsByTagName('audio'); i = audios.length; while (i--) { audios[i].pause(); }")
                    webView.loadUrl("javascript: var videos = document.getElementsByTagName('video'); i = videos.length; while (i--) { videos[i].pause(); }")
                    webView.clearHistory()
                    webView.loadUrl("about:blank")
                    webView.onPause()
                    webView.removeAllViews()
                    webView.destroyDrawingCache()
                    webView.destroy()
                } catch (ignored: Exception) {
                }
            }
        }
    }

    /**
     * Wall-clock milliseconds, which can jump when the device clock is changed.
     */
    fun now(): Long = System.currentTimeMillis()

    fun newList(): Any = ArrayList<Any?>()
}
