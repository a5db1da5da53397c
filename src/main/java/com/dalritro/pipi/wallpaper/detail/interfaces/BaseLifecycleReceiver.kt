/*
 * Lets a class receive UI lifecycle callbacks through default methods, without extending an
 * observer. bindLifecycle adds an observer that sends each lifecycle event to the hook with the
 * same name.
 */
package com.dalritro.pipi.wallpaper.detail.interfaces

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * 包括UI生命周期回调
 */
interface BaseLifecycleReceiver {

    /**
     * 将自己绑定到具备生命周期的实例对象
     * @param lifecycleOwner 具备生命周期的对象, 如Activity/Fragment
     */
    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        // Each call adds a new observer, so binding twice to one owner runs every hook twice per
        // event.
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreateEvent() {
                onCreate()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroyEvent() {
                onDestroy()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPauseEvent() {
                onPause()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResumeEvent() {
                onResume()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStartEvent() {
                onStart()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStopEvent() {
                onStop()
            }
        })
    }

    /**
     * All hooks default to doing nothing, so implementers override only the events they need.
     */
    fun onCreate() { }

    fun onStart() { }

    fun onResume() { }

    fun onPause() { }

    fun onStop() { }

    fun onDestroy() { }
}
