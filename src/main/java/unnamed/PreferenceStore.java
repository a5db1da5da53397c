/*
 * Thin SharedPreferences wrapper. A null or empty name selects the preference_store file, string
 * reads default to empty, int reads default to 0, and writes go through apply. Unlike PrefStore,
 * its getters do not catch ClassCastException, so reading a key stored with another type throws.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** A named SharedPreferences file of texts and counters. */
public class PreferenceStore {
    private final SharedPreferences prefs;

    public PreferenceStore(Context context, String name) {
        prefs = context.getSharedPreferences(name == null || name.isEmpty() ? "preference_store" : name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String get(String key) {
        return prefs.getString(key, "");
    }

    public String getString(String key) {
        return get(key);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
