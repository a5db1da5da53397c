// Stand-in for GDT's NativeUnifiedAD: every load answers onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.util.AdError;

public class NativeUnifiedAD extends LiteAbstractAD {
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this(context, posId, listener, null);
    }

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener, String token) {
        this.listener = listener;
    }

    /**
     * Ignores the count and posts one onNoAD on the main thread, never onADLoaded.
     */
    public void loadData(int count) {
        if (listener != null) answer(() -> listener.onNoAD(AdError.noAd()));
    }
}
