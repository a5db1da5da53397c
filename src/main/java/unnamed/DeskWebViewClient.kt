package unnamed

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dalritro.pipi.wallpaper.R

/**
 * The desk page's web client: pages open inside the web view, and when the page itself fails to load
 * the no-network cover beside it is shown (tapping it reloads).
 */
class DeskWebViewClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val scheme = request.url.scheme
        return !(scheme == "http" || scheme == "https")
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) {
            (view.parent as? View)?.rootView?.findViewById<View>(R.id.clNoNetRoot)?.visibility = View.VISIBLE
        }
    }
}
