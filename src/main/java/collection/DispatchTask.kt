/*
 * Holds one class whose behaviour is picked by an integer kind and which implements many callback
 * interfaces; e and apply switch on kind, while the other overrides act the same for every kind.
 * apply turns a value into a Bundle for kind 6 and otherwise runs a SQLite query. e returns an
 * executor for kind 4 and otherwise delegates to TransportRegistrar. g names the device form
 * factor, and the companion holds small static helpers.
 */
package collection

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.Spanned
import app.ui.StringBuilderHelper
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import java.io.ByteArrayOutputStream
import java.util.concurrent.ScheduledExecutorService

/**
 * kind is fixed at construction and only changes results in e and apply.
 */
class DispatchTask(@JvmField val kind: Int) : i4.e_2.a_2, O3.e_2, D3.d_2, j0.l_2.a_2, j0.l_2.b_2, o2.m_2.a_2,
    q1.j_2.e_2, TextInputLayout.e_2 {

    /**
     * Kind 13 matches no explicit branch, so it takes the default paths of e and apply.
     */
    constructor(source: o0.b_2.a_2) : this(13)
    constructor(source: o0.b_2.a_2, value: Any?, kind: Int) : this(kind)

    // The kind argument is ignored here; this form always uses kind 9.
    constructor(source: o0.b_2.a_2, flag: Boolean, kind: Int) : this(9)

    override fun c(holder: q1.j_2.d_2, owner: q1.j_2) {
        holder.c()
    }

    /**
     * Only the cast has an effect: it fails for null or a non-o0.b_2 value, and flags is ignored.
     */
    override fun d(listener: Any?, flags: g0.l_2) {
        listener as o0.b_2
    }

    /**
     * Only kind 4 takes the executor branch; every other kind, including 9 and 13, passes the
     * container to TransportRegistrar.c.
     */
    override fun e(container: O3.x_2): Any? {
        return when (kind) {
            4 -> ExecutorsRegistrar.b.get() as ScheduledExecutorService
            else -> TransportRegistrar.c(container)
        }
    }

    /**
     * Kind 6 builds and returns a Bundle early; any other kind must pass a SQLiteDatabase and
     * falls through to the query below.
     */
    override fun apply(value: Any?): Any? {
        when (kind) {
            6 -> {
                value as i0.a_2
                var bundle = Bundle()
                var cs = value.a
                // Text is stored only when non-null, and spans are collected only when the text is
                // Spanned.
                if (cs != null) {
                    bundle.putCharSequence(i0.a_2.r, cs)
                    if (cs is Spanned) {
                        var spanList = ArrayList<Bundle>()
                        var spanned = cs as Spanned
                        // Each span class gets its own pass and a tag for i0.c_2.a: 1 for i0.f, 2
                        // for i0.g_2, and 3 for i0.d_2, which carries no extra bundle.
                        var links = spanned.getSpans(0, spanned.length, i0.f::class.java)
                        for (link in links) {
                            var bundle_link = Bundle()
                            bundle_link.putString(i0.f.c, link.a)
                            bundle_link.putInt(i0.f.d, link.b)
                            spanList.add(i0.c_2.a(spanned, link, 1, bundle_link))
                        }
                        var fg_spans = spanned.getSpans(0, spanned.length, i0.g_2::class.java)
                        for (fg_span in fg_spans) {
                            var bundle_span = Bundle()
                            bundle_span.putInt(i0.g_2.d, fg_span.a)
                            bundle_span.putInt(i0.g_2.e, fg_span.b)
                            bundle_span.putInt(i0.g_2.f, fg_span.c)
                            spanList.add(i0.c_2.a(spanned, fg_span, 2, bundle_span))
                        }
                        var span2 = spanned.getSpans(0, spanned.length, i0.d_2::class.java)
                        for (marker_span in span2) {
                            spanList.add(i0.c_2.a(spanned, marker_span, 3, null))
                        }

                        // When no spans were found, the key is left out instead of storing an
                        // empty list.
                        if (!spanList.isEmpty()) {
                            bundle.putParcelableArrayList(i0.a_2.s, spanList)
                        }
                    }
                }
                bundle.putSerializable(i0.a_2.t, value.b)
                bundle.putSerializable(i0.a_2.u, value.c)
                bundle.putFloat(i0.a_2.x, value.e)
                bundle.putInt(i0.a_2.y, value.f)
                bundle.putInt(i0.a_2.z, value.g)
                bundle.putFloat(i0.a_2.A, value.h)
                bundle.putInt(i0.a_2.B, value.i)
                bundle.putInt(i0.a_2.C, value.n)
                bundle.putFloat(i0.a_2.D, value.o)
                bundle.putFloat(i0.a_2.E, value.j)
                bundle.putFloat(i0.a_2.F, value.k)
                bundle.putBoolean(i0.a_2.H, value.l)
                bundle.putInt(i0.a_2.G, value.m)
                bundle.putInt(i0.a_2.I, value.p)
                bundle.putFloat(i0.a_2.J, value.q)
                // PNG is lossless, so a quality of 0 does not degrade the image.
                if (value.d != null) {
                    var bos = ByteArrayOutputStream()
                    var result = value.d!!.compress(Bitmap.CompressFormat.PNG, 0, bos)
                    j0.a_2.e(result)
                    bundle.putByteArray(i0.a_2.w, bos.toByteArray())
                }
                return bundle
            }
        }
        // DISTINCT over the join on context_id returns each transport context that has at least
        // one event once; contexts with no events are left out.
        return o2.m_2.x((value as SQLiteDatabase).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", arrayOf()), StringBuilderHelper(20)) as List<*>
    }

    /**
     * Checks run in order and the first match wins, so a device with both television and watch
     * features gets "tv"; automotive needs API 23, embedded needs API 26, and an empty string is
     * returned when nothing matches.
     */
    override fun g(context: Context): String {
        var new_version = Build.VERSION.SDK_INT
        if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
            return "tv"
        }
        if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
            return "watch"
        }
        if (new_version >= 23 && context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
            return "auto"
        }
        if (new_version >= 26 && context.packageManager.hasSystemFeature("android.hardware.type.embedded")) {
            return "embedded"
        }
        return ""
    }

    override fun invoke(listener: Any?) {
        // Every kind only requires a non-null listener.
        listener as o0.b_2
    }

    companion object {
        @JvmStatic
        fun throwIfNull(value: Int) {
            // Zero is treated as the null case.
            if (value == 0) {
                throw java.lang.NullPointerException()
            }
        }

        @JvmStatic
        fun combineHash(accumulated: Int, list: List<*>, factor: Int): Int {
            return (list.hashCode() + accumulated) * factor
        }

        @JvmStatic
        fun concat2(text: String, dur: String): String {
            return StringBuilder(text).append(dur).toString()
        }

        @JvmStatic
        fun concat3(text: String, dur: String, ts: String): String {
            return StringBuilder(text).append(dur).append(ts).toString()
        }

        @JvmStatic
        fun concat5(source: String, prefix: String, queue: String, suffix: String, hash: String): String {
            // Appends the parts in parameter order with no separator.
            return StringBuilder(source).append(prefix).append(queue).append(suffix).append(hash).toString()
        }
    }
}
