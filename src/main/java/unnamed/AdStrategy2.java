package unnamed;

/** The ad SDK's check of a session answer: it tells whether the answer may be used from its cache. */
public interface AdStrategy2 {
    void process(SyncResult result, Callback callback);

    interface Callback {
        void onResult(boolean cached);
    }
}
