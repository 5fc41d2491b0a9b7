/*
 * Gathers many unrelated single-method callbacks into one class, where the kind fixed at
 * construction decides only what apply does. For kind 8, apply rebuilds a result from a Bundle
 * through an i0.a_2.a_3 builder and copies only the keys the Bundle holds. Kind 7 just casts the
 * input, and any other kind returns the c of an X0.c_2. The remaining overrides return fixed
 * values, pass a call on, cast an argument, log a message or wrap image decoding errors in r0.d_2.
 */
package collection

import Q4.G
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.text.SpannableString
import com.google.firebase.concurrent.ExecutorsRegistrar
import java.io.IOException
import java.util.Objects
import java.util.concurrent.ScheduledExecutorService

class TaggedDispatcher(@JvmField val kind: Int) :
    i4.e_2.a_2,
    O3.e_2,
    d5.a_2,
    D3.d_2,
    T2.a_2,
    j0.l_2.a_2,
    q0.e_2.b_2,
    q1.j_2.e_2,
    androidx.activity.result.b_2 {

    constructor(owner: o0.b_2.a_2, value: Int, kind: Int) : this(kind)

    constructor(owner: o0.b_2.a_2, value: Any?, kind: Int) : this(kind)

    constructor(owner: o0.b_2.a_2, first: Any?, second: Any?, kind: Int) : this(kind)

    override fun a() {
    }

    override fun apply(input: Any?): Any? {
        return when (kind) {
            7 -> input as U0.l_2
            8 -> {
                val bundle = input as Bundle
                val builder = i0.a_2.a_3()
                // Text comes first: if this key is missing, the span list is never read and
                // builder.a keeps the builder's own value.
                val spannable = bundle.getCharSequence(i0.a_2.r)

                if (spannable != null) {
                    builder.a = spannable
                    val parcelList = bundle.getParcelableArrayList<Bundle>(i0.a_2.s)

                    if (parcelList != null) {
                        val spannableString = SpannableString.valueOf(spannable)
                        for (entry in parcelList) {
                            val start = entry.getInt(i0.c_2.a)
                            val end = entry.getInt(i0.c_2.b)
                            val flags = entry.getInt(i0.c_2.c)
                            // A missing type key reads as -1, which matches no branch below, so
                            // that entry adds no span; types 1 and 2 need the extra bundle and
                            // fail at !! when it is absent.
                            val type = entry.getInt(i0.c_2.d, -1)
                            val extra = entry.getBundle(i0.c_2.e)

                            when(type) {
                                1 -> {
                                    val textSpan = i0.f(
                                            Objects.requireNonNull(extra!!.getString(i0.f.c)),
                                            extra.getInt(i0.f.d))
                                    spannableString.setSpan(textSpan, start, end, flags)
                                }
                                2 -> {
                                    val emphasisSpan = i0.g_2(
                                            extra!!.getInt(i0.g_2.d),
                                            extra.getInt(i0.g_2.e),
                                            extra.getInt(i0.g_2.f))
                                    spannableString.setSpan(emphasisSpan, start, end, flags)
                                }
                                3 ->
                                    spannableString.setSpan(i0.d_2(), start, end, flags)
                            }
                        }

                        // builder.a is replaced by the string carrying the spans only when a span
                        // list exists; otherwise the char sequence set above stays.
                        builder.a = spannableString
                    }
                }

                val alignment = bundle.getSerializable(i0.a_2.t) as Layout.Alignment?

                if (alignment != null) {
                    builder.c = alignment
                }

                val lineAlignment = bundle.getSerializable(i0.a_2.u) as Layout.Alignment?

                if (lineAlignment != null) {
                    builder.d = lineAlignment
                }

                // A bitmap stored directly wins; only without one are the bytes at key w decoded,
                // and with neither key builder.b is left as it was.
                val bitmap = bundle.getParcelable<Bitmap>(i0.a_2.v)

                if (bitmap != null) {
                    builder.b = bitmap
                } else bundle.getByteArray(i0.a_2.w)?.run {
                    builder.b = BitmapFactory.decodeByteArray(this, 0, this.size)
                }

                // These two values are read only as a pair: a Bundle holding x without y sets
                // neither e nor f, and the same holds for D and C below.
                if (bundle.containsKey(i0.a_2.x) && bundle.containsKey(i0.a_2.y)) {
                    builder.e = bundle.getFloat(i0.a_2.x)
                    builder.f = bundle.getInt(i0.a_2.y)
                }

                if (bundle.containsKey(i0.a_2.z)) {
                    builder.g = bundle.getInt(i0.a_2.z)
                }

                if (bundle.containsKey(i0.a_2.A)) {
                    builder.h = bundle.getFloat(i0.a_2.A)
                }

                if (bundle.containsKey(i0.a_2.B)) {
                    builder.i = bundle.getInt(i0.a_2.B)
                }

                if (bundle.containsKey(i0.a_2.D) && bundle.containsKey(i0.a_2.C)) {
                    builder.k = bundle.getFloat(i0.a_2.D)
                    builder.j = bundle.getInt(i0.a_2.C)
                }

                if (bundle.containsKey(i0.a_2.E)) {
                    builder.l = bundle.getFloat(i0.a_2.E)
                }

                if (bundle.containsKey(i0.a_2.F)) {
                    builder.m = bundle.getFloat(i0.a_2.F)
                }

                if (bundle.containsKey(i0.a_2.G)) {
                    builder.o = bundle.getInt(i0.a_2.G)
                    builder.n = true
                }

                // This check runs after the G check, so n ends true only when key G exists and H
                // is true; with G present and H absent, o is still set but n becomes false.
                if (!bundle.getBoolean(i0.a_2.H, false)) {
                    builder.n = false
                }

                if (bundle.containsKey(i0.a_2.I)) {
                    builder.p = bundle.getInt(i0.a_2.I)
                }

                if (bundle.containsKey(i0.a_2.J)) {
                    builder.q = bundle.getFloat(i0.a_2.J)
                }

                // The result of builder.a() is what apply returns for kind 8.
                builder.a()
            }
            else -> (input as X0.c_2).c
        }
    }

    override fun b(result: Any?) {
        result as Boolean
    }

    override fun c(listener: q1.j_2.d_2, transition: q1.j_2) {
        listener.f(transition)
    }

    /**
     * A g0.t_2 from l0.c_2.a is rethrown as r0.d_2 with a message that gives both the array size
     * and the requested length, while an IOException becomes the cause of an r0.d_2.
     */
    @Throws(r0.d_2::class)
    fun decodeBitmap(length: Int, data: ByteArray): Bitmap {
        try {
            return l0.c_2.a(length, data)
        } catch (e: g0.t_2) {
            throw r0.d_2("Could not decode image data with BitmapFactory. (data.length = " + data.size
                    + ", input length = " + length + ")", e)
        } catch (e: IOException) {
            throw r0.d_2(e)
        }
    }

    override fun e(container: O3.x_2): Any {
        return ExecutorsRegistrar.c.get() as ScheduledExecutorService
    }

    override fun f(task: T2.i_2): Any {
        return -1
    }

    override fun g(context: Context): String {
        return context.applicationInfo?.let {
            when {
                // ApplicationInfo.minSdkVersion exists only from API 24, so older devices and a
                // null applicationInfo both yield an empty string.
                Build.VERSION.SDK_INT >= 24 -> it.minSdkVersion.toString()
                else -> ""
            }
        } ?: ""
    }

    override fun invoke(listener: Any?) {
        // Every event kind only requires a non-null listener.
        listener as o0.b_2
    }

    override fun run() {
        G.c("NetworkMonitor").b("Stopping network state monitor, last subscriber disposed.")
    }
}
