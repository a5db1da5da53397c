package com.talratra.guang.base.utils;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Asks the device for its OAID through the device identifier (MSA) SDK. That SDK is not part of this build,
 * so no provider answers: the callback gets the SDK's "device not supported" code.
 */
public class MiitHelper {

    /** The MSA SDK's code for a device/manufacturer it does not support. */
    public static final int ERROR_NOT_SUPPORTED = 1008612;

    public interface OaidCallback {
        void onSuccess(@NonNull String oaid);

        void onFailure(int errorCode);
    }

    private final OaidCallback callback;

    public MiitHelper(OaidCallback callback) {
        this.callback = callback;
    }

    public void requestOaid(Context context) {
        callback.onFailure(ERROR_NOT_SUPPORTED);
    }
}
