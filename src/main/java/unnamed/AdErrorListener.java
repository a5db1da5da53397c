/*
 * A single-callback interface: implementers get the full AdErrorInfo for a failed load.
 */
package unnamed;

/**
 * 需要加载失败详情（错误码与信息）的广告回调。
 */
public interface AdErrorListener {
    void onAdLoadFailed(AdErrorInfo error);
}
