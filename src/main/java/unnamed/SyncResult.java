package unnamed;

/** The answer of a session sync: HTTP status, the user's key and state, and the extra settings it carried. */
public class SyncResult {
    public int statusCode;
    public String key;
    public boolean success;
    public int version;
    public boolean forceUpdate;
    public boolean cached;
    public String extra;
}
