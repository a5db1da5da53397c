/*
 * Plain record of one stored ad material with public mutable fields; only requestId also has a
 * getter, which returns the field unchanged.
 */
package com.talratra.guang.adcore.ad.material.repo.db;

/**
 * 一条广告素材记录：哪次请求、哪个广告位、哪个广告源，以及存入的时间和当年第几天。
 */
public class MaterialInfo {
    public int id;
    public String sessionId;
    public String sourceId;
    public String requestId;
    public String placementId;
    public long insertTime;
    public long insertDayInYear;

    public String getRequestId() {
        return requestId;
    }
}
