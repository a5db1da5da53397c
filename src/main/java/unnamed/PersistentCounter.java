/*
 * Keeps two persisted long counters and one persisted flag in a process-wide singleton. It loads
 * them from an MMKV store on first use and writes each change back through MmkvLoader. persist and
 * incrementSequence bump their counters, and getLatest prefers the first counter over the second.
 * syncRemoteFlag reports the flag through StatsTracker and persists it as enabled only after the
 * report succeeds; a failure resets it in memory. Each method also times itself and prints the
 * elapsed time only above a fixed threshold, which never changes the result.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class PersistentCounter {

    private static final String KEY_COUNT = StringDecoder.decode("");
    private static final String KEY_INCREMENT = StringDecoder.decode("");
    private static final String KEY_ENABLED = StringDecoder.decode("");
    private final AtomicLong counter = new AtomicLong(0L);
    private final AtomicLong sequence = new AtomicLong(0L);
    private final AtomicBoolean syncing = new AtomicBoolean(false);
    private final AtomicBoolean enabled = new AtomicBoolean(false);

    private PersistentCounter() {
        // Absent keys fall back to the defaults passed to decodeLong and decodeBool, so a fresh
        // install starts at 0, false and 0.
        MMKV localMMKV = MmkvLoader.openMmkv(StringDecoder.decode(""));
        counter.set(localMMKV.decodeLong(StringDecoder.decode(""), 0L));
        enabled.set(localMMKV.decodeBool(StringDecoder.decode(""), false));
        sequence.set(localMMKV.decodeLong(StringDecoder.decode(""), 0L));
    }

    public static PersistentCounter getInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        PersistentCounter instance = Holder.getInstance();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1775032546395L) {
            System.out.println(elapsed + "");
        }
        return instance;
    }

    public void persist() {
        long currentTimeMillis = System.currentTimeMillis();
        // incrementAndGet hands each caller a distinct value even under concurrent calls, and that
        // returned value, not a fresh read, is what gets stored.
        long incrementCount = counter.incrementAndGet();
        MMKV localMMKV = MmkvLoader.openMmkv(StringDecoder.decode(""));
        localMMKV.encode(KEY_COUNT, incrementCount);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + incrementCount, 2);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1775032546395L) {
            System.out.println(elapsed + "");
        }
    }

    public void incrementSequence() {
        long currentTimeMillis = System.currentTimeMillis();
        // syncing is only ever set to true in this class, so only the first call increments and
        // stores the sequence; every later call returns without effect.
        if (syncing.get()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1775032546395L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        syncing.set(true);
        long incrementCount = sequence.incrementAndGet();
        MMKV localMMKV = MmkvLoader.openMmkv(StringDecoder.decode(""));
        localMMKV.encode(KEY_INCREMENT, incrementCount);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") +
                incrementCount, 2);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1775032546395L) {
            System.out.println(elapsed + "");
        }
    }

    public void setEnabled(boolean value) {
        long currentTimeMillis = System.currentTimeMillis();
        enabled.set(value);
        MMKV localMMKV = MmkvLoader.openMmkv(StringDecoder.decode(""));
        localMMKV.encode(KEY_ENABLED, value);
        AdLogger.remove(StringDecoder.decode(""), StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1775032546395L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean isEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean value = enabled.get();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1775032546395L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public void syncRemoteFlag() {
        long currentTimeMillis = System.currentTimeMillis();
        // The flag is set before the report is sent so that repeated calls while the request is
        // outstanding send nothing more. Storage changes only in the success callback, so a failed
        // report leaves the persisted value as it was.
        if (!getInstance().isEnabled()) {
            enabled.set(true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decode(""), true);
                // On success the callback calls setEnabled(true), which sets the flag again and
                // persists it. On a network error, onError clears the in-memory flag so that a
                // later syncRemoteFlag call sends the report again.
                StatsTracker.getInstance().reportEvent(jsonObject,
                        response -> {
                            long callbackStart = System.currentTimeMillis();
                            getInstance().setEnabled(true);
                            long callbackElapsed = System.currentTimeMillis() - callbackStart;
                            if (callbackElapsed > 1775032546395L) {
                                System.out.println(callbackElapsed + "");
                            }
                        },
                        error -> onError(error));
            } catch (JSONException jsonException) {
                // JSONException is checked, so it is rethrown unchecked after the timing print.
                RuntimeException wrapped = new RuntimeException(jsonException);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1775032546395L) {
                    System.out.println(elapsed + "");
                }
                throw wrapped;
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1775032546395L) {
            System.out.println(elapsed + "");
        }
    }

    public long getLatest() {
        long currentTimeMillis = System.currentTimeMillis();
        long latest = counter.get();
        // The first counter wins whenever it is positive. With counter 5 and sequence 3 the result
        // is 5; with counter 0 and sequence 3 it is 3.
        if (latest > 0L) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("")
                    + latest, 2);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1775032546395L) {
                System.out.println(elapsed + "");
            }
            return latest;
        }
        long seqValue = sequence.get();
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + seqValue,
                2);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1775032546395L) {
            System.out.println(elapsed + "");
        }
        return seqValue;
    }

    public long getCounter() {
        long currentTimeMillis = System.currentTimeMillis();
        // Concatenating the AtomicLong uses its toString, which prints its current value; the
        // value returned is read separately afterwards.
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + counter,
                2);
        long value = counter.get();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1775032546395L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    private void onError(VolleyError error) {
        long currentTimeMillis = System.currentTimeMillis();
        enabled.set(false);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1775032546395L) {
            System.out.println(elapsed + "");
        }
    }

    public static class Holder {
        /**
         * Created when Holder is first initialised, which happens on the first getInstance call.
         * Construction and the MMKV reads are therefore lazy and run once under the JVM's
         * class-initialisation locking.
         */
        private static final PersistentCounter INSTANCE = new PersistentCounter();

        private Holder() {
        }

        public static PersistentCounter getInstance() {
            long currentTimeMillis = System.currentTimeMillis();
            PersistentCounter instance = INSTANCE;
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1775032546394L) {
                System.out.println(elapsed + "");
            }
            return instance;
        }
    }
}
