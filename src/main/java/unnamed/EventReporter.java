/*
 * Builds analytics payloads for ad events (show, launch, click, expose, error, detail, search) and
 * hands them to EventSubmitter. Each public report method passes a numeric event type to
 * buildPayload, either directly or through reportInternal. buildPayload fills a JSONObject from
 * the arguments, the current user's city and two session counters, then calls dispatch. dispatch
 * maps the type to an action name, flattens one nested object and submits. One shared instance
 * holds the application context and an EventSender, which only sendToServer uses; the static
 * report method goes straight to StatReporter.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talratra.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single process-wide instance; the context given to the first getInstance call decides the
 * stored application context.
 */
public class EventReporter {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile EventReporter instance;

    private Context appContext;

    private EventSender sender;

    private EventReporter(Context context) {
        // Only the application context is kept, so the long-lived instance does not hold on to an
        // Activity passed in by a caller.
        appContext = context.getApplicationContext();
        sender = new EventSender(context.getApplicationContext());
    }

    /**
     * 上报分发
     */
    private void dispatch(@NonNull JSONObject object, int type) {
        String action;
        // The public methods pass 0 for show, 1 for launch, 2 for click, 3 for expose, 4 for
        // error, 5 for search and 6 for detail.
        switch (type) {
            case 0:
                action = StringDecoder.decode("");
                break;
            case 1:
                action = StringDecoder.decode("");
                break;
            case 3:
                action = StringDecoder.decode("");
                break;
            case 4:
                action = StringDecoder.decode("");
                break;
            case 5:
                action = StringDecoder.decode("");
                break;
            case 6:
                action = StringDecoder.decode("");
                break;
            default:
                // 其他类型（如 2）不上报
                action = "";
                break;
        }
        // An empty action ends the event here, so nothing is submitted for it.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // A nested object under this key is flattened into the top level, and same-named keys
        // overwrite existing values, e.g. {a:1, K:{a:5, b:2}} becomes {a:5, b:2} when K is this
        // key.
        JSONObject ext = object.optJSONObject(StringDecoder.decode(""));
        if (ext != null) {
            // The nested entry is removed first, so the payload carries only the flattened copies
            // and not the nested object too.
            object.remove(StringDecoder.decode(""));
            try {
                Iterator<String> keys = ext.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    object.put(key, ext.opt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        EventSubmitter.getInstance().submit(appContext, action, object);
    }

    /**
     * 组装数据
     */
    private void buildPayload(String positionId, String adId, String resType, int cnt, int eventType,
                              AdDisplayTracker tracker, Map<String, Object> adMap, Map<String, Object> extraMap) {
        JSONObject payload = new JSONObject();

        // positionId 转为数字，失败时为 -1
        int position = -1;
        // A null or non-numeric positionId makes parseInt throw, which is caught, so "12" is sent
        // as 12 while "12a" or null is sent as -1.
        try {
            position = Integer.parseInt(positionId);
        } catch (Exception ignored) {
        }

        try {
            payload.put(StringDecoder.decode(""), position);
            payload.put(StringDecoder.decode(""), adId);
            payload.put(StringDecoder.decode(""), eventType);
            payload.put(StringDecoder.decode(""), resType);
            // A count of zero or less is sent as an empty string, e.g. cnt 3 becomes "3" and cnt 0
            // becomes "".
            payload.put(StringDecoder.decode(""), cnt > 0 ? String.valueOf(cnt) : "");
            String encodedValue;
            if (TextUtils.equals(adId, StringDecoder.decode(""))) {
                encodedValue = "";
            } else {
                encodedValue = "";
            }
            payload.put(StringDecoder.decode(""), StringDecoder.decode(encodedValue));
            // adMap entries are written after the fixed fields, so a same-named key in adMap
            // replaces the fixed value.
            if (adMap != null) {
                Set<Map.Entry<String, Object>> entries = adMap.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    payload.put(entry.getKey(), entry.getValue());
                }
            }
            // reportInternal always passes null here, so its nested object holds only the city; a
            // non-null caller map is modified in place by the put below.
            if (extraMap == null) {
                extraMap = new HashMap<>();
            }
            UserInfo userInfo = ServiceLocator.get(UserService2.class).getUserInfo();
            String currentCity = userInfo == null ? null : userInfo.getCurrentCity();
            extraMap.put(StringDecoder.decode(""), currentCity);
            JSONObject extraObj = new JSONObject(extraMap);
            payload.put(StringDecoder.decode(""), extraObj);
            SessionCounter counterHelper = ServiceLocator.get(SessionCounter.class);
            int firstCount = counterHelper.getFirstCount(appContext);
            // Each counter is added only when positive, so a zero count leaves its key out
            // entirely.
            if (firstCount > 0) {
                payload.put(StringDecoder.decode(""), firstCount);
            }
            int secondCount = counterHelper.getSecondCount(appContext);
            if (secondCount > 0) {
                payload.put(StringDecoder.decode(""), secondCount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after the try block, so a payload left partly built by a JSONException is
        // still dispatched.
        dispatch(payload, eventType);
    }

    private void reportInternal(String positionId, String adId, String resType, int cnt, int eventType,
                                AdDisplayTracker tracker, Map<String, Object> map) {
        buildPayload(positionId, adId, resType, cnt, eventType, tracker, map, null);
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and later calls
     * ignore their context argument.
     */
    public static EventReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter(context);
                }
            }
        }
        return instance;
    }

    public void reportShow(AdDisplayTracker adDisplayTracker, String adId, String resType, int cnt, Map<String, Object> extra) {
        // The placement id from the tracker is used as the position id, so it must be numeric or
        // it is sent as -1.
        reportInternal(adDisplayTracker.getPlacementId(), adId, resType, cnt, 0, adDisplayTracker, extra);
    }

    public void reportClick(String positionId, String adId, String resType, int cnt, Map<String, Object> extra) {
        // Passes event type 2, which has no case in dispatch's switch.
        reportInternal(positionId, adId, resType, cnt, 2, null, extra);
    }

    public void reportExpose(String positionId, String adId, String resType, int cnt, Map<String, Object> extra) {
        reportInternal(positionId, adId, resType, cnt, 3, null, extra);
    }

    public void reportLaunch(AdDisplayTracker tracker, String adId, String resType, int cnt, Map<String, Object> extra) {
        reportInternal(tracker.getPlacementId(), adId, resType, cnt, 1, tracker, extra);
    }

    public void reportError(String positionId, String adId, String resType, int cnt, Map<String, Object> extra) {
        reportInternal(positionId, adId, resType, cnt, 4, null, extra);
    }

    public void reportDetail(AdDisplayTracker adDisplayTracker, String adId, String resType, int cnt, Map<String, Object> extra, Map<String, Object> ext) {
        // Unlike reportInternal, this passes ext through, so its entries are placed in the nested
        // extra object next to the city.
        buildPayload(adDisplayTracker.getPlacementId(), adId, resType, cnt,
                6, adDisplayTracker, extra, ext);
    }

    public void reportLaunchWithExtras(AdDisplayTracker adDisplayTracker, String adId, String resType, int cnt, Map<String, Object> extra, Map<String, Object> ext) {
        buildPayload(adDisplayTracker.getPlacementId(), adId, resType, cnt,
                1, adDisplayTracker, extra, ext);
    }

    public void reportSearch(String address, String resType, int cnt, Map<String, Object> extra) {
        // The address is used as the position id, so unless it parses as an integer it is sent as
        // -1.
        reportInternal(address, StringDecoder.decode(""), resType, cnt, 5, null, extra);
    }

    public void reportShowWithExtras(AdDisplayTracker adDisplayTracker, String adId, String resType, int cnt, Map<String, Object> extra, Map<String, Object> ext) {
        buildPayload(adDisplayTracker.getPlacementId(), adId, resType, cnt,
                0, adDisplayTracker, extra, ext);
    }


    public void sendToServer(int appvl, String idp, String idw, String adsource, String adid) {
        // Bypasses the payload and dispatch path entirely; success and failure are only logged.
        sender.send(appvl, idp, idw, adsource, adid,
                s -> AdLogger.log(null, StringDecoder.decode("")),
                error -> AdLogger.logError(null, StringDecoder.decode("") + error.getMessage()));
    }

    /** A plain statistics event with one value. */
    public static void report(String event, String value) {
        // If building the JSON throws, the exception is swallowed and nothing is reported.
        try {
            StatReporter.report(event, new JSONObject().put("value", value));
        } catch (JSONException ignored) {
        }
    }
}
