/*
 * Builds JSON parameter objects for analytics events and sends them through dispatchEvent. When
 * the DefaultContextSource service reports isEnabled, dispatchEvent holds each event in an
 * in-memory list; otherwise it hands the event to an EventCacheStore. Events held in memory stay
 * there until flushPendingEvents(false) replays them through dispatchEvent and then flushes
 * StatCacheManager. Ad show, click and error calls skip this path and delegate to the
 * EventReporter singleton, and reportLogin goes straight to DefaultContextSource.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.statistics.cache.StatCacheManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报统一封装类
 */
public class EventReporter2 {
    private Context context;
    private EventCacheStore eventCache;
    /**
     * Created lazily by enqueuePending, so it stays null until the first event is held back; every
     * reader checks for null first.
     */
    private List<PendingEvent> pendingEvents;
    private static EventReporter2 instance;
    /**
     * A one-shot value shared by all callers: setPendingValue stores it, and the next
     * reportWithPendingTag that finds it non-empty attaches it and resets it to null.
     */
    private static volatile String pendingValue;

    private EventReporter2(Context context) {
        // Keeps only the application context, so the singleton does not hold on to the Activity or
        // Service that first requested it.
        this.context = context.getApplicationContext();
        this.eventCache = new EventCacheStore(this.context);
    }

    /**
     * Only the context passed on the very first call is used; every later call returns the same
     * instance and ignores its argument.
     */
    public static EventReporter2 getInstance(Context context) {
        if (instance == null) {
            synchronized (EventReporter2.class) {
                if (instance == null) {
                    instance = new EventReporter2(context);
                }
            }
        }
        return instance;
    }

    public static void setPendingValue(String value) {
        pendingValue = value;
    }

    /**
     * Compares the tag against three decoded constants in order and returns the first matching
     * network; any other tag, including null, yields ADN.other.
     */
    private UROIAdEnum.ADN parseAdn(String adnTag) {
        if (StringDecoder.decode("").equals(adnTag)) return UROIAdEnum.ADN.bytedance_pangle;
        if (StringDecoder.decode("").equals(adnTag)) return UROIAdEnum.ADN.gdt;
        if (StringDecoder.decode("").equals(adnTag)) return UROIAdEnum.ADN.baidu;
        return UROIAdEnum.ADN.other;
    }

    private void enqueuePending(String eventName, JSONObject params) {
        if (pendingEvents == null) pendingEvents = new ArrayList<>();
        pendingEvents.add(new PendingEvent(eventName, params));
    }

    /**
     * Wraps the name as the only parameter of a fixed event; if the put throws, the stack trace is
     * printed and nothing is dispatched.
     */
    public void reportEventName(String eventName) {
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), eventName);
            dispatchEvent(StringDecoder.decode(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ad events do not use the local queue or cache; they are forwarded unchanged to
     * EventReporter.sendToServer.
     */
    public void reportAdEvent(int eventType, String adId, String adnTag, String scene, String extra) {
        EventReporter.getInstance(context).sendToServer(eventType, adId, adnTag, scene, extra);
    }

    public void reportPair(String key, String value) {
        JSONObject params = new JSONObject();
        // Unlike most methods here, the try covers only the puts, so a JSONException still leads
        // to dispatchEvent with whatever fields were added before it.
        try {
            params.put(StringDecoder.decode(""), key);
            params.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent(StringDecoder.decode(""), params);
    }

    public void reportAd(AdDisplayTracker tracker, String source, String position, int showPriority, @Nullable Map<String, Object> extras) {
        EventReporter.getInstance(context).reportShow(tracker, source, position, showPriority, extras);
    }

    public void reportAdDetail(int eventType, AdDisplayTracker tracker, String source, String position, long startTime, Map<String, Object> extra) {
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), eventType);
            params.put(StringDecoder.decode(""), tracker.getAdId());
            params.put(StringDecoder.decode(""), source);
            params.put(StringDecoder.decode(""), position);
            // A missing user makes city null, and Android's JSONObject.put with a null value
            // removes that key instead of storing null, so the event then carries no city field.
            UserInfo userInfo = ServiceLocator.get(UserService2.class).getUserInfo();
            String city = userInfo != null ? userInfo.getCurrentCity() : null;
            params.put(StringDecoder.decode(""), city);
            // A start time of zero or less counts as "not set" and is left out of the event.
            if (startTime > 0L) {
                params.put(StringDecoder.decode(""), startTime);
            }
            // Entries from the extra map are written last, so a key equal to one of the fixed keys
            // overwrites the value set above; a value JSONObject rejects throws, and the whole
            // event is dropped.
            if (extra != null) {
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
            dispatchEvent(StringDecoder.decode(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportIfNotEmpty(String eventName, String errorMsg, String newResource) {
        // An empty or null error message means there is nothing to report, so no event is built.
        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), errorMsg);
            if (!TextUtils.isEmpty(newResource)) {
                params.put(StringDecoder.decode(""), newResource);
            }
            if (!TextUtils.isEmpty(eventName)) {
                params.put(StringDecoder.decode(""), eventName);
            }
            dispatchEvent(StringDecoder.decode(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportDuration(String eventName, long duration) {
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), eventName);
            params.put(StringDecoder.decode(""), duration);
            dispatchEvent(StringDecoder.decode(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportAdWithExtras(AdDisplayTracker tracker, String source, String position, int showPriority, @Nullable Map<String, Object> extras, Map<String, Object> extraParams) {
        EventReporter.getInstance(context).reportLaunchWithExtras(tracker, source, position, showPriority, extras, extraParams);
    }

    /**
     * Dispatches with null parameters, so the store or the pending list receives a null
     * JSONObject.
     */
    public void reportEmpty() {
        dispatchEvent(StringDecoder.decode(""), null);
    }

    public void flushPendingEvents(boolean clearCache) {
        // Passing true does nothing: pending events stay queued and StatCacheManager is not
        // flushed.
        if (!clearCache) {
            if (pendingEvents != null) {
                for (PendingEvent event : pendingEvents) {
                    // Each held event goes back through dispatchEvent, so the current isEnabled
                    // state decides where it ends up.
                    dispatchEvent(event.name, event.params);
                }
                pendingEvents.clear();
            }
            // Runs even when no events were ever queued, so the stat cache is flushed on every
            // false call.
            StatCacheManager.getInstance(context).flush();
        }
    }

    public void reportAndSubmit(String eventName, String tag) {
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), eventName);
            if (!TextUtils.isEmpty(tag)) {
                params.put(StringDecoder.decode(""), tag);
            }
            dispatchEvent(StringDecoder.decode(""), params);
            // The same params object goes to both the local dispatch and EventSubmitter, so a
            // later change to it by either side is seen by the other.
            EventSubmitter.getInstance().submit(context, StringDecoder.decode(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportSingle(String tag) {
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), tag);
            dispatchEvent(StringDecoder.decode(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportAdClick(AdDisplayTracker tracker, String source, String position, int showPriority, @Nullable Map<String, Object> extras) {
        EventReporter.getInstance(context).reportLaunch(tracker, source, position, showPriority, extras);
    }

    public void reportMap(String eventName, Map<?, ?> data) {
        try {
            // A null map gives null parameters rather than an empty object; any failure while
            // converting the map is caught and the event is dropped.
            JSONObject params = data == null ? null : new JSONObject(data);
            dispatchEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportIntAndStrings(int code, String reason, String extra, String newResource) {
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), code);
            params.put(StringDecoder.decode(""), reason);
            params.put(StringDecoder.decode(""), extra);
            if (!TextUtils.isEmpty(newResource)) {
                params.put(StringDecoder.decode(""), newResource);
            }
            dispatchEvent(StringDecoder.decode(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveSessionInfo() {
        StatCacheManager.getInstance(context).setSessionInfo(new DeviceInfoProvider().getSessionInfo());
    }

    public void doNothing() {
    }

    /**
     * The single routing point for most reports here: true from DefaultContextSource.isEnabled
     * holds the event in memory, false stores it in the EventCacheStore.
     */
    public void dispatchEvent(String eventName, JSONObject params) {
        if (ServiceLocator.get(DefaultContextSource.class).isEnabled()) {
            enqueuePending(eventName, params);
        } else {
            eventCache.add(eventName, params);
        }
    }

    public void reportWithPendingTag(String tag) {
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), tag);
            if (!TextUtils.isEmpty(pendingValue)) {
                params.put(StringDecoder.decode(""), pendingValue);
                // Cleared right after use, so the value is attached to exactly one event even if
                // this method is called again before setPendingValue runs.
                pendingValue = null;
            }
            dispatchEvent(StringDecoder.decode(""), params);
            EventSubmitter.getInstance().submit(context, StringDecoder.decode(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportUrlWithTimestamp(String url, long timestamp) {
        // A URL or timestamp that is empty, zero or negative is logged as a warning and skipped.
        if (TextUtils.isEmpty(url) || timestamp <= 0L) {
            AdLogger.logWarning(null, StringDecoder.decode(""));
            return;
        }
        // Timestamps for which isSameDay is false are also logged and skipped, e.g. a timestamp
        // from the previous calendar day.
        if (!isSameDay(timestamp)) {
            AdLogger.logWarning(null, StringDecoder.decode(""));
            return;
        }
        // Existing query parameters are kept; the two new ones are appended after them, the second
        // holding the time of this call in milliseconds.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter(StringDecoder.decode(""), StringDecoder.decode(""));
        builder.appendQueryParameter(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
        String reportUrl = builder.build().toString();
        AdLogger.logInfo(null, StringDecoder.decode("") + reportUrl);
        // Only the built URL string is stored in the event cache; no JSON event is dispatched for
        // it.
        eventCache.save(reportUrl);
    }

    public void reportWithParams(String eventName, JSONObject params) {
        try {
            // A non-null params object is changed in place, so the caller's own JSONObject gains
            // the event-name field.
            JSONObject data = params == null ? new JSONObject() : params;
            data.put(StringDecoder.decode(""), eventName);
            dispatchEvent(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportLogin() {
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Bypasses dispatchEvent, so this event is never queued or cached here, whatever isEnabled
        // returns.
        ServiceLocator.get(DefaultContextSource.class).reportEvent(StringDecoder.decode(""), params);
    }

    /**
     * Both calendars use the default time zone and locale, and the result compares their
     * DAY_OF_YEAR values; for example, 23:59 yesterday and 00:01 today give different days.
     */
    private boolean isSameDay(long timestamp) {
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestamp);
        Calendar today = Calendar.getInstance();
        return target.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    public void reportAdFull(AdDisplayTracker tracker, String source, String position, int showPriority, @Nullable Map<String, Object> extras, Map<String, Object> extraParams) {
        EventReporter.getInstance(context).reportShowWithExtras(tracker, source, position, showPriority, extras, extraParams);
    }

    /**
     * Works the same as reportWithParams, including the in-place change to a non-null params
     * object.
     */
    public void reportWithName(String eventName, JSONObject params) {
        try {
            JSONObject data = params == null ? new JSONObject() : params;
            data.put(StringDecoder.decode(""), eventName);
            dispatchEvent(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportAdRaw(String errorMsg, String scene, String extra, int showPriority, @Nullable Map<String, Object> extras) {
        EventReporter.getInstance(context).reportError(errorMsg, scene, extra, showPriority, extras);
    }

    /**
     * Parses the JSON text, finds or creates a nested object under a fixed key, writes the key and
     * value pair into it and returns the new JSON text.
     */
    public static String attachPair(String json, String key, String value) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject nested = root.optJSONObject(StringDecoder.decode(""));
            if (nested == null) {
                nested = new JSONObject();
                root.put(StringDecoder.decode(""), nested);
            }
            nested.put(StringDecoder.decode(""), key);
            nested.put(StringDecoder.decode(""), value);
            return root.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, such as null or malformed JSON, in which case the input
        // string is returned unchanged.
        return json;
    }

    /**
     * Holds a name and a reference to its params object until flushPendingEvents replays it; being
     * a non-static inner class, each instance also refers to the reporter.
     */
    public class PendingEvent {
        public String name;
        public JSONObject params;

        public PendingEvent(String name, JSONObject params) {
            this.name = name;
            this.params = params;
        }
    }
}
