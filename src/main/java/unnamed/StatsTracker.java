/*
 * Collects analytics events, adds device and app details plus locally stored profile data to some
 * of them, and hands them to EventReporter2 or EventSender. A single lazily created instance holds
 * the device-info map, a JsonCache of profile data and a buffer of pending events. While
 * ConfigManager reports local-only mode, every event is buffered instead of sent, and
 * setEnabled(false) then builds the device info and replays and clears the buffer. Each
 * read-modify-write of the stored profile locks on the store. Every public tracking method funnels
 * into sendEvent, which picks a route by event type.
 */
package unnamed;

import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsTracker {


    /**
     * Tag passed to AdLogger when reading the app version fails in buildDeviceInfo.
     */
    private static final String logTag = StringDecoder.decode("");

    /**
     * Holder idiom: the JVM initializes this class, and so creates the single StatsTracker, on
     * first access, and class initialization is thread-safe.
     */
    public static class InstanceHolder {

        private static final StatsTracker instance = new StatsTracker();

        private InstanceHolder() {
        }

        public static StatsTracker getInstance() {
            long currentTimeMillis = System.currentTimeMillis();
            StatsTracker tracker = instance;
            long j = System.currentTimeMillis() - currentTimeMillis;
            if (j > 1775032546480L) {
                System.out.println(j + "");
            }
            return tracker;
        }


    }


    public interface Keys {
        String keyEventType = StringDecoder.decode("");
        String keyEventId = StringDecoder.decode("");
        String keyPayload = StringDecoder.decode("");
    }

    /**
     * Arguments of one sendEvent call saved in local-only mode so setEnabled can replay them
     * through recordEvent; the callbacks are not kept.
     */
    public class EventRecord {
        public String eventType;
        public String eventId;
        public JSONObject payload;

        public EventRecord(String eventType, String eventId, JSONObject payload) {
            this.eventType = eventType;
            this.eventId = eventId;
            this.payload = payload;
        }
    }


    /**
     * Null in local-only mode until setEnabled(false); it must be assigned before buildDeviceInfo
     * runs, since that method adds the channel only when this is non-empty.
     */
    private String channelName = null;


    /**
     * Created on the first buffered event and locked while adding, replaying or clearing.
     */
    private List<EventRecord> pendingEvents;


    /**
     * Read-only device and app snapshot from buildDeviceInfo; it is null until built, so the
     * enriched branch of sendEvent requires the constructor or setEnabled(false) to have filled
     * it.
     */
    private Map<String, Object> extras;


    /**
     * Persistent JSON profile; every load, modify and save sequence locks this object so
     * concurrent merges, resets and removals do not overwrite each other.
     */
    private final JsonCache store;


    private final IdProvider idProvider;


    /**
     * Built lazily by the first matchesDate call that finds a non-empty id.
     */
    private SimpleDateFormat dateFormat;


    /**
     * In local-only mode the channel and device info are skipped here and built later by
     * setEnabled(false); store and idProvider are always created.
     */
    private StatsTracker() {
        if (!ConfigManager.getInstance().isLocalOnly()) {
            channelName = ChannelUtils.getChannel(AppSdk.getApplication());
            extras = buildDeviceInfo();
        }
        this.store = new JsonCache();
        this.idProvider = new IdProvider();
    }

    /**
     * Returns true when idProvider has no id; otherwise it formats the timestamp with dateFormat
     * and is true only when that text equals the id exactly.
     */
    private boolean matchesDate(long timestamp) {
        long currentTimeMillis = System.currentTimeMillis();
        String date = idProvider.getId();
        if (TextUtils.isEmpty(date)) {
            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1775032546480L) {
                System.out.println(j + "");
            }
            return true;
        }
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
        }
        boolean equals = date.equals(dateFormat.format(timestamp));
        long currentTimeMillis3 = System.currentTimeMillis();
        long j2 = currentTimeMillis3 - currentTimeMillis;
        if (j2 > 1775032546480L) {
            System.out.println(j2 + "");
        }
        return equals;
    }


    /**
     * Each source fails softly: SDK version entries are skipped if ServiceLocator throws, a failed
     * package lookup only logs, and a null OS release or empty model falls back to a fixed value.
     */
    private Map<String, Object> buildDeviceInfo() {
        long currentTimeMillis = System.currentTimeMillis();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            DefaultContextSource contextSource = ServiceLocator.get(DefaultContextSource.class);
            hashMap.put(StringDecoder.decode(""), contextSource.getSdkVersionName());
            hashMap.put(StringDecoder.decode(""), contextSource.getSDKVersionCode());
            hashMap.put(StringDecoder.decode(""), contextSource.getSDKVersionCode());
        } catch (Exception e) {
        }
        String osVer = Build.VERSION.RELEASE;
        hashMap.put(StringDecoder.decode(""), osVer != null ? osVer : StringDecoder.decode(""));
        hashMap.put(StringDecoder.decode(""), DeviceUtils2.getSystemLanguage());
        String systemModel = Build.MODEL;
        if (TextUtils.isEmpty(systemModel)) {
            hashMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            hashMap.put(StringDecoder.decode(""), systemModel.trim());
        }
        try {
            hashMap.put(StringDecoder.decode(""), AppSdk.getApplication().getPackageManager().getPackageInfo(AppSdk.getApplication().getPackageName(), 0).versionName);
        } catch (Exception e2) {
            AdLogger.logWarning(logTag, StringDecoder.decode(""));
            AdLogger.logException(logTag, e2);
        }
        // get screen metrics
        DisplayMetrics metrics = AppSdk.getApplication().getResources().getDisplayMetrics();
        // Resource metrics are only the fallback; the real display size replaces them where the
        // platform provides it.
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        try {
            WindowManager wm = (WindowManager) AppSdk.getApplication().getSystemService(StringDecoder.decode(""));
            Display display = wm.getDefaultDisplay();
            int rotation = display.getRotation();

            // Display.getRealSize exists only from API 17, so older devices keep the resource
            // metrics.
            if (Build.VERSION.SDK_INT >= 17) {
                Point physicalSize = new Point();
                display.getRealSize(physicalSize);
                width = physicalSize.x;
                height = physicalSize.y;
            }
            // DeviceUtils2 derives width and height adjusted for the current rotation; if anything
            // in this block throws, the catch stores the unadjusted metrics instead.
            hashMap.put(StringDecoder.decode(""), DeviceUtils2.getAdjustedWidth(rotation, width, height));
            hashMap.put(StringDecoder.decode(""), DeviceUtils2.getAdjustedHeight(rotation, width, height));
        } catch (Exception ex) {
            hashMap.put(StringDecoder.decode(""), width);
            hashMap.put(StringDecoder.decode(""), height);
        }
        // Present only when channelName was assigned before this call, as both the constructor and
        // setEnabled(false) do.
        if (!TextUtils.isEmpty(channelName)) {
            hashMap.put(StringDecoder.decode(""), channelName);
        }
        // Made read-only because the same map is reused by every later enriched event.
        Map unmodifiableMap = Collections.unmodifiableMap(hashMap);
        long currentTimeMillis2 = System.currentTimeMillis();
        long j5 = currentTimeMillis2 - currentTimeMillis;
        if (j5 > 1775032546480L) {
            System.out.println(j5 + "");
        }
        return unmodifiableMap;
    }


    public static StatsTracker getInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        StatsTracker tracker = InstanceHolder.getInstance();
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1775032546480L) {
            System.out.println(j + "");
        }
        return tracker;
    }


    /**
     * Buffers the call for replay by setEnabled(false), creating the list on first use.
     */
    private void addPending(String eventType, String eventId, JSONObject payload) {
        long currentTimeMillis = System.currentTimeMillis();
        if (pendingEvents == null) {
            pendingEvents = new ArrayList();
        }
        synchronized (pendingEvents) {
            pendingEvents.add(new EventRecord(eventType, eventId, payload));
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        long j = currentTimeMillis2 - currentTimeMillis;
        if (j > 1775032546480L) {
            System.out.println(j + "");
        }
    }


    /**
     * In local-only mode the call is buffered and neither callback runs. Otherwise one event type
     * takes the enriched path to EventReporter2, two others are copied and routed to EventSender
     * with the callbacks, and any other type is dropped with no send and no callback.
     */
    private void sendEvent(String eventType, String eventId, JSONObject payload, ApiCallbacks2.SuccessCallback<JSONObject> onSuccess, ApiCallbacks2.ErrorCallback onError) {
        long currentTimeMillis = System.currentTimeMillis();
        if (ConfigManager.getInstance().isLocalOnly()) {
            addPending(eventType, eventId, payload);
            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1775032546480L) {
                System.out.println(j + "");
            }
            return;
        }
        try {
            // Enriched path: the callbacks are ignored and the event is dispatched by eventId.
            if (StringDecoder.decode("").equals(eventType)) {
                // Fields are layered in this order: device info, then the stored profile, then the
                // caller's payload.
                JSONObject json = new JSONObject(extras);
                // Read under the same lock that guards the writes in mergeProfile, reset and
                // removeKey.
                synchronized (store) {
                    DeviceUtils2.copyJson(store.loadJson(), json);
                }
                DeviceUtils2.copyJson(payload, json);
                String adid = AdIdHelper.getAdId(AppSdk.getApplication());
                // Stores a flag for whether the id from AdIdHelper equals a fixed value, followed
                // by the id itself.
                json.put(StringDecoder.decode(""), adid.equals(StringDecoder.decode("")));
                json.put(StringDecoder.decode(""), adid);
                long currentTimeMillis3 = System.currentTimeMillis();
                // Flag from matchesDate for the current time, which is also true when idProvider
                // has no id.
                json.put(StringDecoder.decode(""), matchesDate(currentTimeMillis3));
                // Puts the device-info value back over the event's own value, but only when the
                // event already has that key and extras holds it.
                if (json.has(StringDecoder.decode("")) && extras.containsKey(StringDecoder.decode(""))) {
                    json.put(StringDecoder.decode(""), extras.get(StringDecoder.decode("")));
                }
                // Debug configuration logs the final JSON, keyed by eventId, before dispatch.
                if (AppSdk.isConfigDebug()) {
                    JSONObject wrapper = new JSONObject();
                    wrapper.put(eventId, json);
                    AdLogger.logJson(StringDecoder.decode(""), JsonUtils.formatJson(wrapper.toString()));
                }
                EventReporter2.getInstance(AppSdk.getApplication()).dispatchEvent(eventId, json);
                long currentTimeMillis4 = System.currentTimeMillis();
                long j2 = currentTimeMillis4 - currentTimeMillis;
                if (j2 > 1775032546480L) {
                    System.out.println(j2 + "");
                }
                return;
            }

            // The other types get a plain copy of the payload, without device info or stored
            // profile.
            JSONObject mergedPayload = new JSONObject();
            DeviceUtils2.copyJson(payload, mergedPayload);

            if (StringDecoder.decode("").equals(eventType)) {
                EventSender.getInstance().sendPrimary(mergedPayload, onSuccess, onError);
            } else if (StringDecoder.decode("").equals(eventType)) {
                EventSender.getInstance().sendSecondary(mergedPayload, onSuccess, onError);
            }
            long currentTimeMillis2 = System.currentTimeMillis();
            long j2 = currentTimeMillis2 - currentTimeMillis;
            if (j2 > 1775032546480L) {
                System.out.println(j2 + "");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            long currentTimeMillis5 = System.currentTimeMillis();
            long j5 = currentTimeMillis5 - currentTimeMillis;
            if (j5 > 1775032546480L) {
                System.out.println(j5 + "");
            }
        }
    }


    /**
     * Variant of sendEvent that passes no callbacks.
     */
    private void recordEvent(String eventType, String eventId, JSONObject payload) {
        long currentTimeMillis = System.currentTimeMillis();
        sendEvent(eventType, eventId, payload, null, null);
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1775032546480L) {
            System.out.println(j + "");
        }
    }


    /**
     * The only public method that passes callbacks through; the event id is null.
     */
    public void reportEvent(JSONObject payload, ApiCallbacks2.SuccessCallback<JSONObject> onSuccess, ApiCallbacks2.ErrorCallback onError) {
        long currentTimeMillis = System.currentTimeMillis();
        sendEvent(StringDecoder.decode(""), null, payload, onSuccess, onError);
        long currentTimeMillis2 = System.currentTimeMillis();
        long j = currentTimeMillis2 - currentTimeMillis;
        if (j > 1775032546480L) {
            System.out.println(j + "");
        }
    }


    /**
     * Sends the payload under the given eventId, without callbacks.
     */
    public void trackEvent(String eventId, JSONObject event) {
        long currentTimeMillis = System.currentTimeMillis();
        recordEvent(StringDecoder.decode(""), eventId, event);
        long currentTimeMillis2 = System.currentTimeMillis();
        long j = currentTimeMillis2 - currentTimeMillis;
        if (j > 1775032546480L) {
            System.out.println(j + "");
        }
    }


    /**
     * Only a false argument does anything, and true is ignored. It rebuilds the channel first so
     * the channel lands in the rebuilt device info, then replays each buffered event in order and
     * empties the buffer.
     */
    public void setEnabled(boolean onOrOff) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!onOrOff) {
            channelName = ChannelUtils.getChannel(AppSdk.getApplication());
            extras = buildDeviceInfo();
            if (pendingEvents != null) {
                // The lock is held across the whole replay and clear, so other threads buffering
                // events wait until both finish.
                synchronized (pendingEvents) {
                    for (EventRecord record : pendingEvents) {
                        recordEvent(record.eventType, record.eventId, record.payload);
                    }
                    pendingEvents.clear();
                }
            }
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        long j = currentTimeMillis2 - currentTimeMillis;
        if (j > 1775032546480L) {
            System.out.println(j + "");
        }
    }


    /**
     * A null profile is ignored. Otherwise the profile is merged into the stored JSON and saved
     * under the store lock, so the merged fields reach later enriched events.
     */
    public void mergeProfile(JSONObject profile) {
        long currentTimeMillis = System.currentTimeMillis();
        if (profile == null) {
            long currentTimeMillis2 = System.currentTimeMillis();
            long j2 = currentTimeMillis2 - currentTimeMillis;
            if (j2 > 1775032546480L) {
                System.out.println(j2 + "");
            }
            return;
        }
        synchronized (store) {
            JSONObject currentStatsJson = store.loadJson();
            DeviceUtils2.mergeJson(profile, currentStatsJson);
            store.saveJson(currentStatsJson);
        }
        long currentTimeMillis3 = System.currentTimeMillis();
        long j4 = currentTimeMillis3 - currentTimeMillis;
        if (j4 > 1775032546480L) {
            System.out.println(j4 + "");
        }
    }


    /**
     * Sends the event under one fixed type with a null event id and no callbacks.
     */
    public void trackSession(JSONObject event) {
        long currentTimeMillis = System.currentTimeMillis();
        recordEvent(StringDecoder.decode(""), null, event);
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1775032546480L) {
            System.out.println(j + "");
        }
    }


    /**
     * Replaces the stored profile with an empty object, so later enriched events get no stored
     * fields from it.
     */
    public void reset() {
        long currentTimeMillis = System.currentTimeMillis();
        synchronized (store) {
            store.saveJson(new JSONObject());
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        long j = currentTimeMillis2 - currentTimeMillis;
        if (j > 1775032546480L) {
            System.out.println(j + "");
        }
    }


    /**
     * Removing an absent key leaves the JSON unchanged, but it is still saved.
     */
    public void removeKey(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        synchronized (store) {
            JSONObject currentStatsJson = store.loadJson();
            currentStatsJson.remove(key);
            store.saveJson(currentStatsJson);
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        long j = currentTimeMillis2 - currentTimeMillis;
        if (j > 1775032546480L) {
            System.out.println(j + "");
        }
    }


    /**
     * Returns whatever loadJson yields, read under the store lock.
     */
    public JSONObject getStoredData() {
        long currentTimeMillis = System.currentTimeMillis();
        synchronized (store) {
            JSONObject json = store.loadJson();
            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1775032546480L) {
                System.out.println(j + "");
            }
            return json;
        }
    }


    /**
     * Sends an empty payload whose event id is the given name.
     */
    public void trackName(String name) {
        long currentTimeMillis = System.currentTimeMillis();
        recordEvent(StringDecoder.decode(""), name, new JSONObject());
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1775032546480L) {
            System.out.println(j + "");
        }
    }


}
