/*
 * Builds an ad loader for one placement by comparing the request's source against a single
 * looked-up string, then picking a concrete BaseBiddingAd subclass from the position config's
 * numeric ad type. Each chosen class gets the same six arguments unchanged, so the factory only
 * decides which class to construct. A null config leaves the type at -1, and any type without a
 * case leaves the result null. The whole call is timed in milliseconds, and the duration is
 * printed only when it exceeds a fixed threshold.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderFactory3 {

    public static AdLoader createLoader(Context context,
                                        AdRequest adRequest,
                                        PositionConfigBean.PositionConfigItem itemInfo,
                                        AdListener2 adListener,
                                        AdSlotState adCallback,
                                        String positionId) {
        // Wall-clock start; it is only used for the duration check before returning.
        long start = System.currentTimeMillis();
        String av = "";
        // A null request leaves the source as the empty string instead of throwing here.
        if (null != adRequest) {
            av = adRequest.getSource();
        }

        // -1 matches no case below, so a missing config ends with a null loader.
        int adType = -1;
        if (null != itemInfo) {
            adType = itemInfo.getAdType();
        }
        BaseBiddingAd instance = null;

        // Only this one source reaches the switch; any other source skips it and returns null.
        if (av.equals(StringTable.lookup("anVm"))) {
                // Types are sparse: for example, 6 builds RewardVideoAdapter3 and 23 builds
                // InterstitialVideoAd, while 4, 14 or 21 hit no case and leave instance null.
                switch (adType) {
                    case 3: {
                        instance = new ExpressFeedAd(context,
                                adRequest,
                                itemInfo, adListener, adCallback, positionId);
                        break;
                    }

                    case 6: {
                        instance = new RewardVideoAdapter3(context,
                                adRequest,
                                itemInfo, adListener, adCallback, positionId);
                        break;
                    }

                    case 7: {
                        instance = new FullScreenVideoAdapter(context,
                                adRequest,
                                itemInfo, adListener, adCallback, positionId);
                        break;
                    }

                    case 8: {
                        instance = new SplashAdapter(context,
                                adRequest,
                                itemInfo, adListener, adCallback, positionId);
                        break;
                    }

                    case 9: {
                        instance = new InterstitialAdAdapter2(context,
                                adRequest,
                                itemInfo, adListener, adCallback, positionId);
                        break;
                    }

                    case 10: {
                        instance = new BannerAdWrapper(context,
                                adRequest,
                                itemInfo, adListener, adCallback, positionId);
                        break;
                    }

                    case 11: {
                        instance = new GdtNativeAd(context,
                                adRequest,
                                itemInfo, adListener, adCallback, positionId);
                        break;
                    }

                    case 12: {
                        instance = new InterstitialAdAdapter(context,
                                adRequest,
                                itemInfo, adListener, adCallback, positionId);
                        break;
                    }

                    case 13: {
                        instance = new NativeExpressAdAdapter(context,
                                adRequest,
                                itemInfo, adListener, adCallback, positionId);
                        break;
                    }

                    case 22: {
                        instance = new UnifiedInterstitialAdapter(context,
                                adRequest,
                                itemInfo, adListener, adCallback, positionId);
                        break;
                    }


                    case 23: {
                        instance = new InterstitialVideoAd(context,
                                adRequest,
                                itemInfo, adListener, adCallback, positionId);
                        break;
                    }
                }
        }

        // Despite its name, this holds the elapsed milliseconds, not an end timestamp.
        long end = System.currentTimeMillis() - start;
        if (end > 1775032547335L) {
            System.out.println(end + "ms)");
        }
        // May be null for an unmatched source or type, so callers must check before use.
        return instance;
    }
}
