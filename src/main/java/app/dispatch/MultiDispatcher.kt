/*
 * Bundles several unrelated callback implementations into one class whose behaviour depends on
 * which interface method is called and on the value held in data, which each method casts to the
 * type it expects. The secondary constructor picks a default data by kind. The array-based methods
 * pass application callbacks to each observer in order. d() either reads a two-column cursor into
 * a map when kind is 7 or, for any other kind, parses an overrides text file once and caches the
 * result in the static K1_2.a under a class lock. Calling a method whose cast does not match data
 * throws ClassCastException.
 */
package app.dispatch

import L.f0_2

import android.app.Application
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import android.util.Log
import android.view.View

import com.google.android.gms.internal.measurement.C1_2
import com.google.android.gms.internal.measurement.F1_2
import com.google.android.gms.internal.measurement.H1_2
import com.google.android.gms.internal.measurement.K1_2
import com.google.android.gms.internal.measurement.X1_2
import com.google.android.gms.internal.measurement.Y1_2
import com.google.android.gms.internal.measurement.Z1_2
import com.google.android.gms.internal.measurement.a2_2
import com.google.android.material.appbar.AppBarLayout

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

class MultiDispatcher(
    @JvmField val kind: Int,
    @JvmField val data: Any?,
) : O4.d_2,
    P4.n_2,
    d5.e_2,
    L.x_2,
    a2_2,
    d5.c_2 {

    /**
     * Kind 2 gets a one-element observer array and kind 11 an empty ArrayList that add and
     * getItems rely on; every other kind gets an empty HashMap.
     */
    constructor(kind: Int) : this(
        kind,
        when (kind) {
            2 -> arrayOf<P4.n_2>(R5.A_2(12))
            11 -> ArrayList<Any>()
            else -> HashMap<Any, Any?>()
        },
    )

    /**
     * Works only when data is an ArrayList, as with kind 11; any other data makes the cast throw.
     */
    fun add(item: x1.j_2) {
        (data as ArrayList<Any?>).add(item)
    }

    fun getItems(): ArrayList<*> = data as ArrayList<*>

    override fun get(): Any? = (data as O4.b_2).get()

    /**
     * Calls each observer in array order with the same application; an empty array does nothing,
     * and an exception from one observer stops the rest.
     */
    override fun a(application: Application) {
        val targets = data as Array<P4.n_2>

        for (observer in targets) {
            observer.a(application)
        }
    }

    /**
     * Overwrites field a of the object in data on every call, so only the latest value is kept.
     */
    override fun accept(o: Any?) {
        (data as c2.f).a = o
    }

    /**
     * Entries whose first component is null pass without calling the predicate; otherwise the
     * two-argument function in data decides, and it must return a Boolean or the cast throws.
     */
    override fun test(entry: Any): Boolean {
        entry as x5.e_2<*, *>
        val first = entry.a
        return if (first != null) {
            (data as J5.p_2<Any?, Any?, *>).invoke(first, entry.b) as Boolean
        } else {
            true
        }
    }

    /**
     * Same ordered fan-out as a(), for the c() callback.
     */
    override fun c(application: Application) {
        val targets = data as Array<P4.n_2>

        for (observer in targets) {
            observer.c(application)
        }
    }

    override fun b(view: View, insets: f0_2): f0_2 {
        val appBar = data as AppBarLayout
        // A bar that does not fit system windows stores null, so it ignores any insets it is
        // given.
        val newInsets = if (appBar.fitsSystemWindows) insets else null
        // Redraw flags and layout are updated only when the stored insets change, which avoids a
        // layout pass on every dispatch; the incoming insets are returned unchanged either way.
        if (appBar.g != newInsets) {
            appBar.g = newInsets
            // Drawing stays enabled only while L_3 is set and the top inset is positive; otherwise
            // setWillNotDraw(true) skips onDraw.
            appBar.setWillNotDraw(!(appBar.L_3 != null && appBar.topInset > 0))
            appBar.requestLayout()
        }
        return insets
    }

    override fun d(): Any? {
        return when (kind) {
            7 -> {
                data as F1_2
                // Queries with projection F1_2.i and no selection or sort order; column 0 is read
                // as the key and column 1 as the value, so the projection must list them in that
                // order.
                val cursor: Cursor? =
                    data.a.query(
                        data.b,
                        F1_2.i,
                        null,
                        null,
                        null,
                    )
                // A null cursor yields an empty map rather than an error.
                if (cursor == null) {
                    return Collections.emptyMap<Any?, Any?>()
                }
                try {
                    val count = cursor.getCount()
                    if (count == 0) {
                        return Collections.emptyMap<Any?, Any?>()
                    }
                    // Up to 256 rows go through r.a_2; larger results use a HashMap with capacity
                    // equal to the row count and load factor 1.0, so it holds every row without
                    // resizing. Duplicate keys keep the last row's value.
                    val map: MutableMap<String?, String?> = if (count <= 256) r.a_2(count) else HashMap(count, 1.0f)
                    while (cursor.moveToNext()) {
                        map[cursor.getString(0)] = cursor.getString(1)
                    }
                    map
                } finally {
                    // Runs on every path, including the empty-map return above.
                    cursor.close()
                }
            }
            else -> {
                data as Context
                // Locking on the K1_2 class lets concurrent callers compute the value once; later
                // calls return the cached K1_2.a without touching the file.
                synchronized(K1_2::class.java) {
                    K1_2.a ?: run {
                        val buildType = Build.TYPE
                        val tags = Build.TAGS
                        // Only eng or userdebug builds signed with dev-keys or test-keys read the
                        // file; for example, a user build with release-keys caches X1_2.a
                        // directly.
                        val result: Y1_2 = if ((buildType.equals("eng") || buildType.equals("userdebug")) &&
                            (tags.contains("dev-keys") || tags.contains("test-keys"))
                        ) {
                            val userManager = C1_2.a
                            // Before API 24 the given context is used as is; from 24 on, a context
                            // not already in device-protected storage is replaced by one that is.
                            val context =
                                if (Build.VERSION.SDK_INT < 24 || data.isDeviceProtectedStorage) data else data.createDeviceProtectedStorageContext()
                            // Disk reads and writes are allowed on this thread while the file is
                            // read; the saved policy is restored in the finally block even when
                            // parsing throws.
                            val threadPolicy = StrictMode.allowThreadDiskReads()
                            try {
                                StrictMode.allowThreadDiskWrites()
                                // A RuntimeException from getDir, or a file that does not exist,
                                // both give X1_2.a.
                                val overridesFile: Y1_2 =
                                    try {
                                        File(context.getDir("phenotype_hermetic", 0), "overrides.txt")
                                    } catch (e: RuntimeException) {
                                        Log.e("HermeticFileOverrides", "no data dir", e)
                                        null
                                    }?.let { file -> if (file.exists()) Z1_2(file) else X1_2.a } ?: X1_2.a
                                if (!overridesFile.b()) {
                                    X1_2.a
                                } else {
                                    val file = overridesFile.a() as File

                                    try {
                                        BufferedReader(InputStreamReader(FileInputStream(file))).use { reader ->
                                            val flagsByNamespace = r.g_2<String, r.g_2<String?, String?>>()
                                            // Caches decoded values by their raw form
                                            val decodedValues = HashMap<String?, String?>()
                                            while (true) {
                                                val line = reader.readLine() ?: break
                                                // Each line needs three space-separated fields:
                                                // namespace, flag name and value, and limit 3 keeps
                                                // spaces inside the value. For example, "ns
                                                // flag%20one a b" gives namespace "ns", flag "flag
                                                // one" and value "a b". Blank or shorter lines are
                                                // logged and skipped.
                                                val split = line.split(" ".toRegex(), limit = 3).toTypedArray()
                                                if (split.size != 3) {
                                                    Log.e("HermeticFileOverrides", "Invalid: $line")
                                                } else {
                                                    val namespace = String(split[0].toCharArray())
                                                    val flagName = Uri.decode(String(split[1].toCharArray()))
                                                    // A raw value already seen on an earlier line reuses
                                                    // its decoded form instead of decoding again.
                                                    var value: String? = decodedValues[split[2]]
                                                    if (value == null) {
                                                        val rawValue = String(split[2].toCharArray())
                                                        value = Uri.decode(rawValue)
                                                        // Only decoded values shorter than 1024 characters,
                                                        // or the same instance as the raw text, are cached.
                                                        if (value.length < 1024 || value === rawValue) {
                                                            decodedValues[rawValue] = value
                                                        }
                                                    }
                                                    // A namespace's inner map is created the first time
                                                    // it appears; a repeated flag name in one namespace
                                                    // keeps the last line's value.
                                                    if (!flagsByNamespace.containsKey(namespace)) {
                                                        flagsByNamespace.put(namespace, r.g_2<String?, String?>())
                                                    }
                                                    (flagsByNamespace.getOrDefault(namespace, null) as r.g_2<String?, String?>).put(flagName, value)
                                                }
                                            }
                                            Log.w(
                                                "HermeticFileOverrides",
                                                "Parsed " + file.toString() + " for Android package " + context.packageName,
                                            )
                                            Z1_2(H1_2(flagsByNamespace))
                                        }
                                    } catch (e: IOException) {
                                        // The IOException is rethrown unchecked before K1_2.a is
                                        // assigned, so a later call tries the file again.
                                        throw RuntimeException(e)
                                    }
                                }
                            } finally {
                                StrictMode.setThreadPolicy(threadPolicy)
                            }
                        } else {
                            X1_2.a
                        }
                        K1_2.a = result
                        result
                    }
                }
            }
        }
    }

    override fun e(application: Application) {
        val targets = data as Array<P4.n_2>

        for (observer in targets) {
            observer.e(application)
        }
    }

    override fun toString(): String {
        // Kind 5 builds its text from "<", the string in data and ">" through P4.a_2.d; other
        // kinds use the default Object text.
        if (kind == 5) {
            return P4.a_2.d(StringBuilder("<"), data as String, '>')
        }
        return super.toString()
    }
}
