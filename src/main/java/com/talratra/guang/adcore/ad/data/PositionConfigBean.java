/*
 * Mutable bean for one ad position: two lists of PositionConfigItem sources, plus position-level
 * identifiers, limits and boolean switches, each with a getter and setter. The position fields
 * that PositionConfigItem repeats are separate storage, and nothing in this class copies them
 * across, so a source's values can differ from its position's. HighEcpmPositionConfigItem extends
 * a source with pool-level values and its own source lists, and two empty subclasses mark success
 * and error items. isEmpty, getRecordShowCountKey and isSuccess are the only members that compute
 * anything.
 */
package com.talratra.guang.adcore.ad.data;

import java.util.ArrayList;
import java.util.Map;

/**
 * 广告位配置（服务端下发的 JSON，fastjson 解析）：广告位信息与按优先级排列的广告源（adConfig）、
 * 竞价广告源（bidConfigs）。每个广告源也带着所属广告位的信息。
 */
public class PositionConfigBean {
    /**
     * Declared as ArrayList, not List, so callers of the setter must pass an ArrayList; null when
     * absent, which isEmpty treats like an empty list.
     */
    private ArrayList<PositionConfigItem> adConfig;
    /**
     * Same type and null rule as adConfig; isEmpty reports an empty config only when both lists
     * are null or empty.
     */
    private ArrayList<PositionConfigItem> bidConfigs;
    /**
     * The position identifiers are Strings, null when absent, and nothing in this class validates
     * them.
     */
    private String adPosId;
    private String adPosName;
    /**
     * vAdPosId and vadPosName are spelled with different capitalisation, and their accessors keep
     * each spelling.
     */
    private String vAdPosId;
    private String vadPosName;
    private String cpAdPosId;
    /**
     * A primitive int, so a missing adPositionType reads as 0, not null.
     */
    private int adPositionType;
    private String adPositionTypeName;
    private String adPoolId;
    private String adPoolName;
    private String stgId;
    private String stgName;
    private String autoStrategyId;
    /**
     * autoStrategyType and bidStrategyType are ints; an absent value reads 0, the same as an
     * explicit 0.
     */
    private int autoStrategyType;
    private int bidStrategyType;
    private String crowdId;
    private String moduleId;
    private String moduleName;
    /**
     * ecpmLimit holds whole numbers only, whereas bidEcpmLimit below is a double.
     */
    private int ecpmLimit;
    private double bidEcpmLimit;
    private int fillAdTargetNum;
    /**
     * ip is kept as a plain String and its format is not checked.
     */
    private String ip;
    private String limitStg;
    private boolean muted;
    /**
     * A primitive int, so an absent showLimit cannot be told apart from 0.
     */
    private int showLimit;
    private String predictId;
    /**
     * Null when absent; its Double values can also be null, so each value needs a check before it
     * is unboxed.
     */
    private Map<String, Double> predictEcpmMap;
    private String useLocalStgReason;
    private boolean usePresetCache;

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public ArrayList<PositionConfigItem> getAdConfig() { return adConfig; }
    public void setAdConfig(ArrayList<PositionConfigItem> adConfig) { this.adConfig = adConfig; }
    /**
     * The setter swaps the list reference, and isEmpty reads whichever lists are current.
     */
    public ArrayList<PositionConfigItem> getBidConfigs() { return bidConfigs; }
    public void setBidConfigs(ArrayList<PositionConfigItem> bidConfigs) { this.bidConfigs = bidConfigs; }
    public String getAdPosId() { return adPosId; }
    public void setAdPosId(String adPosId) { this.adPosId = adPosId; }
    public String getAdPosName() { return adPosName; }
    public void setAdPosName(String adPosName) { this.adPosName = adPosName; }
    public String getVAdPosId() { return vAdPosId; }
    public void setVAdPosId(String vAdPosId) { this.vAdPosId = vAdPosId; }
    public String getVadPosName() { return vadPosName; }
    public void setVadPosName(String vadPosName) { this.vadPosName = vadPosName; }
    public String getCpAdPosId() { return cpAdPosId; }
    public void setCpAdPosId(String cpAdPosId) { this.cpAdPosId = cpAdPosId; }
    public int getAdPositionType() { return adPositionType; }
    public void setAdPositionType(int adPositionType) { this.adPositionType = adPositionType; }
    public String getAdPositionTypeName() { return adPositionTypeName; }
    public void setAdPositionTypeName(String adPositionTypeName) { this.adPositionTypeName = adPositionTypeName; }
    public String getAdPoolId() { return adPoolId; }
    public void setAdPoolId(String adPoolId) { this.adPoolId = adPoolId; }
    public String getAdPoolName() { return adPoolName; }
    public void setAdPoolName(String adPoolName) { this.adPoolName = adPoolName; }
    public String getStgId() { return stgId; }
    public void setStgId(String stgId) { this.stgId = stgId; }
    public String getStgName() { return stgName; }
    public void setStgName(String stgName) { this.stgName = stgName; }
    public String getAutoStrategyId() { return autoStrategyId; }
    public void setAutoStrategyId(String autoStrategyId) { this.autoStrategyId = autoStrategyId; }
    public int getAutoStrategyType() { return autoStrategyType; }
    public void setAutoStrategyType(int autoStrategyType) { this.autoStrategyType = autoStrategyType; }
    public int getBidStrategyType() { return bidStrategyType; }
    public void setBidStrategyType(int bidStrategyType) { this.bidStrategyType = bidStrategyType; }
    public String getCrowdId() { return crowdId; }
    public void setCrowdId(String crowdId) { this.crowdId = crowdId; }
    public String getModuleId() { return moduleId; }
    public void setModuleId(String moduleId) { this.moduleId = moduleId; }
    public String getModuleName() { return moduleName; }
    public void setModuleName(String moduleName) { this.moduleName = moduleName; }
    public int getEcpmLimit() { return ecpmLimit; }
    public void setEcpmLimit(int ecpmLimit) { this.ecpmLimit = ecpmLimit; }
    public double getBidEcpmLimit() { return bidEcpmLimit; }
    public void setBidEcpmLimit(double bidEcpmLimit) { this.bidEcpmLimit = bidEcpmLimit; }
    public int getFillAdTargetNum() { return fillAdTargetNum; }
    public void setFillAdTargetNum(int fillAdTargetNum) { this.fillAdTargetNum = fillAdTargetNum; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getLimitStg() { return limitStg; }
    public void setLimitStg(String limitStg) { this.limitStg = limitStg; }
    /**
     * Boolean fields use is-prefixed getters, the JavaBeans form for primitive booleans.
     */
    public boolean isMuted() { return muted; }
    public void setMuted(boolean muted) { this.muted = muted; }
    public int getShowLimit() { return showLimit; }
    public void setShowLimit(int showLimit) { this.showLimit = showLimit; }
    public String getPredictId() { return predictId; }
    public void setPredictId(String predictId) { this.predictId = predictId; }
    /**
     * Returns the map itself; editing it edits this bean's state.
     */
    public Map<String, Double> getPredictEcpmMap() { return predictEcpmMap; }
    public void setPredictEcpmMap(Map<String, Double> predictEcpmMap) { this.predictEcpmMap = predictEcpmMap; }
    public String getUseLocalStgReason() { return useLocalStgReason; }
    public void setUseLocalStgReason(String useLocalStgReason) { this.useLocalStgReason = useLocalStgReason; }
    public boolean isUsePresetCache() { return usePresetCache; }
    public void setUsePresetCache(boolean usePresetCache) { this.usePresetCache = usePresetCache; }
    /**
     * The boolean switches from algStrategy down to usePreStg are declared beside their accessors
     * rather than with the other fields, and all read false when absent.
     */
    private boolean algStrategy;
    public boolean isAlgStrategy() { return algStrategy; }
    public void setAlgStrategy(boolean algStrategy) { this.algStrategy = algStrategy; }
    private boolean autoStrategy;
    public boolean isAutoStrategy() { return autoStrategy; }
    public void setAutoStrategy(boolean autoStrategy) { this.autoStrategy = autoStrategy; }
    private boolean bidStrategy;
    public boolean isBidStrategy() { return bidStrategy; }
    public void setBidStrategy(boolean bidStrategy) { this.bidStrategy = bidStrategy; }
    private boolean cacheEmptyAutoPush;
    public boolean isCacheEmptyAutoPush() { return cacheEmptyAutoPush; }
    public void setCacheEmptyAutoPush(boolean cacheEmptyAutoPush) { this.cacheEmptyAutoPush = cacheEmptyAutoPush; }
    private boolean cacheNotEmptyAutoBidding;
    public boolean isCacheNotEmptyAutoBidding() { return cacheNotEmptyAutoBidding; }
    public void setCacheNotEmptyAutoBidding(boolean cacheNotEmptyAutoBidding) { this.cacheNotEmptyAutoBidding = cacheNotEmptyAutoBidding; }
    private boolean configFromCache;
    public boolean isConfigFromCache() { return configFromCache; }
    public void setConfigFromCache(boolean configFromCache) { this.configFromCache = configFromCache; }
    private boolean enableCache;
    public boolean isEnableCache() { return enableCache; }
    public void setEnableCache(boolean enableCache) { this.enableCache = enableCache; }
    private boolean localCacheConfig;
    public boolean isLocalCacheConfig() { return localCacheConfig; }
    public void setLocalCacheConfig(boolean localCacheConfig) { this.localCacheConfig = localCacheConfig; }
    private boolean usePreStg;
    public boolean isUsePreStg() { return usePreStg; }
    public void setUsePreStg(boolean usePreStg) { this.usePreStg = usePreStg; }

    /** 没有任何广告源时为空配置 */
    public boolean isEmpty() {
        // Worked cases: adConfig null and bidConfigs empty gives true; adConfig empty and
        // bidConfigs holding one source gives false. No other field, adPosId included, affects the
        // result.
        return (adConfig == null || adConfig.isEmpty()) && (bidConfigs == null || bidConfigs.isEmpty());
    }

    /** 一个广告源：平台、代码位、类型、优先级，及所属广告位的信息。 */
    public static class PositionConfigItem {
        /**
         * adId, together with adPlatform, forms the show-count key built by getRecordShowCountKey.
         */
        private String adId;
        private String adName;
        private String adPlatform;
        /**
         * adType is the numeric form and adTypeName a separate string; nothing here keeps the two
         * in step.
         */
        private int adType;
        private String adTypeName;
        /**
         * maxShowCount and priorityS are plain ints defaulting to 0, and nothing in this class
         * sorts sources by priorityS.
         */
        private int maxShowCount;
        private int priorityS;
        /**
         * adPositionID, spelled with a capital ID, is a different field from adPosId below; the
         * class keeps both.
         */
        private String adPositionID;
        private String adProductID;
        /**
         * A boxed Double, unlike the other numbers here, so it can be null, and assigning
         * getThirdEcpm to a double throws in that case.
         */
        private Double thirdEcpm;
        private boolean useIcon;
        /**
         * From adPosId to usePresetCache the fields mirror PositionConfigBean's position-level
         * fields with the same names and types, except that adPositionType comes last here.
         */
        private String adPosId;
        private String adPosName;
        private String vAdPosId;
        private String vadPosName;
        private String cpAdPosId;
        private String adPositionTypeName;
        private String adPoolId;
        private String adPoolName;
        private String stgId;
        private String stgName;
        private String autoStrategyId;
        private int autoStrategyType;
        private int bidStrategyType;
        private String crowdId;
        private String moduleId;
        private String moduleName;
        private int ecpmLimit;
        private double bidEcpmLimit;
        private int fillAdTargetNum;
        private String ip;
        private String limitStg;
        private boolean muted;
        private int showLimit;
        private String predictId;
        private Map<String, Double> predictEcpmMap;
        private String useLocalStgReason;
        private boolean usePresetCache;
        /**
         * adPositionType is one of the values that BottomAdPoolConfigItem.copy carries from one
         * item to another.
         */
        private int adPositionType;

        public String getAdId() { return adId; }
        public void setAdId(String adId) { this.adId = adId; }
        public String getAdName() { return adName; }
        public void setAdName(String adName) { this.adName = adName; }
        public String getAdPlatform() { return adPlatform; }
        public void setAdPlatform(String adPlatform) { this.adPlatform = adPlatform; }
        public int getAdType() { return adType; }
        public void setAdType(int adType) { this.adType = adType; }
        public String getAdTypeName() { return adTypeName; }
        public void setAdTypeName(String adTypeName) { this.adTypeName = adTypeName; }
        public int getMaxShowCount() { return maxShowCount; }
        public void setMaxShowCount(int maxShowCount) { this.maxShowCount = maxShowCount; }
        public int getPriorityS() { return priorityS; }
        public void setPriorityS(int priorityS) { this.priorityS = priorityS; }
        public String getAdPositionID() { return adPositionID; }
        public void setAdPositionID(String adPositionID) { this.adPositionID = adPositionID; }
        public String getAdProductID() { return adProductID; }
        public void setAdProductID(String adProductID) { this.adProductID = adProductID; }
        public Double getThirdEcpm() { return thirdEcpm; }
        public void setThirdEcpm(Double thirdEcpm) { this.thirdEcpm = thirdEcpm; }
        public boolean isUseIcon() { return useIcon; }
        public void setUseIcon(boolean useIcon) { this.useIcon = useIcon; }
        public String getAdPosId() { return adPosId; }
        public void setAdPosId(String adPosId) { this.adPosId = adPosId; }
        public String getAdPosName() { return adPosName; }
        public void setAdPosName(String adPosName) { this.adPosName = adPosName; }
        public String getVAdPosId() { return vAdPosId; }
        public void setVAdPosId(String vAdPosId) { this.vAdPosId = vAdPosId; }
        public String getVadPosName() { return vadPosName; }
        public void setVadPosName(String vadPosName) { this.vadPosName = vadPosName; }
        public String getCpAdPosId() { return cpAdPosId; }
        public void setCpAdPosId(String cpAdPosId) { this.cpAdPosId = cpAdPosId; }
        public String getAdPositionTypeName() { return adPositionTypeName; }
        public void setAdPositionTypeName(String adPositionTypeName) { this.adPositionTypeName = adPositionTypeName; }
        public String getAdPoolId() { return adPoolId; }
        public void setAdPoolId(String adPoolId) { this.adPoolId = adPoolId; }
        public String getAdPoolName() { return adPoolName; }
        public void setAdPoolName(String adPoolName) { this.adPoolName = adPoolName; }
        public String getStgId() { return stgId; }
        public void setStgId(String stgId) { this.stgId = stgId; }
        public String getStgName() { return stgName; }
        public void setStgName(String stgName) { this.stgName = stgName; }
        public String getAutoStrategyId() { return autoStrategyId; }
        public void setAutoStrategyId(String autoStrategyId) { this.autoStrategyId = autoStrategyId; }
        public int getAutoStrategyType() { return autoStrategyType; }
        public void setAutoStrategyType(int autoStrategyType) { this.autoStrategyType = autoStrategyType; }
        public int getBidStrategyType() { return bidStrategyType; }
        public void setBidStrategyType(int bidStrategyType) { this.bidStrategyType = bidStrategyType; }
        public String getCrowdId() { return crowdId; }
        public void setCrowdId(String crowdId) { this.crowdId = crowdId; }
        public String getModuleId() { return moduleId; }
        public void setModuleId(String moduleId) { this.moduleId = moduleId; }
        public String getModuleName() { return moduleName; }
        public void setModuleName(String moduleName) { this.moduleName = moduleName; }
        public int getEcpmLimit() { return ecpmLimit; }
        public void setEcpmLimit(int ecpmLimit) { this.ecpmLimit = ecpmLimit; }
        public double getBidEcpmLimit() { return bidEcpmLimit; }
        public void setBidEcpmLimit(double bidEcpmLimit) { this.bidEcpmLimit = bidEcpmLimit; }
        public int getFillAdTargetNum() { return fillAdTargetNum; }
        public void setFillAdTargetNum(int fillAdTargetNum) { this.fillAdTargetNum = fillAdTargetNum; }
        public String getIp() { return ip; }
        public void setIp(String ip) { this.ip = ip; }
        public String getLimitStg() { return limitStg; }
        public void setLimitStg(String limitStg) { this.limitStg = limitStg; }
        public boolean isMuted() { return muted; }
        public void setMuted(boolean muted) { this.muted = muted; }
        public int getShowLimit() { return showLimit; }
        public void setShowLimit(int showLimit) { this.showLimit = showLimit; }
        public String getPredictId() { return predictId; }
        public void setPredictId(String predictId) { this.predictId = predictId; }
        public Map<String, Double> getPredictEcpmMap() { return predictEcpmMap; }
        public void setPredictEcpmMap(Map<String, Double> predictEcpmMap) { this.predictEcpmMap = predictEcpmMap; }
        public String getUseLocalStgReason() { return useLocalStgReason; }
        public void setUseLocalStgReason(String useLocalStgReason) { this.useLocalStgReason = useLocalStgReason; }
        public boolean isUsePresetCache() { return usePresetCache; }
        public void setUsePresetCache(boolean usePresetCache) { this.usePresetCache = usePresetCache; }
        public int getAdPositionType() { return adPositionType; }
        public void setAdPositionType(int adPositionType) { this.adPositionType = adPositionType; }

        /** 记录展示次数用的键：平台 + 代码位 */
        public String getRecordShowCountKey() {
            // Joins adPlatform and adId with an underscore; for example, platform a and id 123
            // give a_123, and a null adPlatform gives null_123, because Java string concatenation
            // writes null as text.
            return adPlatform + "_" + adId;
        }

        /** 竞价方式（加载控制器据此把首选加载器与次选串起来） */
        private String bidType;
        public String getBidType() { return bidType; }
        public void setBidType(String bidType) { this.bidType = bidType; }
    }

    /** 高价广告池的一项：池 id、其广告源、缓存与时长限制、竞价底价；拉取失败时带错误信息。 */
    public static class HighEcpmPositionConfigItem extends PositionConfigItem {
        /**
         * Boxed, so null marks an absent bidLimitEcpm. These pool fields are public, and
         * BottomAdPoolConfigItem.copy assigns them directly.
         */
        public Double bidLimitEcpm;
        public String errorMsg;
        /**
         * minDuration and maxDuration are longs, minCacheCount and stepCount ints; all read 0 when
         * absent.
         */
        public long minDuration;
        public long maxDuration;
        public int minCacheCount;
        public int stepCount;
        /**
         * These lists are separate from the outer PositionConfigBean lists of the same names,
         * since this class extends PositionConfigItem, which has no such fields.
         */
        private ArrayList<PositionConfigItem> adConfig;
        private ArrayList<PositionConfigItem> bidConfigs;

        /**
         * Returns the held list itself; BottomAdPoolConfigItem.copy shares it between items rather
         * than duplicating it.
         */
        public ArrayList<PositionConfigItem> getAdConfig() { return adConfig; }
        public void setAdConfig(ArrayList<PositionConfigItem> adConfig) { this.adConfig = adConfig; }
        public ArrayList<PositionConfigItem> getBidConfigs() { return bidConfigs; }
        public void setBidConfigs(ArrayList<PositionConfigItem> bidConfigs) { this.bidConfigs = bidConfigs; }

        /** 拉取成功（没有错误信息） */
        public boolean isSuccess() {
            // Success means errorMsg is null or has length 0; any other message, even a single
            // space, gives false.
            return errorMsg == null || errorMsg.isEmpty();
        }
    }

    /**
     * Adds no members; only the type marks success items, and isSuccess still reads errorMsg
     * whatever the subclass.
     */
    public static class SuccessPositionConfigItem extends HighEcpmPositionConfigItem {
    }

    /**
     * Nothing here requires a non-empty errorMsg, so isSuccess can still return true for an item
     * of this type.
     */
    public static class ErrorPositionConfigItem extends HighEcpmPositionConfigItem {
    }
}
