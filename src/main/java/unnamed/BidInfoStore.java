/*
 * Holds process-wide bid and creative details as named string entries in one concurrent map, and
 * keeps the raw JSON and the request parameters in two volatile fields. Each typed setter writes a
 * fixed key through put, and its getter reads that same key. isHeld compares the stored adId with
 * a loader's, snapshot hands out a copy for reporting, and clear resets all three stores.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 最近一次竞价/展示的广告素材与竞价信息（供上报），以及 SDK 回传的原始 JSON 与请求参数。
 */
public final class BidInfoStore {
    /**
     * Shared by all threads. ConcurrentHashMap rejects null values, which is why every write goes
     * through put instead of calling VALUES.put directly.
     */
    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();
    /**
     * These two are kept outside the map so they can hold null, and volatile makes a write on one
     * thread visible to later reads on another.
     */
    private static volatile String savedJson;
    private static volatile String savedParams;

    private BidInfoStore() {
    }

    /**
     * Setting null removes the key, so a later get returns null just as if the value had never
     * been set: setNurl(null) after setNurl("a") leaves getNurl() null.
     */
    private static void put(String key, String value) {
        if (value == null) VALUES.remove(key); else VALUES.put(key, value);
    }

    /**
     * Each setter and getter pair below shares one literal key, and renaming the key on only one
     * side makes the getter return null.
     */
    public static void setAdId(String value) { put("adId", value); }
    public static String getAdId() { return VALUES.get("adId"); }
    public static void setAdm(String value) { put("adm", value); }
    public static String getAdm() { return VALUES.get("adm"); }
    public static void setAlias(String value) { put("alias", value); }
    public static String getAlias() { return VALUES.get("alias"); }
    public static void setAppName(String value) { put("appName", value); }
    public static String getAppName() { return VALUES.get("appName"); }
    public static void setAppPackage(String value) { put("appPackage", value); }
    public static String getAppPackage() { return VALUES.get("appPackage"); }
    public static void setBidId(String value) { put("bidId", value); }
    public static String getBidId() { return VALUES.get("bidId"); }
    public static void setBidToken(String value) { put("bidToken", value); }
    public static String getBidToken() { return VALUES.get("bidToken"); }
    public static void setContentType(String value) { put("contentType", value); }
    public static String getContentType() { return VALUES.get("contentType"); }
    public static void setCorporation(String value) { put("corporation", value); }
    public static String getCorporation() { return VALUES.get("corporation"); }
    public static void setDescription(String value) { put("description", value); }
    public static String getDescription() { return VALUES.get("description"); }
    public static void setExtra(String value) { put("extra", value); }
    public static String getExtra() { return VALUES.get("extra"); }
    public static void setImageUrl(String value) { put("imageUrl", value); }
    public static String getImageUrl() { return VALUES.get("imageUrl"); }
    public static void setLastTrackId(String value) { put("lastTrackId", value); }
    public static String getLastTrackId() { return VALUES.get("lastTrackId"); }
    public static void setLurl(String value) { put("lurl", value); }
    public static String getLurl() { return VALUES.get("lurl"); }
    public static void setNote2(String value) { put("note2", value); }
    public static String getNote2() { return VALUES.get("note2"); }
    public static void setNote3(String value) { put("note3", value); }
    public static String getNote3() { return VALUES.get("note3"); }
    public static void setNurl(String value) { put("nurl", value); }
    public static String getNurl() { return VALUES.get("nurl"); }
    public static void setPrefix(String value) { put("prefix", value); }
    public static String getPrefix() { return VALUES.get("prefix"); }
    public static void setPriceToken(String value) { put("priceToken", value); }
    public static String getPriceToken() { return VALUES.get("priceToken"); }
    public static void setQuery(String value) { put("query", value); }
    public static String getQuery() { return VALUES.get("query"); }
    public static void setSdkVersion(String value) { put("sdkVersion", value); }
    public static String getSdkVersion() { return VALUES.get("sdkVersion"); }
    public static void setSeatId(String value) { put("seatId", value); }
    public static String getSeatId() { return VALUES.get("seatId"); }
    public static void setTrackId(String value) { put("trackId", value); }
    public static String getTrackId() { return VALUES.get("trackId"); }
    public static void setUrl(String value) { put("url", value); }
    public static String getUrl() { return VALUES.get("url"); }
    public static void setChecksum(String value) { put("checksum", value); }
    public static String getChecksum() { return VALUES.get("checksum"); }

    /** SDK 回传的广告 JSON */
    public static void save(String json) {
        savedJson = json;
    }

    public static String getSaved() {
        return savedJson;
    }

    /** 竞价请求参数 */
    public static void saveParams(String params) {
        savedParams = params;
    }

    public static String getParams() {
        return savedParams;
    }

    /** 这个加载器的广告正是当前记录的竞价广告 */
    public static boolean isHeld(AdLoader loader) {
        // Reads the raw key rather than calling getAdId. A missing adId or a null loader gives
        // false, and because equals is called on the stored id, a loader whose id is null also
        // gives false.
        String adId = VALUES.get("adId");
        return loader != null && adId != null && adId.equals(loader.getAdId());
    }

    /**
     * Returns a HashMap copy, so callers may change it without touching the store, and later store
     * changes do not show up in it.
     */
    public static Map<String, String> snapshot() {
        return new HashMap<>(VALUES);
    }

    /**
     * Removes every entry, including those written by the typed setters, so isHeld returns false
     * for any loader afterwards.
     */
    public static void clear() {
        VALUES.clear();
        savedJson = null;
        savedParams = null;
    }
}
