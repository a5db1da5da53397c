// Stand-in for Baidu mobads' SplashAd: load answers onAdFailed (no ad), so the splash goes straight on.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import java.util.LinkedHashMap;

public class SplashAd {
    private SplashInteractionListener listener;
    private String appSid;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void load() {
        SplashInteractionListener l = listener;
        if (l != null) NoAd.post(() -> l.onAdFailed(NoAd.MSG));
    }

    /** Nothing was loaded: the container stays as it is. */
    public void show(ViewGroup container) {
    }

    public void destroy() {
        listener = null;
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
