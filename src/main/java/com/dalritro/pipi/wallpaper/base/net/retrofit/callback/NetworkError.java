/*
 * IOException subclass for network failures that carries an HTTP status code (0 unless set) and
 * makes getMessage() non-null by substituting a fixed default when the message is null or empty.
 */
package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

import androidx.annotation.NonNull;

import java.io.IOException;

import unnamed.StringDecoder;

/**
 * <p>描述：自定义网络错误异常，如200无数据，网络没连上，对应异常UnknownHostException</p>
 */
public class NetworkError extends IOException {

    private int mCode;

    public NetworkError(@NonNull String message) {
        super(message);
    }

    public NetworkError(@NonNull Throwable cause) {
        super(cause);
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    @NonNull
    @Override
    public String getMessage() {
        String msg = super.getMessage();
        return msg == null || msg.length() == 0 ? StringDecoder.decode("") : msg;
    }

}
