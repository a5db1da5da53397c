/*
 * Turns a JSON launch string into a web page start. It searches the JSON for the first http or
 * https address, takes a title from the first nested object, and starts WebViewActivity with both
 * as extras.
 */
package com.talratra.guang.adcore.core.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalritro.pipi.wallpaper.web.WebViewActivity;

import org.json.JSONObject;

import java.util.Iterator;

/** Last launch handler: a launch no other handler took opens the page address it carries in the web page. */
public class HandleDoLaunch {

    private static final String KEY_TITLE = "title";

    public static boolean launch(Context context, String launchJson) {
        if (context == null || launchJson == null) return false;
        try {
            JSONObject root = new JSONObject(launchJson);
            String url = findUrl(root);
            if (url == null) return false;
            JSONObject params = findObject(root);
            Intent intent = new Intent(context, WebViewActivity.class)
                    .putExtra(WebViewActivity.EXTRA_URL, url)
                    .putExtra(WebViewActivity.EXTRA_TITLE, params != null ? params.optString(KEY_TITLE) : "");
            // Starting an activity from a context that is not an Activity needs a new task,
            // otherwise Android throws.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Scans only the top level and returns the first object value in key iteration order; with
     * none, the title extra becomes "".
     */
    private static JSONObject findObject(JSONObject json) {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            Object value = json.opt(keys.next());
            if (value instanceof JSONObject) return (JSONObject) value;
        }
        return null;
    }

    /**
     * Works depth first: each string value is tested before recursing into an object value, so the
     * first match in key order wins. Values inside arrays are never searched.
     */
    private static String findUrl(JSONObject json) {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            Object value = json.opt(keys.next());
            if (value instanceof String && (((String) value).startsWith("http://") || ((String) value).startsWith("https://"))) {
                return (String) value;
            }
            if (value instanceof JSONObject) {
                String inner = findUrl((JSONObject) value);
                if (inner != null) return inner;
            }
        }
        return null;
    }
}
