/*
 * Hosts a WebView from an inflated layout inside a FrameLayout and turns it into a small in-app
 * browser. The constructor only inflates the layout. A caller must then invoke setupWebView, which
 * stores the listener, sets up settings and clients, attaches a bridge carrying that listener, and
 * loads a URL picked once from the account state when the view is built. Popup windows the page
 * asks for are stacked as extra child WebViews over it. A tap on the no-network panel hides it and
 * loads the same URL again. Child views are looked up through a per-instance id-to-view map.
 */
package com.dalritro.pipi.wallpaper.mine.desk

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.AccountState
import unnamed.DeskWebViewClient
import unnamed.StringDecoder
import unnamed.WebBridge
import unnamed.WebListener

class DeskWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs) {
    private var listener: WebListener? = null
    /**
     * Filled lazily by findCachedView and emptied only by clearViewCache.
     */
    var viewCache132: MutableMap<Int, View> = mutableMapOf()
    /**
     * Chosen once at construction from whether the account is active, so a later change of account
     * state does not change what setupWebView or the retry tap loads.
     */
    private val url = if (AccountState.isActive()) {
        StringDecoder.decode("")
    } else {
        StringDecoder.decode("")
    }

    init {
        addWebViewLayout()
    }

    private fun addWebViewLayout() {
        // Inflated with a null parent, so the layout root's own layout params are dropped and
        // addView attaches it with FrameLayout defaults.
        val deskWebViewLayout = LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_web_view, null)
        addView(deskWebViewLayout)
    }

    private fun finishActivity() {
        (context as Activity).finish()
    }

    /**
     * Shared by the main WebView and every popup WebView so they behave alike; multiple-window
     * support plus script-opened windows is what lets pages reach onCreateWindow.
     */
    private fun configureSettings(settings: WebSettings) {
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        settings.displayZoomControls = false
        settings.loadsImagesAutomatically = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.setSupportMultipleWindows(true)

    }

    /**
     * Settings, clients and the bridge are all wired before the first loadUrl, so the first page
     * already sees them.
     */
    fun setupWebView(listener: WebListener?) {
        this.listener = listener

        (findCachedView(R.id.seahorseWebview) as WebView).getSettings().let { webSettings ->
            configureSettings(webSettings)
        }

        (findCachedView(R.id.seahorseWebview) as WebView).webViewClient = DeskWebViewClient()
        (findCachedView(R.id.seahorseWebview) as WebView).webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?,
            ): Boolean {
                // Pages opening a new window get a fresh WebView with the same settings, shown over the page until it closes
                val newWebView = WebView(context)
                this@DeskWebView.configureSettings(newWebView.settings)
                // Reusing this client means popups opened from popups also land here and close
                // through onCloseWindow.
                newWebView.webChromeClient = this
                this@DeskWebView.addView(newWebView)
                (resultMsg!!.obj as WebView.WebViewTransport).webView = newWebView
                resultMsg.sendToTarget()
                return true
            }

            // Removes whichever popup asked to close, then destroys it after it is detached.
            override fun onCloseWindow(window: WebView?) {
                this@DeskWebView.removeView(window)
                window?.destroy()
            }

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?,
            ): Boolean {
                // Shows the page's alert text in a cancelable dialog but confirms the script's
                // result at once, so the script carries on without waiting for the user.
                AlertDialog.Builder(view!!.context)
                    .setMessage(message)
                    .setCancelable(true)
                    .show()
                result!!.confirm()
                return true
            }
        }
        (findCachedView(R.id.seahorseWebview) as WebView).run {
            // The bridge gets the listener stored above; the name it is exposed under to page
            // scripts comes from the decoded string.
            WebBridge().apply { this.listener = this@DeskWebView.listener }
                .also { Bridge ->
                    addJavascriptInterface(Bridge, StringDecoder.decode(""))
                }
        }
        (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).setOnClickListener {
            (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).visibility = View.GONE
            (findCachedView(R.id.seahorseWebview) as WebView).loadUrl(url)
        }
        (findCachedView(R.id.seahorseWebview) as WebView).loadUrl(url)
    }

    /**
     * Goes back in the WebView history first, hiding the no-network panel; returns false when
     * there is no history so the caller handles back itself.
     */
    fun handleBackPressed(): Boolean {
        return if ((findCachedView(R.id.seahorseWebview) as WebView).canGoBack()) {
            (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).visibility = View.GONE
            (findCachedView(R.id.seahorseWebview) as WebView).goBack()
            true
        } else {
            false
        }
    }

    fun clearViewCache() {
        viewCache132.clear()
    }


    /**
     * Checks the cache, otherwise uses findViewById and caches only hits; a miss is not stored, so
     * later calls search again and return null while the view is absent.
     */
    fun findCachedView(key: Int): View? {
        var resultView = viewCache132[key]

        if (resultView == null) {
            resultView = findViewById(key)

            if (resultView != null) {
                viewCache132[key] = resultView
            } else {
                return null
            }
        }

        return resultView
    }

}
