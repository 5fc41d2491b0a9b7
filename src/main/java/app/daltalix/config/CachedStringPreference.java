/*
 * Lazily reads one string from the store's SharedPreferences and caches it; writes go through
 * apply and also replace the cached value.
 */
package app.daltalix.config;

import android.content.SharedPreferences;

import app.service.ipc.Preconditions;

public final class CachedStringPreference {
    public boolean loaded;
    public String value;
    public final PreferenceStore store;
    public final String key;

    public CachedStringPreference(PreferenceStore store, String key) {
        this.store = store;
        Preconditions.checkNotEmpty(key);
        this.key = key;
    }

    /**
     * Reads the key only on the first call and returns null if it is absent; later calls return
     * the cached value even if the preferences change elsewhere.
     */
    public final String getCachedValue() {
        if (!this.loaded) {
            this.loaded = true;
            this.value = this.store.getPreferences().getString(this.key, null);
        }
        return this.value;
    }

    public final void setCachedValue(String value) {
        SharedPreferences.Editor edit = this.store.getPreferences().edit();
        edit.putString(this.key, value);
        edit.apply();
        this.value = value;
    }
}
