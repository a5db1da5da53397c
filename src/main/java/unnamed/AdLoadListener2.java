/*
 * Gives a request's caller no-op hooks, and every show alias and every reward alias of AdListener2
 * funnels into them.
 */
package unnamed;

/**
 * 一次广告请求（AdLoadController）对调用方的回调；按需覆盖。
 * 它也是加载器的监听（AdListener2）：展示转到 onAdShowed，获得奖励转到 onAdFinished。
 */
public abstract class AdLoadListener2 implements AdListener2 {
    @Override
    public void onAdLoaded() {}

    @Override
    public void onAdFailed(String msg) {}

    /**
     * Must stay overridden. The interface default sends onAdShowed to onAdShow, which here sends
     * it back, so dropping this override would recurse without end.
     */
    @Override
    public void onAdShowed() {}

    @Override
    public void onAdShow() { onAdShowed(); }

    @Override
    public void onAdShown() { onAdShowed(); }

    @Override
    public void onRewardVerify() { onAdFinished(); }

    public void onShowFailed() {}

    /**
     * The error details are dropped; only onShowFailed fires.
     */
    public void onShowError(AdErrorInfo errorInfo) { onShowFailed(); }

    @Override
    public void onAdClosed() {}

    public void onAdFinished() {}
}
