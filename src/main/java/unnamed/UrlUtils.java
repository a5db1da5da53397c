/*
 * Joins a host, a path and a query into one request URL.
 */
package unnamed;

import android.text.TextUtils;

/** 请求地址的拼接。 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** 主机地址接上路径，再接上查询串（有时以 ? 连接） */
    public static String buildUrl(String host, String path, String query) {
        StringBuilder url = new StringBuilder(host == null ? "" : host);
        if (!TextUtils.isEmpty(path)) {
            // A slash is added only when neither side has one, so "a.com" plus "x" and "a.com/"
            // plus "x" both give "a.com/x"; an empty host gets no slash.
            if (url.length() > 0 && url.charAt(url.length() - 1) != '/' && !path.startsWith("/")) {
                url.append('/');
            }
            url.append(path);
        }
        if (!TextUtils.isEmpty(query)) {
            url.append('?').append(query);
        }
        return url.toString();
    }
}
