/*
 * Exposes two methods to page JavaScript that forward to listener; each call does nothing while
 * listener is null.
 */
package com.dalritro.pipi.wallpaper.ky

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import unnamed.KuYinJsListener

@Keep
class KuYinJsInject {
    var listener: KuYinJsListener? = null

    @JavascriptInterface
    fun closeWebView() {
        listener?.close()
    }

    @JavascriptInterface
    fun subscribeResult(msg: String) {
        listener?.subscribeResult(msg)
    }

}
