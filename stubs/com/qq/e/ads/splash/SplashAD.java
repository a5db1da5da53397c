// Stand-in for GDT's SplashAD: fetching answers onNoAD, so the splash goes straight on.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.util.AdError;

public class SplashAD extends LiteAbstractAD {
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, posId, listener, fetchDelay, null);
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        if (listener != null) answer(() -> listener.onNoAD(AdError.noAd()));
    }

    /** Nothing was fetched: the container stays as it is. */
    public void showAd(ViewGroup container) {
    }
}
