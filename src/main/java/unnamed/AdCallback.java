/*
 * Every method has a default, so implementers override only what they need. onSuccess forwards to
 * onConfigLoaded and onFailed forwards to onFail, so overriding either name of a pair works. The
 * ad event methods do nothing by default.
 */
package unnamed;

/**
 * 广告位配置请求与广告位事件的回调；按需覆盖。
 */
public interface AdCallback<T> {
    default void onStart() {}

    default void onSuccess(T result) { onConfigLoaded(result); }

    default void onConfigLoaded(T result) {}

    default void onFail(int code, String msg) {}

    default void onFailed(int code, String msg) { onFail(code, msg); }

    /** 上报用的广告位键；没有时为 null */
    default String getSlotKey() { return null; }

    default void onAdLoaded() {}

    default void onAdShowed() {}

    default void onAdClicked() {}

    default void onAdClosing() {}

    default void onAdClosed() {}

    default void onSkippedVideo() {}

    default void onVideoFinish() {}
}
