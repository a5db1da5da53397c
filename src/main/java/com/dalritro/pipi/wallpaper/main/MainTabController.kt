package com.dalritro.pipi.wallpaper.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import unnamed.PageSelectListener

/** Sets up the main page's tabs once the page has been created (its fragments are collected after attach). */
class MainTabController {
    fun attach(listener: PageSelectListener) {
        val owner = listener as? LifecycleOwner ?: return listener.resumeCurrentFragment()
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event != Lifecycle.Event.ON_CREATE) return
                source.lifecycle.removeObserver(this)
                listener.resumeCurrentFragment()
            }
        })
    }
}
