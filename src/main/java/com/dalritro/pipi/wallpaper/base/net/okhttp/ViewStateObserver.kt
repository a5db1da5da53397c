/*
 * Mirrors network states onto a view: LOADING shows loading, SUCCESS shows the normal content, and
 * ERROR shows the error state.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import java.lang.ref.WeakReference
import unnamed.StatefulView

/**
 * 将网络状态同步为视图状态
 */
class ViewStateObserver(view: StatefulView) : NetworkObserver<NetworkState> {

    private val viewRef = WeakReference(view)

    override fun onChanged(t: NetworkState) {
        // The view is held weakly; once it is collected, updates are dropped.
        val view = viewRef.get() ?: return

        when (t) {
            NetworkState.LOADING -> view.setViewState(ViewState.LOADING)
            NetworkState.SUCCESS -> view.setViewState(ViewState.NORMAL)
            NetworkState.ERROR -> view.setViewState(ViewState.ERROR)
            else -> {}
        }
    }
}
