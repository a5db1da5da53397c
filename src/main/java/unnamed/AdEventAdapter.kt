/*
 * Every callback is an empty open method, so a subclass overrides only what it needs. The grouping
 * methods onAdLoaded, onAdFailed, onAdShowed, onShowFailed, onAdClosed and onAdFinished forward to
 * their alias methods in a fixed order.
 */
package unnamed

/**
 * 广告事件回调（AdController 使用）；空实现，按需覆盖。
 * 同一事件的别名转给同一处：展示→onAdShown/onAdShow/onShown，关闭→onAdDismissed/onClosed，
 * 失败→onAdLoadFailed/onAdError/onFailed，完成（激励）→onAdRewarded/onRewarded/onAdCompleted/onVideoFinished/onRewardFinished/onRewardVerified。
 */
open class AdEventAdapter {
    /**
     * Overriding onAdLoaded without calling super stops onAdPrepared from being called.
     */
    open fun onAdLoaded(controller: AdController) { onAdPrepared(controller) }
    open fun onAdPrepared(controller: AdController) {}

    /**
     * Calls the three failure aliases in turn, so a subclass that overrides more than one of them
     * is told of the same failure more than once.
     */
    open fun onAdFailed(controller: AdController) {
        onAdLoadFailed(controller); onAdError(controller); onFailed(controller)
    }
    open fun onAdLoadFailed(controller: AdController) {}
    open fun onAdError(controller: AdController) {}
    open fun onFailed(controller: AdController) {}

    /**
     * Calls onAdShown, then onAdShow, then onShown, all for the same showing.
     */
    open fun onAdShowed(controller: AdController) {
        onAdShown(controller); onAdShow(controller); onShown(controller)
    }
    open fun onAdShown(controller: AdController) {}
    open fun onAdShow(controller: AdController) {}
    open fun onShown(controller: AdController) {}

    /**
     * Forwards only to onAdShowFailed; the load-failure aliases are not called.
     */
    open fun onShowFailed(controller: AdController) { onAdShowFailed(controller) }
    open fun onAdShowFailed(controller: AdController) {}

    /**
     * Calls onAdDismissed and then onClosed. onAdCancelled is separate and is not reached from
     * here.
     */
    open fun onAdClosed(controller: AdController) {
        onAdDismissed(controller); onClosed(controller)
    }
    open fun onAdDismissed(controller: AdController) {}
    open fun onClosed(controller: AdController) {}
    open fun onAdCancelled(controller: AdController) {}

    /**
     * Calls all six completion aliases in the order written, for the same completion.
     */
    open fun onAdFinished(controller: AdController) {
        onAdRewarded(controller); onRewarded(controller); onAdCompleted(controller)
        onVideoFinished(controller); onRewardFinished(controller); onRewardVerified(controller)
    }
    open fun onAdRewarded(controller: AdController) {}
    open fun onRewarded(controller: AdController) {}
    open fun onAdCompleted(controller: AdController) {}
    open fun onVideoFinished(controller: AdController) {}
    open fun onRewardFinished(controller: AdController) {}
    open fun onRewardVerified(controller: AdController) {}

    /**
     * These three have no grouping method, so each is called only when a caller uses it directly.
     */
    open fun onAdClicked(controller: AdController) {}
    open fun onAdSkipped(controller: AdController) {}
    open fun onSkippedVideo(controller: AdController) {}
}
