/*
 * A mutable holder for one slot load event, with a plain getter and setter per field and no
 * validation or logic. The strings start null and the two int fields start at 0, so readers see
 * null or 0 for anything a caller left unset.
 */
package unnamed;

/**
 * 一次广告位加载事件的上报内容（AdLoadController.reportLoadEvent 填好交给 AdReporter.reportEvent）：
 * 场景、广告位与策略的各个 id 和名称、加载步骤与方式、消息。
 */
public class AdReportBean {
    private String sceneId;
    private String positionKey;
    private String entranceId;
    private String sceneName;
    private String cpAdPosId;
    private String vAdPosId;
    private String vadPosName;
    private String adPosName;
    /**
     * The numeric type and its display name are separate fields. Nothing keeps them in step, so
     * each one must be set.
     */
    private int adPositionType;
    private String adPositionTypeName;
    /**
     * step, sceneId and adPosName are the only fields that AdReporter.reportEvent puts into its
     * log line.
     */
    private String step;
    private String loadMode;
    private String message;
    private String stgId;
    private String stgName;
    private String crowdId;
    private String moduleId;
    private String moduleName;
    /**
     * This is an int, so an unset limit reads as 0, not null.
     */
    private int ecpmLimit;
    /**
     * adId sits beside the slot and scene ids, but AdReporter.reportEvent does not read it.
     */
    private String adId;

    public String getSceneId() { return sceneId; }
    public void setSceneId(String sceneId) { this.sceneId = sceneId; }
    public String getPositionKey() { return positionKey; }
    public void setPositionKey(String positionKey) { this.positionKey = positionKey; }
    public String getEntranceId() { return entranceId; }
    public void setEntranceId(String entranceId) { this.entranceId = entranceId; }
    public String getSceneName() { return sceneName; }
    public void setSceneName(String sceneName) { this.sceneName = sceneName; }
    public String getCpAdPosId() { return cpAdPosId; }
    public void setCpAdPosId(String cpAdPosId) { this.cpAdPosId = cpAdPosId; }
    public String getVAdPosId() { return vAdPosId; }
    public void setVAdPosId(String vAdPosId) { this.vAdPosId = vAdPosId; }
    public String getVadPosName() { return vadPosName; }
    public void setVadPosName(String vadPosName) { this.vadPosName = vadPosName; }
    public String getAdPosName() { return adPosName; }
    public void setAdPosName(String adPosName) { this.adPosName = adPosName; }
    public int getAdPositionType() { return adPositionType; }
    public void setAdPositionType(int adPositionType) { this.adPositionType = adPositionType; }
    public String getAdPositionTypeName() { return adPositionTypeName; }
    public void setAdPositionTypeName(String adPositionTypeName) { this.adPositionTypeName = adPositionTypeName; }
    public String getStep() { return step; }
    public void setStep(String step) { this.step = step; }
    public String getLoadMode() { return loadMode; }
    public void setLoadMode(String loadMode) { this.loadMode = loadMode; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getStgId() { return stgId; }
    public void setStgId(String stgId) { this.stgId = stgId; }
    public String getStgName() { return stgName; }
    public void setStgName(String stgName) { this.stgName = stgName; }
    public String getCrowdId() { return crowdId; }
    public void setCrowdId(String crowdId) { this.crowdId = crowdId; }
    public String getModuleId() { return moduleId; }
    public void setModuleId(String moduleId) { this.moduleId = moduleId; }
    public String getModuleName() { return moduleName; }
    public void setModuleName(String moduleName) { this.moduleName = moduleName; }
    public int getEcpmLimit() { return ecpmLimit; }
    public void setEcpmLimit(int ecpmLimit) { this.ecpmLimit = ecpmLimit; }
    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
}
