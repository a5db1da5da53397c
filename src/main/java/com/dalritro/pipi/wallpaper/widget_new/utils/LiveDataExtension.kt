/*
 * Wraps a LiveData so that a value is forwarded only when it differs, by equals, from the last one
 * forwarded.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.distinctLiveData(): LiveData<T> {
    val mediator = MediatorLiveData<T>()
    mediator.addSource(this, object : Observer<T> {
        // 首次回调总是下发
        private var initialized = false
        private var lastValue: T? = null

        override fun onChanged(value: T) {
            if (!initialized) {
                initialized = true
                lastValue = value
                // postValue delivers on the main thread, and several values posted before it runs
                // collapse into the last one.
                mediator.postValue(value)
            } else if ((value == null && lastValue != null) || value != lastValue) {
                lastValue = value
                mediator.postValue(value)
            }
        }
    })
    return mediator
}
