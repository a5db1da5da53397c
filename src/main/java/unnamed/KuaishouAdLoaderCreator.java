/*
 * Picks a loader class from the source item's ad type code and passes every loader the same six
 * arguments. A code with no case is logged against the position id and yields null, so callers
 * must handle a null loader.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 快手广告源的加载器工厂：按广告源配置的广告类型建对应的快手加载器（类型码同 AdLoaderFactory3）。
 */
public class KuaishouAdLoaderCreator implements AdLoaderCreator {
    @Override
    public AdLoader createAdLoader(Context context,
                                   AdRequest adRequest,
                                   PositionConfigBean.PositionConfigItem item,
                                   AdListener2 adListener,
                                   AdSlotState adCallback,
                                   String positionId) {
        // A null item maps to -1, which falls to the default branch and returns null.
        int adType = item == null ? -1 : item.getAdType();
        switch (adType) {
            case 3:
                return new FeedAdAdapter(context, adRequest, item, adListener, adCallback, positionId);
            case 6:
                return new RewardVideoAdController(context, adRequest, item, adListener, adCallback, positionId);
            case 7:
                return new KsFullScreenVideoProvider(context, adRequest, item, adListener, adCallback, positionId);
            case 8:
                return new KsSplashBidAd(context, adRequest, item, adListener, adCallback, positionId);
            // Codes 9 and 12 share the same loader class.
            case 9:
            case 12:
                return new KsInterstitialAdWrapper(context, adRequest, item, adListener, adCallback, positionId);
            case 11:
                return new NativeAdLoader(context, adRequest, item, adListener, adCallback, positionId);
            default:
                // The log line includes the type code, so an unhandled code shows up in that
                // position's log.
                AdLogger.logError(positionId, "kuaishou: no loader for ad type " + adType);
                return null;
        }
    }
}
