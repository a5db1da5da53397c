package unnamed;

/**
 * 一次广告请求（AdLoadController）对调用方的回调；按需覆盖。
 */
public abstract class AdLoadListener2 {
    public void onAdLoaded() {}

    public void onAdFailed(String msg) {}

    public void onAdShowed() {}

    public void onShowFailed() {}

    public void onShowError(AdErrorInfo errorInfo) { onShowFailed(); }

    public void onAdClosed() {}

    public void onAdFinished() {}
}
