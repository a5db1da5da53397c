/*
 * Wraps a WebView inflated from a layout and set up for script-driven pages. Setup turns on
 * JavaScript, DOM storage and third-party cookies, and makes the web view transparent. It uses the
 * default web and chrome clients. A back key press steps back through web history first and only
 * lets the key through once there is no history. loadUrl sends the URL with one extra header, and
 * addJsInterface lets callers register bridge objects such as KuYinJsInject.
 */
package com.dalritro.pipi.wallpaper.ky

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.annotation.NonNull
import androidx.core.view.ViewCompat
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.layout_kuyin_web_view.view.*
import unnamed.AccountState
import unnamed.StringDecoder

class KuYinWebView<E> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), View.OnKeyListener,
    ViewCompat.OnUnhandledKeyEventListenerCompat {

    /**
     * 初始化
     */
    init {
        // Inflation has to come first, because setupWebView reads mWebView from the inflated
        // layout.
        inflateLayout()
        setupWebView()
        setOnKeyListener()
    }

    /**
     * 填充布局
     */
    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_kuyin_web_view, this)
    }

    /**
     * 设置网页视图
     */
    private fun setupWebView() {
        // Setting a zero color and a zero background alpha lets whatever is behind this layout
        // show through the page.
        mWebView.setBackgroundColor(0)
        mWebView.background.alpha = 0
        mWebView.webViewClient = createWebViewClient()
        mWebView.webChromeClient = createChromeClient()
        mWebView.setInitialScale(100)
        val settings = mWebView.settings
        configureSettings(settings)

        CookieManager.getInstance().let {cookieManager ->
            cookieManager.setAcceptCookie(true)
            // Third-party cookies are enabled for this WebView only, while the accept-cookie flag
            // is process-wide.
            cookieManager.setAcceptThirdPartyCookies(mWebView, true)
        }
        
        mWebView.requestFocus()
        // Remote debugging of page contents is on only when AccountState.isDebug() returns true.
        WebView.setWebContentsDebuggingEnabled(AccountState.isDebug())
    }

    /**
     * 配置网页设置
     */
    private fun configureSettings(settings: WebSettings) {
        settings.apply {
            javaScriptEnabled = true
            // With these two flags the page is laid out at its viewport width and zoomed out to
            // fit the view.
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            setSupportMultipleWindows(true)
        }
    }


    /**
     * 创建网页视图客户端
     */
    private fun createWebViewClient(): WebViewClient {
        // Setting any WebViewClient keeps navigations inside this WebView instead of passing them
        // to another app.
        return WebViewClient()
    }

    /**
     * 创建铬视图客户端
     */
    private fun createChromeClient(): WebChromeClient {
        return WebChromeClient()
    }


    /**
     * 设置按键侦听器
     */
    private fun setOnKeyListener() {
        // On API 28 and up, keys that no view consumed reach this layout; on older versions the
        // plain key listener gets keys only while this view has focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        } else {
            setOnKeyListener(this)
        }
    }

    /**
     * 在按键
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean = handleBackKey(event)

    /**
     * 关于未处理的关键事件
     */
    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean = handleBackKey(event)

    /**
     * Only a back key-down with web history is consumed. Key-up and other keys return false, so
     * the host still gets back when there is no history.
     */
    private fun handleBackKey(event: KeyEvent?): Boolean {
        //进行按键处理
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (canGoBack()) {
                goBack()
                return true
            }
        }
        return false
    }


    /**
     * 返回
     */
    fun goBack() {
        mWebView?.goBack()
    }

    /**
     * 可以返回
     */
    fun canGoBack(): Boolean {
        return mWebView?.canGoBack() ?: false
    }

    /**
     * 加载url
     */
    fun loadUrl(url: String) {
        val extraHeaders = HashMap<String, String>()
        // The single extra header carries the URL itself as its value.
        extraHeaders[StringDecoder.decode("")] = url
        mWebView?.loadUrl(url, extraHeaders)
    }

    /**
     * 添加JS接口
     */
    @SuppressLint("JavascriptInterface")
    fun addJsInterface(@NonNull obj: Any, @NonNull name: String) =
        mWebView.addJavascriptInterface(obj, name)

}
