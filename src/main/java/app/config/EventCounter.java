/*
 * Keeps two process-wide running totals of events the tracker could not send, reached through one
 * lazily created instance. Both counters are atomic, so tracking threads can add to them at the
 * same time.
 */
package app.config;

import android.app.Application;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the events the tracker could not send: those taken while offline, and those dropped as
 * expired or without consent.
 */
public final class EventCounter {
    private static EventCounter instance;

    public final AtomicLong offline = new AtomicLong();
    public final AtomicLong dropped = new AtomicLong();

    /**
     * Synchronized so that two first callers cannot create two instances.
     */
    public static synchronized EventCounter getInstance(Application application) {
        if (instance == null)
            instance = new EventCounter();
        return instance;
    }

    public void add(long count) {
        offline.addAndGet(count);
    }

    public void addDropped(long count) {
        dropped.addAndGet(count);
    }
}
