/*
 * LiveData observer for network values that can supply an error converter; by default it supplies
 * none and returns null.
 */
package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

import androidx.lifecycle.Observer;

import unnamed.ErrorConverter;

public interface NetworkObserver<T> extends Observer<T> {

    default ErrorConverter<?> getErrorConverter() {
        return null;
    }
}
