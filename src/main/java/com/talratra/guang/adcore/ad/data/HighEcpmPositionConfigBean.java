/*
 * Holds four public lists of the nested HighEcpmPositionConfigItem; that class and the other two
 * nested classes add no members to their PositionConfigBean parents. A list absent from the JSON
 * stays null.
 */
package com.talratra.guang.adcore.ad.data;

import java.util.List;

/**
 * 高价广告池配置（服务端下发的 JSON，fastjson 解析）：各广告池与底部广告池，及拉取失败的池。
 */
public class HighEcpmPositionConfigBean {
    public List<HighEcpmPositionConfigItem> poolConfigs;
    public List<HighEcpmPositionConfigItem> errorPoolConfigs;
    public List<HighEcpmPositionConfigItem> bottomAdPoolConfigs;
    public List<HighEcpmPositionConfigItem> errorBottomAdPoolConfigs;

    public static class HighEcpmPositionConfigItem extends PositionConfigBean.HighEcpmPositionConfigItem {
    }

    public static class SuccessPositionConfigItem extends PositionConfigBean.SuccessPositionConfigItem {
    }

    public static class ErrorPositionConfigItem extends PositionConfigBean.ErrorPositionConfigItem {
    }
}
