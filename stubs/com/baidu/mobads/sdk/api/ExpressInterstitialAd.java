// Stand-in for Baidu mobads' ExpressInterstitialAd: load answers onNoAd; never ready.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashMap;

public class ExpressInterstitialAd {
    private ExpressInterstitialListener listener;
    private String appSid;
    private RequestParameters requestParameters;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void setRequestParameters(RequestParameters parameters) {
        requestParameters = parameters;
    }

    /**
     * load only posts onNoAd on the main looper and isReady stays false, whereas Baidu's ad
     * requests an ad and can become ready.
     */
    public void load() {
        ExpressInterstitialListener l = listener;
        if (l != null) NoAd.post(() -> l.onNoAd(NoAd.CODE, NoAd.MSG));
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing was loaded: there is nothing to show. */
    public void show(Activity activity) {
    }

    public String getPECPM() {
        return "";
    }

    public String getECPMLevel() {
        return "";
    }

    public void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener) {
        NoAd.biddingRefused(listener);
    }

    public void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener) {
        NoAd.biddingRefused(listener);
    }
}
