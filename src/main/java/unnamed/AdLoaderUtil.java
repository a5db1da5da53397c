/*
 * Keeps the latest ad configuration response in a volatile static field and answers whether a
 * loader is on the switch configuration's block list or white list. Each check reads the field
 * once, so it sees a single response. A missing loader, response or switch configuration gives
 * false.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/** 加载器的工具：记下最新的广告展示配置供加载时查。 */
public final class AdLoaderUtil {
    private static volatile AdConfigResponse config;

    private AdLoaderUtil() {
    }

    public static void onConfigUpdated(AdConfigResponse resp) {
        config = resp;
    }

    /** 开关配置的黑名单里有这个加载器的代码位或广告源 */
    public static boolean isBlocked(AdLoader loader) {
        AdConfigResponse resp = config;
        // The block and white checks are independent, so one loader can be both blocked and
        // preferred.
        return loader != null && resp != null && resp.switchConfig != null && listed(resp.switchConfig.blockList, loader);
    }

    /** 开关配置的白名单里有这个加载器的代码位或广告源 */
    public static boolean isPreferred(AdLoader loader) {
        AdConfigResponse resp = config;
        return loader != null && resp != null && resp.switchConfig != null && listed(resp.switchConfig.whiteList, loader);
    }

    private static boolean listed(List<String> list, AdLoader loader) {
        if (list == null || list.isEmpty()) return false;
        String adId = loader.getAdId();
        String platform = loader.getAdPlatform();
        // A match is an exact string match on either id. For example, with a block list of ["p"],
        // a loader whose platform is "p" is blocked whatever its ad id.
        return (adId != null && list.contains(adId)) || (platform != null && list.contains(platform));
    }
}
