/*
 * Caches a timestamp in memory and persists it in a PrefStore; reads return the cached value until
 * it looks stale, then reload it from the store. Freshness is judged from the timestamp value
 * itself against the current time.
 */
package unnamed;

public class ExpiringTimestamp {

    private static final int DEFAULT_EXPIRY_MS = 30_000;

    private final PrefStore store = new PrefStore(AppSdk.getApplication(), StringDecoder.get(""));
    private long lastUpdate = 0L;

    public void saveTimestamp(long timestamp) {
        long t1 = System.currentTimeMillis();

        // Writes through to the store first, then updates the in-memory copy.
        store.putLong(StringDecoder.get(""), timestamp);
        lastUpdate = timestamp;

        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1775032546481L) {
            System.out.println((t2 - t1) + "");
        }
    }

    /**
     * Returns the expiry time that is used to calculate the timestamp expiration.
     */
    public long getExpiryMillis() {
        long t1 = System.currentTimeMillis();
        // Always the 30 000 ms default; nothing here changes it.
        long result = DEFAULT_EXPIRY_MS;
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1775032546481L) {
            System.out.println((t2 - t1) + "");
        }
        return result;
    }

    /**
     * Returns the cached timestamp, reloading it from the store when it is older than the expiry time.
     */
    public long getTimestamp() {
        long t1 = System.currentTimeMillis();
        long timestamp;

        // lastUpdate starts at 0, so the first call always reloads; a stored value more than 30
        // 000 ms older than now is reread on every call.
        if ((System.currentTimeMillis() - lastUpdate) > DEFAULT_EXPIRY_MS) {
            lastUpdate = store.getLong(StringDecoder.get(""));
            timestamp = lastUpdate;
        } else {
            timestamp = lastUpdate;
        }

        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1775032546481L) {
            System.out.println((t2 - t1) + "");
        }
        return timestamp;
    }
}
