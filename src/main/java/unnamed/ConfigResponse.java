package unnamed;

import java.util.List;

/** The config server's answer: status, session token and extra, the user's key and version, allowed event ids. */
public class ConfigResponse {
    public int code;
    public String message;
    public String status;
    public String data;
    public int statusCode;
    public boolean success;
    public boolean cached;
    public boolean loaded;
    public String token;
    public String extra;
    public String key;
    public int version;
    public boolean forceUpdate;
    public List<String> allowedEventIds;
}
