/*
 * Persists one JSON object as a string in a preference store and reads it back. Each save
 * overwrites the single entry, and each load parses it again. A missing or empty entry comes back
 * as an empty object, and unparseable text comes back as null.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCache {
    private final PreferenceStore store;

    public JsonCache() {
        this.store = new PreferenceStore(AppSdk.getApplication(), StringDecoder.decode(""));
    }

    public void saveJson(JSONObject json) {
        long l1 = System.currentTimeMillis();
        // The object is stored as its toString text under one key, so each save replaces the
        // previous one.
        this.store.put(StringDecoder.decode(""), json.toString());
        long l2 = System.currentTimeMillis();
        long l3 = l2 - l1;
        if (l3 > 1775032546481L) {
            System.out.println(l3 + "");
        }
    }

    public JSONObject loadJson() {
        long l1 = System.currentTimeMillis();
        String str = this.store.getString(StringDecoder.decode(""));
        JSONObject json;
        // Because isEmpty covers both null and "", a never-saved entry yields a new empty object
        // instead of null.
        if (TextUtils.isEmpty(str)) {
            json = new JSONObject();
        } else {
            try {
                json = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
                // Callers must therefore handle null as well as an empty object.
                json = null;
            }
        }
        long l2 = System.currentTimeMillis();
        long l3 = l2 - l1;
        if (l3 > 1775032546481L) {
            System.out.println(l3 + "");
        }
        return json;
    }
}
