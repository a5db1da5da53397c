package unnamed;

import android.view.Surface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;

/** Device facts for stats and JSON helpers used by the ad stats. */
public final class DeviceUtils2 {
    private DeviceUtils2() {
    }

    /** Copies every key of from into to (to's values for those keys are replaced). */
    public static void copyJson(JSONObject from, JSONObject to) {
        if (from == null || to == null) return;
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                to.put(key, from.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }

    /** Merges from into to. */
    public static void mergeJson(JSONObject from, JSONObject to) {
        copyJson(from, to);
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Width in the natural (portrait) orientation. */
    public static int getAdjustedWidth(int rotation, int width, int height) {
        return isSideways(rotation) ? height : width;
    }

    /** Height in the natural (portrait) orientation. */
    public static int getAdjustedHeight(int rotation, int width, int height) {
        return isSideways(rotation) ? width : height;
    }

    private static boolean isSideways(int rotation) {
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }
}
