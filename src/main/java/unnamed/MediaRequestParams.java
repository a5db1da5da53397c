package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaRequestParams {

    private final Map<String, Object> params;
    private final List<String> removedKeys;

    public MediaRequestParams() {
        params = new HashMap<>();
        removedKeys = new ArrayList<>();
    }

    /**
     * Stores the content length under the "exo_len" key.
     *
     * @param params the instance to update.
     * @param length the content length.
     * @return the given instance.
     */
    public static MediaRequestParams setContentLength(MediaRequestParams params, long length) {
        return params.putLong("exo_len", length);
    }

    /**
     * Sets the redirect URI, or removes it when {@code uri} is null.
     *
     * @param params the instance to update.
     * @param uri The redirect URI.
     * @return the given instance.
     */
    public static MediaRequestParams setRedirect(MediaRequestParams params, @Nullable Uri uri) {
        return uri == null ? params.remove("exo_redir") : params.putString("exo_redir", uri.toString());
    }

    public MediaRequestParams putString(String key, String value) {
        return put(key, value);
    }

    public MediaRequestParams remove(String key) {
        removedKeys.add(key);
        params.remove(key);
        return this;
    }

    public List<String> getRemovedKeys() {
        return Collections.unmodifiableList(new ArrayList<>(removedKeys));
    }

    private MediaRequestParams put(String key, Object value) {
        params.put(NullChecks.checkNotNull(key), NullChecks.checkNotNull(value));
        removedKeys.remove(key);
        return this;
    }

    public MediaRequestParams putBytes(String key, byte[] value) {
        return put(key, Arrays.copyOf(value, value.length));
    }

    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>(params);
        for (Map.Entry<String, Object> entry : result.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof byte[]) {
                byte[] byteArray = (byte[]) value;
                entry.setValue(Arrays.copyOf(byteArray, byteArray.length));
            }
        }
        return Collections.unmodifiableMap(result);
    }

    public MediaRequestParams putLong(String key, long value) {
        return put(key, value);
    }
}
