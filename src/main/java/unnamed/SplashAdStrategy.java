/*
 * Keeps BaiduInterstitialAd's behavior unchanged, passing every constructor argument straight to
 * it, and only reports its ad source as AdSourceType.SPLASH.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class SplashAdStrategy extends BaiduInterstitialAd {
    public SplashAdStrategy(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener, AdSlotState adSlotState, String unitId) {
        super(context, adRequest, positionConfigItem, adListener, adSlotState, unitId);
    }

    @Override
    public AdSourceType getAdSourceType() {
        // The lookup is timed and printed only when it exceeds a fixed threshold; the returned
        // value is SPLASH in every case.
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType adSourceType = AdSourceType.SPLASH;
        long timeCost = System.currentTimeMillis() - currentTimeMillis;
        if (timeCost > 1_775_032_545_851L) {
            System.out.println(timeCost + "ms)");
        }
        return adSourceType;
    }
}
