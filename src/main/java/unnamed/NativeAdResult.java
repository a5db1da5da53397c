/*
 * Carries a self-rendered ad from the loader to the code that shows it. The ad data, video option
 * and ids are final. The listener is the one field that can change.
 */
package unnamed;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * 广点通自渲染广告取到后交给展示方的结果：广告数据、视频选项、请求与位置的 id，以及展示时绑定的回调。
 */
public class NativeAdResult {
    public final NativeUnifiedADData adData;
    public final VideoOption videoOption;
    public final String requestId;
    public final String slotId;
    public final String adId;
    /**
     * Not final: it starts as the loader's listener, and bindListener replaces it, so getListener
     * returns whichever listener was set last.
     */
    private AdListener2 listener;

    public NativeAdResult(NativeUnifiedADData adData, VideoOption videoOption, String requestId, String slotId,
                          String adId, AdListener2 listener) {
        this.adData = adData;
        this.videoOption = videoOption;
        this.requestId = requestId;
        this.slotId = slotId;
        this.adId = adId;
        this.listener = listener;
    }

    /** 展示时换上的回调（曝光、点击、关闭都报给它） */
    public void bindListener(AdListener2 listener) {
        this.listener = listener;
    }

    public AdListener2 getListener() {
        return listener;
    }
}
