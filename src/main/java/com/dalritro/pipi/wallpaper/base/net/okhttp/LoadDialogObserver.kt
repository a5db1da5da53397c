/*
 * Observer that dismisses its dialog once a request reports SUCCESS or ERROR and ignores every
 * other state.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import android.app.Dialog
import android.content.Context
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import java.lang.ref.WeakReference

/**
 * 占位的
 */
class LoadDialogObserver(context: Context) : NetworkObserver<NetworkState> {
    /**
     * Held weakly so the observer does not keep the context alive; after it is collected,
     * onChanged does nothing.
     */
    private val contextRef = WeakReference(context)
    private var dialog: Dialog? = null

    override fun onChanged(t: NetworkState) {
        if (contextRef.get() == null) return
        when (t) {
            NetworkState.SUCCESS, NetworkState.ERROR -> dialog?.dismiss()
            else -> {}
        }
    }
}
