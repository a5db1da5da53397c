// Stand-in for Baidu mobads' ExpressResponse (never handed out here: no ad loads).
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.view.View;

import java.util.LinkedHashMap;

public interface ExpressResponse {
    boolean isAdAvailable();

    View getExpressAdView();

    void bindInteractionActivity(Activity activity);

    void render();

    String getPECPM();

    String getECPMLevel();

    int getStyleType();

    void setInteractionListener(ExpressInteractionListener listener);

    void setAdDislikeListener(ExpressDislikeListener listener);

    void setAdCloseListener(ExpressCloseListener listener);

    void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener);

    void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener);

    interface ExpressInteractionListener {
        default void onAdExposed() {
        }

        default void onAdClick() {
        }

        default void onAdUnionClick() {
        }

        default void onAdRenderSuccess(View adView, float width, float height) {
        }

        default void onAdRenderFail(View adView, String msg, int code) {
        }
    }

    interface ExpressDislikeListener {
        default void onDislikeWindowShow() {
        }

        default void onDislikeItemClick(String reason) {
        }

        default void onDislikeWindowClose() {
        }
    }

    interface ExpressCloseListener {
        default void onAdClose(ExpressResponse response) {
        }
    }
}
