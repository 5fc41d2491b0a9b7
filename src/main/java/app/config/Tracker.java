/*
 * Holds the shared state of the event pipeline and performs the send step. Tasks in this package
 * read and replace its fields (events, config, eventFile, the consent values, sendThread) on the
 * thread that enqueue posts to. The preferences listener and the main-thread handler feed consent
 * changes in. sendEvents filters in-memory events by age and consent, writes the batch to the
 * sending file and hands it to an UploadThread. parseConsent turns the stored consent preferences
 * into a hex string with one group per configured vendor, which EventSendTask attaches to
 * payloads.
 */
package app.config;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.PreferencesProvider;
import service.ServiceHolder;
import app.daltalix.store.EventStore;
import tasks.ConsentUpdateRunnable;

public final class Tracker {
    public final Application app;
    public final String applicationDomain;
    public final String clientId;
    /**
     * Mirrors the last setListening call. While it is false, events carry consentString and level
     * 1.
     */
    public boolean consentGranted = false;
    /**
     * readString raises this to 3, and parseConsent sets it to 2, when a preference holds a value
     * of an unexpected type.
     */
    public int consentLevel = 1;
    public String consentString = "0000000000";
    /**
     * The hex string built by parseConsent. It is null when listening is off, when the policy
     * version is below 2, or when the policy version has the wrong type.
     */
    public String consentValue = null;
    public RemoteConfig config;
    public EventStore eventFile;
    /**
     * The in-memory event queue. sendEvents replaces this array instead of changing it in place,
     * and FlushEventsTask and StartupTask merge events into it.
     */
    public JSONArray events = new JSONArray();
    public String identifier;
    /**
     * When true, events carry consentString and level 0, whatever consentGranted says.
     */
    public boolean limited = false;
    public final ServiceHolder store;
    public final SessionType settings;

    public ConsentCallback listener;

    public final ConsentListener prefsListener;
    /**
     * The latest debounced consent update posted to handler, kept so that ConsentListener can
     * cancel it.
     */
    public ConsentUpdateRunnable pendingSave;
    public boolean sendPending = false;
    /**
     * Non-null while an upload thread exists. sendEvents starts no new upload until
     * FlushEventsTask or ShutdownTask mode 1 sets it back to null.
     */
    public Thread sendThread = null;
    public final SharedPreferences prefs;
    public final Handler handler;
    /**
     * Gates sendEvents and is set by SessionTask. initialized stays true until the first
     * ScheduleTask resume clears it.
     */
    public boolean started = false;

    public boolean initialized = true;
    public int privacySetting;

    /**
     * config, eventFile and listener start out null; tasks set them later.
     */
    public Tracker(Application application, SessionType settings, String clientId, String applicationDomain, String identifier) {

        this.prefsListener = new ConsentListener(this);
        // Bound to the main looper, so debounced consent updates run on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.settings = settings;
        this.app = application;
        this.clientId = clientId;
        this.applicationDomain = applicationDomain;
        this.identifier = identifier;
        this.privacySetting = 2;
        this.store = new ServiceHolder(settings);
        this.prefs = PreferencesProvider.getPreferences(application);
    }

    /**
     * Turning listening on parses the current consent at once and then follows later changes.
     * Turning it off drops consentValue and stops following changes. parseConsent reads config, so
     * config must be set before this is called with true.
     */
    public static void setListening(Tracker tracker, boolean listening) {
        tracker.consentGranted = listening;
        ConsentListener consentListener = tracker.prefsListener;
        SharedPreferences sharedPreferences = tracker.prefs;
        if (listening) {
            tracker.parseConsent(sharedPreferences);
            sharedPreferences.registerOnSharedPreferenceChangeListener(consentListener);
            return;
        }
        tracker.consentValue = null;
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(consentListener);
    }

    /**
     * Returns an empty string when the key is absent or holds a non-string value; the second case
     * also sets consentLevel to 3.
     */
    public final String readString(SharedPreferences sharedPreferences, String key) {
        String value = "";
        try {
            value = sharedPreferences.getString(key, "");
        } catch (ClassCastException e) {
            this.consentLevel = 3;
        }
        return value;
    }

    /**
     * Converts each character to an int. A non-digit is skipped after its stack trace is printed,
     * so "1a0" gives [1, 0], and every position after it moves one place left.
     */
    public static ArrayList toDigitList(String text) {
        ArrayList digits = new ArrayList<>();
        if (text == null) {
            return digits;
        }
        for (int i = 0; i < text.length(); i++) {
            String digit = String.valueOf(text.charAt(i));
            try {
                digits.add(Integer.valueOf(digit));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return digits;
    }

    /**
     * Adds 2^(offset+i) for each entry equal to 1. For example, [1,0,1] with offset 10 gives 1024
     * + 4096 = 5120. Each entry is cast to Integer, so the list may hold only Integers.
     */
    public static double sumPowers(ArrayList bits, Integer offset) {
        int sum = 0;
        for (int i = 0; i < bits.size(); i++) {
            if (((Integer) bits.get(i)).intValue() == 1) {
                sum = (int) (((double) sum) + Math.pow(2.0d, (double) (offset.intValue() + i)));
            }
        }
        return (double) sum;
    }

    /**
     * Any index out of range, including a negative one, reads as 0, so a shorter list behaves as
     * if padded with zeros.
     */
    public static int getOrZero(ArrayList list, Integer index) {
        if (index.intValue() >= list.size() || index.intValue() < 0) {
            return 0;
        }
        return ((Integer) list.get(index.intValue())).intValue();
    }

    /**
     * The task runs on the thread returned by SessionTracker.getThread(), not on the caller's
     * thread; synchronized covers only the posting.
     */
    public final synchronized void enqueue(SafeTask task) {
        SessionTracker.getThread().post(task);
    }


    /**
     * force skips the bulk-size threshold and records a pending send when an upload is busy;
     * uploadFlag is only passed on to UploadThread. All the work happens in a queued task, so this
     * method returns before anything is sent.
     */
    public final void sendEvents(final boolean force, final boolean uploadFlag) {
        enqueue(new SafeTask() {
            @Override
            public final void doWork() {
                Tracker tracker = Tracker.this;
                SessionType settings = tracker.settings;
                if (!tracker.started) {
                    return;
                }
                if (tracker.sendThread != null) {
                    if (force) {
                        tracker.sendPending = true;
                    }
                    return;
                }
                if (tracker.events.length() == 0) {
                    tracker.sendPending = false;
                    return;
                }
                Application application = tracker.app;
                // Without force, fewer than maxBulkEvents events wait. With more than that while
                // offline, the send goes on only when the count is an exact multiple. With
                // maxBulkEvents 10 offline, 10 and 20 events pass this check and 15 waits.
                if (!force) {
                    if (tracker.events.length() < tracker.config.maxBulkEvents) {
                        return;
                    }
                    if (tracker.events.length() > tracker.config.maxBulkEvents && !NetworkUtils.isConnected(application) && tracker.events.length() % tracker.config.maxBulkEvents != 0) {
                        return;
                    }
                }
                EventCounter instance = EventCounter.getInstance(application);
                // size is taken before the age filter, so events removed for age and events
                // removed for consent both count towards addDropped.
                long size = (long) tracker.events.length();
                JSONArray recentEvents = SdkUtils.filterRecent(tracker.events, tracker.config.cacheTtl);
                tracker.events = recentEvents;

                SharedPreferences sharedPreferences = tracker.prefs;
                ArrayList vendors = tracker.config.getVendors();
                JSONArray acceptedEvents = new JSONArray();
                if (recentEvents.length() != 0) {
                    for (int i = 0; i < recentEvents.length(); i++) {
                        // Any exception for a single event, such as a consent string too short for
                        // the substring or holding non-hex characters, drops only that event, and
                        // the loop goes on.
                        try {
                            JSONObject event = recentEvents.getJSONObject(i);
                            // If the stored applies flag is not 1 (it defaults to 1 when absent),
                            // the event's consent is replaced with a fixed string and the event is
                            // kept.
                            if (sharedPreferences.getInt("IABTCF_gdprApplies", 1) == 1) {
                                if (!event.has("consent")) {
                                    acceptedEvents.put(event);
                                } else {
                                    String consent = event.getString("consent");
                                    if (!consent.isEmpty()) {
                                        int vendorIndex = vendors.indexOf(Integer.valueOf(730));
                                        // Each vendor takes four hex characters after a
                                        // two-character prefix, matching the layout parseConsent
                                        // builds; the vendor at list index 1 reads characters 6 to
                                        // 9. If vendor 730 is not configured, the event is kept.
                                        String vendorBits = vendorIndex == -1 ? null : consent.substring((vendorIndex * 4) + 2, (vendorIndex * 4) + 6);
                                        if (vendorBits != null) {
                                            int bits = Integer.parseInt(vendorBits, 16);
                                            // 1 + 128 = 129. For example, bits 0x0081 pass the
                                            // check and 0x0080 fails it.
                                            int mask = ((int) Math.pow(2.0d, 0.0d)) + ((int) Math.pow(2.0d, 7.0d));
                                            // drop the event unless bits 0 and 7 are both set for vendor 730
                                            if ((bits & mask) != mask) {
                                                continue;
                                            }
                                        }
                                        acceptedEvents.put(event);
                                    } else {
                                        acceptedEvents.put(event);
                                    }
                                }
                            } else {
                                event.put("consent", "0303FF03FF");
                                acceptedEvents.put(event);
                            }
                        } catch (JSONException e) {
                        } catch (Exception e) {
                        }
                    }
                }


                tracker.events = acceptedEvents;
                long dropped = size - ((long) acceptedEvents.length());
                if (dropped > 0L) {
                    instance.addDropped(dropped);
                }
                if (tracker.events.length() == 0) {
                    tracker.sendPending = false;
                    return;
                }
                // When offline, the filtered events stay in memory for a later send, and the
                // pending request is dropped.
                if (!NetworkUtils.isConnected(application)) {
                    tracker.sendPending = false;
                    return;
                }
                // Memory is emptied and the batch written to the sending file before upload, so
                // StartupTask mode 0 can restore it.
                JSONArray pendingEvents = tracker.events;
                tracker.events = new JSONArray();
                EventStore eventStore = tracker.eventFile;
                if (eventStore != null) {
                    RemoteConfig remoteConfig = tracker.config;
                    if (pendingEvents != null) {
                        SdkUtils.saveFile(eventStore.sendingFile, (remoteConfig != null ? SdkUtils.filterRecent(pendingEvents, remoteConfig.cacheTtl) : pendingEvents).toString());
                    }
                }
                // sendThread stays set after the upload starts, which blocks further uploads until
                // a later task clears it.
                tracker.sendThread = new Thread(new UploadThread(application, pendingEvents, settings, uploadFlag));
                tracker.sendThread.start();
            }
        });
    }

    // Builds "01" followed by four hex digits of purpose and special feature bits per configured vendor.
    public final void parseConsent(SharedPreferences sharedPreferences) {
        // With no consent string stored, nothing changes, and consentValue keeps its previous
        // value.
        if (sharedPreferences.getString("IABTCF_TCString", "").length() == 0) {
            return;
        }
        int policyVersion;
        try {
            policyVersion = sharedPreferences.getInt("IABTCF_PolicyVersion", 0);
        } catch (ClassCastException e) {
            this.consentLevel = 2;
            this.consentValue = null;
            return;
        }
        if (policyVersion < 2) {
            this.consentValue = null;
            return;
        }
        // With no configured vendors, the previous consentValue is kept.
        if (config.getVendors().size() == 0) {
            return;
        }
        ArrayList vendors = config.getVendors();
        String vendorConsents = readString(sharedPreferences, "IABTCF_VendorConsents");
        String vendorLegitimateInterests = readString(sharedPreferences, "IABTCF_VendorLegitimateInterests");
        String purposeConsents = readString(sharedPreferences, "IABTCF_PurposeConsents");
        String purposeLegitimateInterests = readString(sharedPreferences, "IABTCF_PurposeLegitimateInterests");
        String specialFeatures = readString(sharedPreferences, "IABTCF_SpecialFeaturesOptIns");
        if (vendors.size() != 0) {
            StringBuilder sb = new StringBuilder("01");
            for (Integer vendor : (ArrayList<Integer>) vendors) {
                ArrayList consents = new ArrayList<>();
                ArrayList legitimateInterests = new ArrayList<>();
                // Vendor ids are 1-based positions in the vendor strings. A vendor whose character
                // is not '1', or lies out of range, takes no purpose bits from that list.
                int consentIndex = vendor.intValue() - 1;
                if (consentIndex >= 0 && vendorConsents != null && consentIndex < vendorConsents.length() ? String.valueOf(vendorConsents.charAt(consentIndex)).equals("1") : false) {
                    consents = toDigitList(purposeConsents);
                }
                int interestIndex = vendor.intValue() - 1;
                if (interestIndex >= 0 && vendorLegitimateInterests != null && interestIndex < vendorLegitimateInterests.length() ? String.valueOf(vendorLegitimateInterests.charAt(interestIndex)).equals("1") : false) {
                    legitimateInterests = toDigitList(purposeLegitimateInterests);
                }
                // Special features apply to every vendor, whatever that vendor's own consent says.
                ArrayList features = toDigitList(specialFeatures);
                ArrayList purposes = new ArrayList<>();
                // A purpose is set when either the consent list or the legitimate-interest list
                // has a 1 at that position. Only the first ten purposes fit below the special
                // features' bits.
                int max = Math.min(10, Math.max(consents.size(), legitimateInterests.size()));
                for (int i = 0; i < max; i++) {
                    int consent = getOrZero(consents, Integer.valueOf(i));
                    int interest = getOrZero(legitimateInterests, Integer.valueOf(i));
                    purposes.add(Integer.valueOf(consent != 1 && interest != 1 ? 0 : 1));
                }
                // Purposes fill bits 0 to 9 and special features start at bit 10. For example,
                // purposes [1,1] and features [1] give 1 + 2 + 1024 = 1027, which is appended as
                // 0403.
                sb.append(String.format("%04X",
                        Long.valueOf((long) sumPowers(purposes, Integer.valueOf(0)) + (long) sumPowers(features, Integer.valueOf(10)))));
            }
            // Lowercased with Locale.ROOT so the result does not depend on the device language.
            String value = sb.toString().toLowerCase(Locale.ROOT);
            this.consentValue = value;
        }
    }

    /**
     * Restores the value the constructor sets, using the same lock as the identifier accessors.
     */
    public final void resetPrivacySetting() {
        synchronized (this) {
            this.privacySetting = 2;
        }
    }

    /**
     * Reads and writes of identifier share the tracker's lock, so a reader on another thread sees
     * a completed write.
     */
    public final void setIdentifier(String id) {
        synchronized (this) {
            this.identifier = id;
        }
    }

    public final String getIdentifier() {
        synchronized (this) {
            return this.identifier;
        }
    }

}
