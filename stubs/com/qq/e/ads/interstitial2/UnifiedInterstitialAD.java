// Stand-in for GDT's UnifiedInterstitialAD: every load answers onNoAD, so nothing is ever shown.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedInterstitialAD extends LiteAbstractAD {
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private VideoOption videoOption;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, String> tags, String token) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        mediaListener = listener;
    }

    /**
     * Each load posts onNoAD on the main thread, so onADReceive is never called, unlike GDT when
     * an ad is found.
     */
    public void loadAD() {
        answerNoAd();
    }

    public void loadFullScreenAD() {
        answerNoAd();
    }

    /** Nothing was loaded: there is nothing to show. */
    public void show(Activity activity) {
    }

    /** Nothing was loaded: there is nothing to show. */
    public void showFullScreenAD(Activity activity) {
    }

    public void destroy() {
        mediaListener = null;
    }

    private void answerNoAd() {
        if (listener != null) answer(() -> listener.onNoAD(AdError.noAd()));
    }
}
