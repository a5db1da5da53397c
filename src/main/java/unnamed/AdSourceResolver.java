/*
 * Maps a loader's ad type code to an AdSourceType with a single switch. A null loader becomes code
 * -1, so like any unlisted code it lands on FEED.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

/** 由加载器配置的广告类型码得出广告形式（3 信息流、6 激励、7 全屏、8 开屏、9/12/22/23 插屏、其余信息流）。 */
public final class AdSourceResolver {
    private AdSourceResolver() {
    }

    public static AdSourceType resolve(AdLoader loader) {
        // Example: type 22 falls through with 9, 12 and 23 to INTERACTION, while type 3 reaches
        // the default case and gives FEED.
        switch (loader == null ? -1 : loader.getAdType()) {
            case 6:
                return AdSourceType.REWARD_VIDEO;
            case 7:
                return AdSourceType.FULL_VIDEO;
            case 8:
                return AdSourceType.SPLASH;
            case 9:
            case 12:
            case 22:
            case 23:
                return AdSourceType.INTERACTION;
            default:
                return AdSourceType.FEED;
        }
    }
}
