package com.dalritro.pipi.wallpaper.avatar

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dalritro.pipi.wallpaper.base.BaseFragment

/** Watches the host activity for a tab fragment: when the activity comes back, the shown tab is told it is visible again. */
class ActivityObserver(private val fragment: Fragment) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        if (fragment.isAdded && fragment.isVisible && !fragment.isHidden) {
            (fragment as? BaseFragment)?.onUserVisible()
        }
    }
}
