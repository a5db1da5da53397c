package com.talratra.guang.adcore.ad.loader.config;

/**
 * 产品内广告位 id 到广告平台广告位 id 的一条映射（服务端下发或 assets 里的默认表）。
 */
public class AdProdID2PosAdIDBean {
    public String productID;
    public String positionId;
}
