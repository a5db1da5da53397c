/*
 * Implementers judge one position config item per call, and a true result from shouldFilter marks
 * that item to be skipped.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** 请求广告前按广告位配置项决定是否跳过它（AdLoadHelper.requestAd）。 */
public interface AdFilter {
    boolean shouldFilter(PositionConfigBean.PositionConfigItem config);
}
