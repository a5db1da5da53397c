package com.dalritro.pipi.wallpaper.ky

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import unnamed.KuYinListener

@Keep
class KuYinJsInject {
    var listener: KuYinListener? = null

    @JavascriptInterface
    fun closeWebView() {
        listener?.close()
    }

    @JavascriptInterface
    fun subscribeResult(msg: String) {
        listener?.onSubscribeResult(msg)
    }

}
