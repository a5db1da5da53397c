/*
 * parse forwards to parseConfig, which copies the response's position and strategy fields into a
 * new bean. It then turns both the ad config list and the bid config list into items. Each item
 * gets its source's own fields plus a copy of the bean's position and strategy fields, so it can
 * be used without the bean.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdConfigProto;

import java.util.ArrayList;
import java.util.List;

/** Reads an ad position's config from its protobuf answer into a {@link PositionConfigBean}. */
public final class ResponseParser {
    private ResponseParser() {
    }

    /** The config the server answered for a position. */
    public static PositionConfigBean parse(AdConfigProto.AdConfigResp resp) {
        // Gives the same result as parseConfig, null included.
        return parseConfig(resp);
    }

    /** A position's config; null when there is none. */
    public static PositionConfigBean parseConfig(AdConfigProto.AdConfigResp resp) {
        if (resp == null) {
            return null;
        }
        PositionConfigBean bean = new PositionConfigBean();
        bean.setAdPosId(resp.getAdPosId());
        bean.setAdPosName(resp.getAdPosName());
        bean.setAdPositionType(resp.getAdPositionType());
        bean.setAdPositionTypeName(resp.getAdPositionTypeName());
        bean.setStgId(resp.getStgId());
        bean.setStgName(resp.getStgName());
        // Must follow the setters above, because toItems reads the position and strategy fields
        // back from the bean.
        bean.setAdConfig(toItems(bean, resp.getAdConfigList()));
        bean.setBidConfigs(toItems(bean, resp.getBidConfigsList()));
        return bean;
    }

    private static ArrayList<PositionConfigBean.PositionConfigItem> toItems(PositionConfigBean bean,
                                                                           List<AdConfigProto.AdSourceConfig> sources) {
        // An empty source list yields an empty list, not null; the items keep the order of the
        // sources.
        ArrayList<PositionConfigBean.PositionConfigItem> items = new ArrayList<>();
        for (AdConfigProto.AdSourceConfig source : sources) {
            PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
            item.setAdId(source.getAdId());
            item.setAdName(source.getAdName());
            item.setAdPlatform(source.getAdPlatform());
            item.setAdType(source.getAdType());
            item.setPriorityS(source.getPriorityS());
            item.setThirdEcpm(source.getThirdEcpm());
            // Copied from the bean, which already holds the response's values, so every item of
            // one response carries the same position and strategy.
            item.setAdPosId(bean.getAdPosId());
            item.setAdPosName(bean.getAdPosName());
            item.setAdPositionType(bean.getAdPositionType());
            item.setAdPositionTypeName(bean.getAdPositionTypeName());
            item.setStgId(bean.getStgId());
            item.setStgName(bean.getStgName());
            items.add(item);
        }
        return items;
    }
}
