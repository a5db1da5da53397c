package unnamed;

/** Gets the session config once it is loaded (or a status-only answer when it cannot be). */
public interface ConfigCallback {
    void onConfig(ConfigResponse config);
}
