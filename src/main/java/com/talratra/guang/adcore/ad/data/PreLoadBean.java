/*
 * Plain holder filled from server JSON with no defaults, so a missing list stays null and a
 * missing size stays 0; each entry prints as adPosId/vAdPosId.
 */
package com.talratra.guang.adcore.ad.data;

import java.util.List;

/**
 * 预加载配置（服务端下发的 JSON，fastjson 解析）：同时加载的广告位个数与按顺序预加载的广告位列表。
 */
public class PreLoadBean {
    public int adLoadQueueSize;
    public List<AdConfigBean> positionList;

    /** 一个要预加载的广告位：广告位 id 与其虚拟广告位 id */
    public static class AdConfigBean {
        public String adPosId;
        public String vAdPosId;

        @Override
        public String toString() {
            return adPosId + "/" + vAdPosId;
        }
    }
}
