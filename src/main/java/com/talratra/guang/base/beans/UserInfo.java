/*
 * Holds the account data in private fields with one getter and setter each and no checks, so
 * strings stay null and flags false until set.
 */
package com.talratra.guang.base.beans;

/** The signed-in user as the account server sends it. */
public class UserInfo {
    private String userId;
    private String deviceId;
    private String aliUserId;
    private String currentCity;
    /**
     * Both long times are kept as given, with no unit or conversion applied here.
     */
    private long ctime;
    private long currentTimeStamp;
    private boolean bindWeixinFlag;
    private boolean bindAliFlag;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getAliUserId() { return aliUserId; }
    public void setAliUserId(String aliUserId) { this.aliUserId = aliUserId; }
    public String getCurrentCity() { return currentCity; }
    public void setCurrentCity(String currentCity) { this.currentCity = currentCity; }
    public long getCtime() { return ctime; }
    public void setCtime(long ctime) { this.ctime = ctime; }
    public long getCurrentTimeStamp() { return currentTimeStamp; }
    public void setCurrentTimeStamp(long currentTimeStamp) { this.currentTimeStamp = currentTimeStamp; }
    public boolean isBindWeixinFlag() { return bindWeixinFlag; }
    public void setBindWeixinFlag(boolean bindWeixinFlag) { this.bindWeixinFlag = bindWeixinFlag; }
    public boolean isBindAliFlag() { return bindAliFlag; }
    public void setBindAliFlag(boolean bindAliFlag) { this.bindAliFlag = bindAliFlag; }

    @Override
    public String toString() {
        // Prints only the user and device ids and the two bind flags; aliUserId, the city and both
        // long times are left out, and an unset id prints as null.
        return "UserInfo{userId=" + userId + ", deviceId=" + deviceId + ", weixin=" + bindWeixinFlag + ", ali=" + bindAliFlag + "}";
    }
}
