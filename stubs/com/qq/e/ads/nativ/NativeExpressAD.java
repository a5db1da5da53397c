// Stand-in for GDT's NativeExpressAD: every load answers onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Size, position ID, token, video option and count are all ignored; each loadAD posts one onNoAD
 * on the main thread.
 */
public class NativeExpressAD extends LiteAbstractAD {
    public interface NativeExpressADListener {
        default void onNoAD(AdError error) {
        }

        default void onADLoaded(List<NativeExpressADView> ads) {
        }

        default void onRenderFail(NativeExpressADView view) {
        }

        default void onRenderSuccess(NativeExpressADView view) {
        }

        default void onADExposure(NativeExpressADView view) {
        }

        default void onADClicked(NativeExpressADView view) {
        }

        default void onADClosed(NativeExpressADView view) {
        }

        default void onADLeftApplication(NativeExpressADView view) {
        }
    }

    private final NativeExpressADListener listener;
    private VideoOption videoOption;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this(context, size, posId, listener, null);
    }

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener, String token) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void loadAD(int count) {
        if (listener != null) answer(() -> listener.onNoAD(AdError.noAd()));
    }
}
