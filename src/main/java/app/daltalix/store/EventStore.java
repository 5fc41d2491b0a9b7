package app.daltalix.store;

import app.config.ConfigLog;
import app.config.SdkUtils;
import app.config.SessionTracker;
import app.config.SessionType;

import app.daltalix.config.ConfigHolder;

import app.tracking.ContextTracker;

import app.tracking2.LifecycleTracking;

import app.component.ComponentConfig;
import app.component.ComponentProvider;
import app.component.ContextComponent;

import app.inject.Factory;
import app.inject.InstanceFactory;
import app.inject.Provider;

import app.listener.ListenerHandle;
import app.listener.Subscription;
import app.listener.Unregisterable;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.lifecycle.o_2;

import com.google.android.gms.internal.measurement.A1_2;
import com.google.android.gms.internal.measurement.J1_2;
import com.google.android.gms.internal.measurement.z1_2;

import de.daltalix.lib.iomb.plugins.AutoAppLifecycleTracker;

import j$.util.Objects;

import app.lookup.Closeable;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

import app.registry.ListenerRegistry;

/**
 * Multi-purpose holder; {@code variant} selects what {@code first} and {@code second} hold
 * and which branch {@link #get()} takes.
 */
public final class EventStore implements Factory, Closeable, Unregisterable {
    /**
     * Constructors set 0, 1, 2 or 7. get() handles 3 and 4, and every other value takes the
     * default branch.
     */
    public final int variant;

    /**
     * Not final because the ConfigHolder constructor leaves it null.
     */
    public Object first;

    public final Object second;

    public EventStore(int variant, Object first, Object second) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    /**
     * Valid only when second is a ListenerRegistry and first a ListenerHandle, as the variant 7
     * constructor sets them; otherwise the casts throw.
     */
    @Override public void unregister(Subscription subscription) {
        ((ListenerRegistry) second).listeners.remove((ListenerHandle) first);
    }

    @Override
    public Object get() {
        // Each branch casts first and second, so a holder built with other types throws
        // ClassCastException here.
        switch (variant) {
            case 3:
                {
                    LifecycleTracking tracking = (LifecycleTracking) ((Provider) first).get();
                    o_2 owner = (o_2) ((Provider) second).get();
                    // The providers are queried on every call, so each call returns a new
                    // instance.
                    return new AutoAppLifecycleTracker(tracking, owner);
                }
            case 4:
                {
                    Context context = (Context) ((InstanceFactory) first).instance;
                    LifecycleTracking tracking = (LifecycleTracking) ((Provider) second).get();
                    return new ContextTracker(context, tracking);
                }
            default:
                {
                    Context context = (Context) ((InstanceFactory) first).instance;
                    Object config = ((ComponentProvider) second).get();
                    return new ContextComponent(context, (ComponentConfig) config);
                }
        }
    }

    /**
     * first is the events file and second the sending file, both under files/daltalix. The mkdirs
     * result is ignored, so a failed create only surfaces when the files are used.
     */
    public EventStore(Application application) {
        this.variant = 2;
        File directory = new File(application.getFilesDir(), "daltalix");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        this.first = new File(directory, "events.dat");
        this.second = new File(directory, "sending.dat");
    }

    /**
     * first is the byte buffer and second a DataOutputStream writing into it; it starts at 512
     * bytes and grows as needed.
     */
    public EventStore() {
        this.variant = 0;
        ByteArrayOutputStream writeHandler = new ByteArrayOutputStream(512);
        this.first = writeHandler;
        this.second = new DataOutputStream(writeHandler);
    }

    /**
     * first stays null in this variant.
     */
    public EventStore(ConfigHolder holder) {
        this.variant = 1;
        this.second = holder;
    }

    public EventStore(ListenerRegistry registry, ListenerHandle handle) {
        this.variant = 7;
        this.second = registry;
        this.first = handle;
    }

    /**
     * Reads the stored events as a JSON array. Returns an empty array when the file is 2 MB or larger,
     * the session does not allow sending, the checksum does not match or the content cannot be read.
     */
    @SuppressWarnings("resource")
    public static JSONArray readEventsFile(File finalEventsFile, SessionType type) {
        // The threshold is 2 × 1024 × 1024 = 2,097,152 bytes. A file of 2,097,151 bytes gives
        // about 1.99999 and is still read.
        if (finalEventsFile.exists() && ((double) finalEventsFile.length() / 1024 / 1024 >= 2)) {
            // An oversized file goes to deleteWithChecksum and is never parsed.
            SdkUtils.deleteWithChecksum(finalEventsFile);
            HashSet tags = ConfigLog.tags;
            boolean debug = SessionTracker.debugEnabled;
            return new JSONArray();
        }
        if (finalEventsFile.exists()) {
            SessionTracker freeItemSessionTracker = SessionTracker.forType(type);
            // Sending needs an active tracker with a non-empty identifier and a non-empty prefix.
            // The prefix comes from the tracker's own session type, not from the type argument.
            boolean send = freeItemSessionTracker != null
                && freeItemSessionTracker.isSessionActive() && freeItemSessionTracker.getIdentifier() != null && ! freeItemSessionTracker.getIdentifier().isEmpty()
                && ! SdkUtils.configPrefix(freeItemSessionTracker.getSessionType()).isEmpty();
            Objects.toString(type);
            if (!send) {
                return new JSONArray();
            }
            StringBuilder sb = new StringBuilder();
            try {
                // readLine drops line terminators, so the lines are joined without newlines before
                // the checksum check.
                BufferedReader rd = new BufferedReader(new FileReader(finalEventsFile));
                String line;
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                rd.close();
                String tracking = sb.toString();
                // An empty file skips the checksum check and yields an empty array.
                if (tracking.length() > 0) {
                    boolean valid = SdkUtils.verifyChecksum(finalEventsFile, tracking);
                    if (!valid) {
                        finalEventsFile.getName();
                        HashSet tags = ConfigLog.tags;
                        boolean debug = SessionTracker.debugEnabled;
                        // On a checksum mismatch the file goes to deleteWithChecksum and the
                        // method falls through to an empty array.
                        SdkUtils.deleteWithChecksum(finalEventsFile);
                    } else {
                        try {
                            // If the top-level value is not an array, the cast throws
                            // ClassCastException, which the Exception catch turns into an empty
                            // array.
                            return (JSONArray) new JSONTokener(tracking).nextValue();
                        } catch (JSONException e) {
                            e.toString();
                            finalEventsFile.getName();
                            e.getMessage();
                            HashSet tags = ConfigLog.tags;
                            boolean debug = SessionTracker.debugEnabled;
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                e.toString();
                finalEventsFile.getName();
                e.getMessage();
                HashSet tags = ConfigLog.tags;
                boolean debug = SessionTracker.debugEnabled;
            } catch (IOException e) {
                e.toString();
                finalEventsFile.getName();
                e.getMessage();
                HashSet tags = ConfigLog.tags;
                boolean debug = SessionTracker.debugEnabled;
            } catch (Exception e) {
                e.toString();
                finalEventsFile.getName();
                e.getMessage();
                HashSet tags = ConfigLog.tags;
                boolean debug = SessionTracker.debugEnabled;
            } catch (AssertionError e) {
                e.toString();
                finalEventsFile.getName();
                e.getMessage();
                HashSet tags = ConfigLog.tags;
                boolean debug = SessionTracker.debugEnabled;
            }
        }
        // Reached for a missing file, empty content, a checksum mismatch or any caught failure.
        return new JSONArray();
    }

    /** Looks up the value for the key held in {@code second}, using a shared cache that is reset when the content changes. */
    public Object readValue() {
        J1_2 source = (J1_2) this.first;
        String key = (String) second;
        ContentResolver contentResolver = source.a.getContentResolver();
        Uri contentUri = A1_2.a;
        String value;
        Object version;
        // The lock on A1_2.class guards the cache maps and the j object.
        synchronized (A1_2.class) {
            HashMap cache = A1_2.e;
            value = null;
            // The first call creates the cache and registers the content observer once, for the
            // URI and its descendants.
            if (cache == null) {
                A1_2.d.set(false);
                A1_2.e = new HashMap<>();
                A1_2.j = new Object();
                contentResolver.registerContentObserver(A1_2.a, true, new z1_2(null, 0));
            } else if (A1_2.d.getAndSet(false)) {
                A1_2.e.clear();
                A1_2.f.clear();
                A1_2.g.clear();
                A1_2.h.clear();
                A1_2.i.clear();
                A1_2.j = new Object();
            }
            // Read under the lock because j is replaced on every reset.
            version = A1_2.j;
            // containsKey separates a cached null from an uncached key, so a cached null returns
            // null without a query.
            if (A1_2.e.containsKey(key)) {
                String cached = (String) A1_2.e.get(key);
                if (cached != null) {
                    value = cached;
                }
                return value;
            }
            int length = A1_2.k.length;
        }
        // The query runs outside the lock, so the provider call does not block other readers.
        Cursor cursor = contentResolver.query(A1_2.a, null, null, new String[]{key}, null);
        // A null cursor caches nothing, so the next call queries again.
        if (cursor != null) {
            try {
                if (!cursor.moveToFirst()) {
                    // No row is recorded as null for this key.
                    A1_2.a(version, key, null);
                } else {
                    String string = cursor.getString(1);
                    if (string != null && string.equals(null)) {
                        string = null;
                    }
                    A1_2.a(version, key, string);
                    if (string != null) {
                        value = string;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return value;
    }
}
