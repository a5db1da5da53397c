// Stand-in for Baidu mobads' NativeResponse (never handed out here: no ad loads).
package com.baidu.mobads.sdk.api;

import java.util.LinkedHashMap;

public interface NativeResponse {
    String getPECPM();

    String getECPMLevel();

    String getImageUrl();

    int getStyleType();

    void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener);

    void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener);
}
