/*
 * Holds one ad platform's account settings as public mutable fields. toString prints only
 * platform, appId and bidType, and leaves out appKey and appSecret.
 */
package com.talratra.guang.adcore.ad.loader.config;

/**
 * 一个广告平台的账号配置（服务端下发的 JSON 列表的一项）：平台名、应用 id/key/secret、竞价方式。
 */
public class AdSourceIDConfig {
    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;
    public int bidType;

    @Override
    public String toString() {
        return "AdSourceIDConfig{platform=" + platform + ", appId=" + appId + ", bidType=" + bidType + "}";
    }
}
