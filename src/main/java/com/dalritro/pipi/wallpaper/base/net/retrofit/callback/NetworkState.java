package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

/** State of a network call as its observers see it. */
public enum NetworkState {
    LOADING,
    SUCCESS,
    ERROR
}
