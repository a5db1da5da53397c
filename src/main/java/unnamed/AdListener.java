/*
 * Implements the AdBidConfig callbacks by passing each one to a primary AdListener2 and then to a
 * list of extra listeners. runExposure and onCallBack2 both count as showings, and onAdDestroyed
 * cuts off all further forwarding.
 */
package unnamed;

import java.util.List;

/**
 * 转发广告事件：先给主监听，再给附加的监听（可为 null）。
 */
public class AdListener implements AdBidConfig {
    private AdListener2 listener;
    /**
     * The caller's list is kept by reference, so later changes to it affect who receives events.
     */
    private List<AdListener2> extra;

    public AdListener(AdListener2 listener, List<AdListener2> extra) {
        this.listener = listener;
        this.extra = extra;
    }

    private interface Event {
        void send(AdListener2 target);
    }

    /**
     * The primary listener goes first. In the extras, null entries and the primary itself
     * (compared by identity) are skipped so the primary is not called twice; a listener that
     * appears twice in the extras is still called twice.
     */
    private void dispatch(Event event) {
        if (listener != null) event.send(listener);
        if (extra != null) {
            for (AdListener2 l : extra) {
                if (l != null && l != listener) event.send(l);
            }
        }
    }

    @Override
    public void onAdLoaded() { dispatch(AdListener2::onAdLoaded); }

    @Override
    public void onAdFailed(String msg) { dispatch(l -> l.onAdFailed(msg)); }

    @Override
    public void onAdShow() { dispatch(AdListener2::onAdShow); }

    @Override
    public void onAdStart() { dispatch(AdListener2::onAdStart); }

    @Override
    public void onAdClicked() { dispatch(AdListener2::onAdClicked); }

    @Override
    public void onAdClosed() { dispatch(AdListener2::onAdClosed); }

    @Override
    public void prepareClose() { dispatch(AdListener2::prepareClose); }

    @Override
    public void onRewardVerify() { dispatch(AdListener2::onRewardVerify); }

    @Override
    public void onSkippedVideo() { dispatch(AdListener2::onSkippedVideo); }

    @Override
    public void onVideoComplete() { dispatch(AdListener2::onVideoComplete); }

    /** 曝光上报：按展示处理 */
    public void runExposure() { onAdShow(); }

    /** 第二种回调入口（部分 SDK 的展示回调） */
    public void onCallBack2() { onAdShow(); }

    /** 广告位已销毁：放开监听，之后的事件不再转给页面 */
    public void onAdDestroyed(com.talratra.guang.adcore.ad.loader.AdLoader loader) {
        listener = null;
        extra = null;
    }
}
