/*
 * Exposes four methods to WebView JavaScript. Two forward actions to an optional listener, and two
 * return app state: a JSON string and a VIP flag.
 */
package unnamed

import android.webkit.JavascriptInterface
import com.dalritro.pipi.wallpaper.base.constants.Tag

class WebBridge {
    /**
     * While null, the forwarding methods only log.
     */
    var listener: WebListener? = null

    @JavascriptInterface
    fun goGrantVipView() {
        Tag.logTag(StringDecoder.decode(""))
        listener?.onAction()
    }

    @JavascriptInterface
    fun getHeader(): String {
        return WallpaperAppState.buildReportJson().toString()
    }

    @JavascriptInterface
    fun isVip(): Boolean {
        val isVip = WallpaperAppState.isVipType1()
        Tag.logTag(StringDecoder.decode("") + isVip)
        return isVip
    }

    @JavascriptInterface
    fun addUserFeedBack() {
        Tag.logTag(StringDecoder.decode(""))
        listener?.onNavigate()
    }
}
