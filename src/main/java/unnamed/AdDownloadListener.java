/*
 * Receives TTAppDownloadListener callbacks for an app promoted in an ad and logs each one through
 * AdLogger. Every log line is tagged with the owning loader's position id, or with "download" when
 * there is no owner. The started flag keeps the start event to one log line for each run of active
 * callbacks.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 穿山甲广告里推广应用的下载进度：记到所属加载器的广告位日志里。
 */
public class AdDownloadListener implements TTAppDownloadListener {
    private final AdLoader owner;
    /**
     * Set by the first active callback and cleared only by a failure. After a failure the next
     * active callback logs a fresh start, while a finish or an install leaves the flag set.
     */
    private boolean started;

    public AdDownloadListener(AdLoader owner) {
        this.owner = owner;
    }

    private String tag() {
        return owner == null ? "download" : owner.getPositionId();
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Active callbacks repeat as the download progresses, and this check logs only the first
        // of them.
        if (!started) {
            started = true;
            AdLogger.logEvent(tag(), "download start " + appName);
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        // Logs the bytes done against the total, for example "download paused App 512/2048".
        AdLogger.logEvent(tag(), "download paused " + appName + " " + currBytes + "/" + totalBytes);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        started = false;
        AdLogger.logWarn(tag(), "download failed " + appName);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        AdLogger.logEvent(tag(), "download finished " + appName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        AdLogger.logEvent(tag(), "installed " + appName);
    }
}
