/*
 * Singleton that keeps the latest win parameters and the latest loss parameters as string maps,
 * and returns a copy of one on request. report and trackAdResult each build a fresh map, and store
 * replaces the matching slot, so each slot holds only the last call. Stores and reads are
 * synchronized on the instance.
 */
package unnamed;

import android.util.ArrayMap;

import androidx.annotation.Nullable;

/**
 * 竞价回传参数：记下最近一次竞价成功与失败的结果（加载链在竞价组挂上加载器时、控制器在加载完成时报来），
 * 下一次竞价请求按上次是否成功取出对应的一组，作为扩展参数带上（BiddingAdLoader.buildRequestParameters）。
 */
public final class ParamManager {
    public static final String KEY_REQUEST_ID = "request_id";
    public static final String KEY_AD_STYLE = "ad_style";
    public static final String KEY_AD_TYPE = "ad_type";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_ECPM = "ecpm";
    public static final String KEY_PRIORITY = "priority";
    public static final String KEY_POSITION = "position";
    public static final String KEY_CACHED = "cached";
    public static final String KEY_TIME = "time";

    private static final ParamManager INSTANCE = new ParamManager();

    /**
     * Replaced whole and never edited in place after storing; buildParams hands out copies so
     * callers cannot change them.
     */
    private ArrayMap<String, String> lastWin;
    private ArrayMap<String, String> lastLoss;

    public static ParamManager getInstance() {
        return INSTANCE;
    }

    /** 竞价组里一个加载器的结果 */
    public void report(boolean win, String requestId, Object sessionId, Object adStyle, Object adSource, int adType,
                       double ecpm, int priority, boolean cached, long time) {
        // Every value goes through String.valueOf, so a null object becomes the text null. report
        // fills ecpm and priority, while trackAdResult fills position instead, so a slot's keys
        // depend on which call came last.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put(KEY_REQUEST_ID, requestId);
        params.put(KEY_AD_STYLE, String.valueOf(adStyle));
        params.put(KEY_AD_TYPE, String.valueOf(adType));
        params.put(KEY_SOURCE, String.valueOf(adSource));
        // A double prints with a decimal, so an ecpm of 3 becomes 3.0.
        params.put(KEY_ECPM, String.valueOf(ecpm));
        params.put(KEY_PRIORITY, String.valueOf(priority));
        params.put(KEY_CACHED, String.valueOf(cached));
        params.put(KEY_TIME, String.valueOf(time));
        store(win, params);
    }

    /** 一次加载完成时选中的广告 */
    public void trackAdResult(boolean win, Object adPosName, int adType, Object adPositionId, Object sourceId,
                              Object adStyle, String requestId, String sourceType, boolean cached, long time) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put(KEY_REQUEST_ID, requestId);
        params.put(KEY_AD_STYLE, String.valueOf(adStyle));
        params.put(KEY_AD_TYPE, String.valueOf(adType));
        // Joined as type:id, so a and 7 give a:7; a null on either side appears as null.
        params.put(KEY_SOURCE, sourceType + ":" + sourceId);
        params.put(KEY_POSITION, adPosName + ":" + adPositionId);
        params.put(KEY_CACHED, String.valueOf(cached));
        params.put(KEY_TIME, String.valueOf(time));
        store(win, params);
    }

    /** 上次竞价成功时取成功的结果，否则取失败的；还没有时为 null */
    @Nullable
    public synchronized ArrayMap<String, String> buildParams(String sourceKey, boolean bidSucceeded) {
        // bidSucceeded picks the slot. The copy keeps later stores and caller edits apart.
        ArrayMap<String, String> last = bidSucceeded ? lastWin : lastLoss;
        return last == null ? null : new ArrayMap<>(last);
    }

    private synchronized void store(boolean win, ArrayMap<String, String> params) {
        if (win) {
            lastWin = params;
        } else {
            lastLoss = params;
        }
    }
}
