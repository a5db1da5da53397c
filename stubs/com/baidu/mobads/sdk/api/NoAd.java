// Part of the Baidu mobads stand-in: the shared "no ad" answer, on the main thread.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

final class NoAd {
    /** Baidu's "no ad" code. */
    static final int CODE = 3040009;
    static final String MSG = "no ad";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NoAd() {
    }

    static void post(Runnable callback) {
        MAIN.post(callback);
    }

    /** Nothing was loaded, so a bidding report is refused. */
    static void biddingRefused(BiddingListener listener) {
        if (listener != null) post(() -> listener.onBiddingResult(false, MSG, new HashMap<>()));
    }
}
