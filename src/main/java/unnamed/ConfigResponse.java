package unnamed;

import java.util.List;

/** The config server's answer: status, session token and extra, the user's key and version, allowed event ids. */
public class ConfigResponse extends SyncResult {
    public int code;
    public String message;
    public String status;
    public String data;
    public boolean loaded;
    public String token;
    public List<String> allowedEventIds;
    public UserSection userSection;
}
