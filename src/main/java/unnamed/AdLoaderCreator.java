/*
 * Has a single abstract method, so a creator can be written as a lambda; the caller supplies every
 * argument and must handle a null return.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 一个广告源的加载器工厂（AdSourceConfig.adLoaderCreatorClass）：按广告位配置项建该广告源的加载器，不是本源时返回 null。
 */
public interface AdLoaderCreator {
    AdLoader createAdLoader(Context context,
                            AdRequest adRequest,
                            PositionConfigBean.PositionConfigItem positionConfigItem,
                            AdListener2 adListener,
                            AdSlotState slotState,
                            String positionId);
}
