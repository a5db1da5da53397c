/*
 * Every event is a no-op default, so an implementer overrides only the main names it cares about
 * and each alias reaches them with no extra code. Overriding an alias instead cuts that alias off
 * from its main method.
 */
package unnamed;

/**
 * 广告源加载器（AdLoader）向上回调的事件。各 SDK 适配器用了不同的名字表示同一事件，
 * 别名默认转到一个主名：加载 onAdLoaded、失败 onAdFailed(String)、展示 onAdShow、点击 onAdClicked、
 * 关闭 onAdClosed、奖励 onRewardVerify、跳过 onSkippedVideo、视频播完 onVideoComplete。
 */
public interface AdListener2 {
    default void onAdLoaded() {}

    default void onAdFailed(String msg) {}

    default void onAdFailed() { onAdFailed(""); }

    /**
     * A null error still reaches onAdFailed, with an empty message, so failure handlers need no
     * null check on this path.
     */
    default void onAdError(AdError2 error) { onAdFailed(error == null ? "" : error.getMessage()); }
    default void onAdError() { onAdFailed(""); }

    default void onAdShow() {}

    default void onAdShowed() { onAdShow(); }

    default void onAdShown() { onAdShow(); }

    default void onAdShowing() { onAdShow(); }

    default void onAdExposed() { onAdShow(); }

    default void onAdExposure() { onAdShow(); }

    /**
     * onAdStart, prepareClose and onTick stand alone: no alias forwards to them.
     */
    default void onAdStart() {}

    default void onAdClicked() {}

    default void onAdClosed() {}

    default void onAdClose() { onAdClosed(); }

    default void onPageDismissed() { onAdClosed(); }

    default void prepareClose() {}

    default void onRewardVerify() {}

    default void onAdReward() { onRewardVerify(); }

    default void onReward() { onRewardVerify(); }

    default void onSkippedVideo() {}

    default void onSkip() { onSkippedVideo(); }

    default void onVideoComplete() {}

    default void onVideoEnd() { onVideoComplete(); }

    default void onVideoFinish() { onVideoComplete(); }

    default void onPlayCompletion() { onVideoComplete(); }

    default void onComplete() { onVideoComplete(); }

    // --- 开屏倒计时 ---
    /** 开屏倒计时快到头 */
    default void onTick() {}
}
