/*
 * Builds an ad loader with the factory registered for the config item's ad platform, passing all
 * arguments on unchanged.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 适配器名没有登记工厂时，按配置项的广告平台名找登记的加载器工厂建加载器；没有时为 null。
 */
public class FallbackLoaderFactory {

    public static AdLoader createLoader(Context context, AdRequest adSource, PositionConfigBean.PositionConfigItem config,
                                        AdListener2 listener, AdSlotState slotState, String positionKey) {
        // A null config item gives null without a lookup.
        return config == null ? null
                : RegisteredLoaderCreators.create(config.getAdPlatform(), context, adSource, config, listener, slotState, positionKey);
    }
}
