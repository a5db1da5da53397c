package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 调试配置下的广告配置过滤：广告源没有适配器或已停用的配置项跳过。
 */
public class DefaultAdFilter implements AdFilter {

    @Override
    public boolean shouldFilter(PositionConfigBean.PositionConfigItem config) {
        if (config == null) {
            return true;
        }
        AdRequest adapter = AdSourceManager.getInstance().getAdapter(config.getAdPlatform());
        return adapter == null || !adapter.isEnabled();
    }
}
