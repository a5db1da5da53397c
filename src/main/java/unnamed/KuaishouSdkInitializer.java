/*
 * Starts this ad source by taking the first app id configured for its platform. No SDK call is
 * made here: having an id is enough to store it and mark the source started.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * 快手广告源的 SDK 初始化：从 SDK 配置取应用 id，有 id 即视为可用（加载时由 KsAdSDK 取加载器）。
 */
public class KuaishouSdkInitializer extends AdRequest {
    private static final String PLATFORM = "KUAISHOU";
    private String appId;

    @Override
    public int getSdkVersionCode() {
        return 30930;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public void startSdk(Context context, AdConfig2 config, InitListener listener) {
        // Once started, later calls report success at once and keep the id already stored.
        if (isInitialized()) {
            if (listener != null) listener.onResult(true, null);
            return;
        }
        String id = null;
        if (config != null) {
            // Only the first id in the list is used. A null config, a null or empty list, or an
            // empty first id each end in a logged failure.
            List<String> ids = config.getAppIds(PLATFORM);
            if (ids != null && !ids.isEmpty()) id = ids.get(0);
        }
        if (TextUtils.isEmpty(id)) {
            AdLogger.logError(getName(), "no app id");
            if (listener != null) listener.onResult(false, "no app id");
            return;
        }
        appId = id;
        markStarted();
        if (listener != null) listener.onResult(true, null);
    }
}
