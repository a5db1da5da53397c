/*
 * Wraps one SharedPreferences file chosen at construction. Each getter asks with a fixed or given
 * default and catches ClassCastException, so a key holding another type reads as that default
 * instead of throwing. Each putter writes through apply. Reads in the process see the new value at
 * once, while the disk write happens in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file. A value stored under the same key with another type reads as the default
 * (the hidden key names are all empty, so different values share one key).
 */
public class PrefStore {
    private static final String DEFAULT_FILE = "pref_store";

    private final SharedPreferences prefs;

    public PrefStore(Context context, String name) {
        // A null or empty name falls back to the same default file that save writes to.
        prefs = context.getSharedPreferences(name == null || name.isEmpty() ? DEFAULT_FILE : name, Context.MODE_PRIVATE);
    }

    /** Stores one flag in the default file. */
    public static void save(Context context, String key, boolean value) {
        // Builds a new wrapper for each call. Context returns the same SharedPreferences instance
        // for one file name, so this is just a short path for a single write.
        new PrefStore(context, DEFAULT_FILE).putBoolean(key, value);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public String getString(String key) {
        try {
            return prefs.getString(key, "");
        } catch (ClassCastException e) {
            return "";
        }
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        try {
            return prefs.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * Behaves as getBoolean with false as the default.
     */
    public boolean readBoolean(String key) {
        try {
            return prefs.getBoolean(key, false);
        } catch (ClassCastException e) {
            return false;
        }
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        try {
            return prefs.getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        try {
            return prefs.getLong(key, 0L);
        } catch (ClassCastException e) {
            return 0L;
        }
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
