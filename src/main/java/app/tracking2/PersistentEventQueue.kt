/*
 * Acts as one of several objects chosen by the constructor and recorded in kind, with payload,
 * queue and extra holding different things per kind. Kinds 0 and 1 act as factories: get builds a
 * SetupManager for kind 0 and, for any other kind, a set of three trackers read from providers.
 * Kind 2 is an event queue kept in a LinkedList, rewritten to a serialized file after each change
 * and reloaded from it on construction. Kind 3 holds a b_2 and is the only kind clone accepts.
 */
package app.tracking2

import android.content.Context

import analytics.Analytics
import de.daltalix.lib.iomb.plugins.AutoAppLifecycleTracker
import de.daltalix.lib.iomb.plugins.ClearProofToken
import events.Event
import events.EventComparator
import inject.ContextSupplier
import inject.Factory
import inject.ProviderSupplier
import app.dispatch2.DispatchEvent

import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.ArrayList
import java.util.LinkedList
import java.util.NoSuchElementException

class PersistentEventQueue : Factory<Any>, Cloneable {
    /**
     * Selects behaviour: 0 and 1 are provider-backed factories, 2 the file-backed queue, 3 the b_2
     * holder.
     */
    val kind: Int
    var payload: Any?
    var queue: Any?
    val extra: Any?

    fun enqueue(entry: Event) {
        // Every queue method locks on the list itself so they share one monitor; a null queue
        // throws here.
        synchronized((queue)!!) {
            (queue as LinkedList<Event>).add(entry)
        }
    }

    /**
     * Removes and returns the head only when the queue is non-empty and either no check is given
     * or the comparator rates the head equal to optionalCheck; otherwise returns null.
     */
    fun poll(optionalCheck: Event?): Any? {
        synchronized((queue)!!) {
            if ((queue as LinkedList<Event>).size > 0 && (optionalCheck == null || (extra as EventComparator).compare((queue as LinkedList<Event>)[0] as Event, optionalCheck) == 0)) {
                return (queue as LinkedList<Event>).removeAt(0)
            }
            return null
        }
    }

    /**
     * Holds both the instance monitor and the list monitor; an empty queue throws
     * NoSuchElementException.
     */
    @Synchronized
    fun peek(): Event {
        synchronized((queue)!!) {
            if ((queue as LinkedList<Event>).size > 0) {
                return (queue as LinkedList<Event>)[0]
            }
        }
        throw NoSuchElementException()
    }

    /**
     * Precondition: the list is non-empty, since an empty list gives index -1 and removeAt throws.
     */
    fun removeLast() {
        synchronized((queue)!!) {
            (queue as LinkedList<Event>).removeAt((queue as LinkedList<Event>).size - 1)
        }
    }

    /**
     * Removes sent only when it matches the head, and saves only when something was removed; an
     * empty queue throws, while a non-matching head leaves the list and file untouched.
     */
    @Synchronized
    fun removeItem(sent: Event) {
        synchronized((queue)!!) {
            if ((queue as LinkedList<Event>).size > 0) {
                if ((poll(sent)) != null) {
                    saveToFile()
                }
            } else {
                throw NoSuchElementException()
            }
        }
    }

    /**
     * Compares the tail with item through the comparator; with no comparator or an empty queue the
     * answer is false.
     */
    fun isLast(item: Event?): Boolean {
        if (extra == null) return false
        synchronized((queue)!!) {
            if ((queue as LinkedList<Event>).size > 0) {
                return (extra as EventComparator).compare((queue as LinkedList<Event>)[(queue as LinkedList<Event>).size - 1] as Event, item) == 0
            }
            return false
        }
    }

    /**
     * Replaces a tail equal to item instead of appending a duplicate, trims from the head,
     * appends, then rewrites the whole file.
     */
    @Synchronized
    fun addBounded(item: Event) {
        synchronized((queue)!!) {
            if (isLast(item)) {
                removeLast()
            }
            val list = (queue as LinkedList<Event>)
            // Trims while size exceeds 500, so the list can reach 501: for example, 502 entries
            // drop the two oldest, then the append makes 501.
            while (list.size > 500) {
                poll(null)
            }
            enqueue(item)
            saveToFile()
        }
    }

    /**
     * Rewrites the file with one writeObject per event in list order, which the loading
     * constructor reads back until EOF; an IOException is printed and otherwise ignored, so the
     * file can differ from the list.
     */
    fun saveToFile() {
        try {
            val list = (queue as LinkedList<Event>)
            synchronized(list) {
                val output = ObjectOutputStream(FileOutputStream(payload as File?))
                try {
                    for (items in list) {
                        output.writeObject(items)
                    }
                    output.flush()
                } finally {
                    output.close()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Kind 3 with a new b_2 in both payload and queue and an empty list in extra.
     */
    constructor() {
        kind = 3
        payload = com.google.android.gms.internal.measurement.b_2("", 0L, null)
        queue = com.google.android.gms.internal.measurement.b_2("", 0L, null)
        extra = mutableListOf<com.google.android.gms.internal.measurement.b_2>()
    }

    /**
     * Kind 0: the suppliers are read only when get calls handleKind0.
     */
    constructor(contextSupplier: ContextSupplier<*>, holderProvider: ProviderSupplier<*>, analyticsProvider: ProviderSupplier<*>) {
        kind = 0
        payload = contextSupplier
        queue = holderProvider
        extra = analyticsProvider
    }

    /**
     * Kind 1: handleHigherKind reads queue, extra and payload as the lifecycle, network and
     * ClearProofToken providers.
     */
    constructor(module: PluginModule, lifecycleTrackerProvider: ProviderSupplier<*>, networkTrackerProvider: ProviderSupplier<*>, clearProofTokenProvider: ProviderSupplier<*>) {
        kind = 1
        payload = clearProofTokenProvider
        queue = lifecycleTrackerProvider
        extra = networkTrackerProvider
    }

    /**
     * Kind 3: payload keeps b while queue gets b.clone(); extra starts empty and clone fills it.
     */
    constructor(b: com.google.android.gms.internal.measurement.b_2) {
        kind = 3
        payload = b
        queue = b.clone()
        extra = mutableListOf<com.google.android.gms.internal.measurement.b_2>()
    }

    @Suppress("UNCHECKED_CAST")
    constructor(file: File, comparator: EventComparator) {
        kind = 2
        payload = null
        queue = LinkedList<Event>()
        extra = comparator
        // Initial load from File
        val list = (queue as LinkedList<Any>)
        val filename = file.absolutePath + File.separator + ".buffer.ser"
        file.mkdirs()
        val file = File(filename)
        payload = file
        // Writing the empty list gives a new file the stream header that ObjectInputStream needs
        // in order to open it.
        if (!file.exists()) {
            file.createNewFile()
            saveToFile()
        }
        if (file.exists()) {
            synchronized(list) {
                list.clear()
                var input: ObjectInputStream? = null
                try {
                    input = ObjectInputStream(FileInputStream(file))
                    // Reads until EOFException or a null object; any other exception is printed
                    // and keeps the entries read so far.
                    while (true) {
                        val item = (input.readObject() ?: break)
                        list.add(item)
                    }
                } catch (e: EOFException) {
                    // end of the stored entries
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        input?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Only kind 3 clones: the copy's constructor clones payload again into queue, and each b_2 in
     * extra is cloned into the copy's list; other kinds throw CloneNotSupportedException.
     */
    public override fun clone(): Any {
        return when (kind) {
            3 -> {
                val newInstance = payload as com.google.android.gms.internal.measurement.b_2
                val value = PersistentEventQueue(newInstance.clone())
                val list = extra
                for (obj in list as Iterable<com.google.android.gms.internal.measurement.b_2>) {
                    @Suppress("UNCHECKED_CAST")
                    (value.extra as ArrayList<Any>).add(obj.clone())
                }
                value
            }
            else -> throw CloneNotSupportedException()
        }
    }

    /**
     * Kind 0 yields a SetupManager; every other kind goes to handleHigherKind.
     */
    override fun get(): Any {
        return when (kind) {
            0 -> handleKind0()
            else -> handleHigherKind()
        }
    }

    /**
     * Constructs a new SetupManager on each call from the three suppliers.
     */
    private fun handleKind0(): SetupManager {
        val context = (payload as ContextSupplier<*>).instance as Context
        val componentHolder = (queue as ProviderSupplier<*>).get() as ComponentHolder
        val analytics = (extra as ProviderSupplier<*>).get() as Analytics
        return SetupManager(context, componentHolder, analytics)
    }

    /**
     * The casts throw ClassCastException if a provider yields another type.
     */
    private fun handleHigherKind(): Set<DispatchEvent> {
        return setOf(
                (queue as ProviderSupplier<*>).get() as AutoAppLifecycleTracker,
                (extra as ProviderSupplier<*>).get() as AutoNetworkTracker,
                (payload as ProviderSupplier<*>).get() as ClearProofToken,
        )
    }
}
