/*
 * Each error alias funnels into onError, which by default forwards to onAdError. notifyReward
 * ignores its event and calls onRewardVerify. So overriding onError also catches the three
 * aliases.
 */
package unnamed;

/**
 * 激励、全屏视频广告的回调：在 AdListener2 之上多了播放出错和额外奖励；各适配器用的别名都转到这两处。
 */
public interface AdBidConfig extends AdListener2 {
    /** 播放或发奖出错 */
    default void onError(AdError2 error) {
        onAdError(error);
    }

    default void reportError(AdError2 error) {
        onError(error);
    }

    default void onRewardFailed(AdError2 error) {
        onError(error);
    }

    default void onRewardError(AdError2 error) {
        onError(error);
    }

    /** 额外奖励已校验 */
    default void notifyReward(RewardVerifyEvent event) {
        onRewardVerify();
    }
}
