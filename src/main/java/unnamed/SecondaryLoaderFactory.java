/*
 * Creates an AdLoader by passing the ad source's name and all the other arguments to
 * RegisteredLoaderCreators.create. A null source returns null without that lookup. The result for
 * a name that has no registered creator depends on RegisteredLoaderCreators.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 按广告源登记的加载器工厂（AdSourceConfig.adLoaderCreatorClass，以适配器名查找）建加载器；没有登记或不是本源时为 null。
 */
public class SecondaryLoaderFactory {

    public static AdLoader createLoader(Context context, AdRequest adSource, PositionConfigBean.PositionConfigItem config,
                                        AdListener2 listener, AdSlotState slotState, String positionKey) {
        return adSource == null ? null
                : RegisteredLoaderCreators.create(adSource.getName(), context, adSource, config, listener, slotState, positionKey);
    }
}
