/*
 * Wraps a WebView, inflated from layout_smart_web_view with id wb, in a RelativeLayout. It
 * configures the view for JavaScript, zoom and fit-to-width pages, and makes the back key step
 * through its history. init must run initView before setupWebView: every WebView access uses a
 * safe call, so if webView were still null the configuration would be skipped silently. Back
 * presses arrive through an unhandled-key listener on API 28 and up, or through an OnKeyListener
 * below that, and both paths go to handleBackKey.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.annotation.NonNull
import androidx.core.view.ViewCompat
import com.dalritro.pipi.wallpaper.R
import unnamed.AppSettings

class SmartWebView<E> @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
) : RelativeLayout(context, attr), View.OnKeyListener, ViewCompat.OnUnhandledKeyEventListenerCompat {

    var webView: WebView? = null

    init {
        initView()
        setupWebView()
        registerKeyListener()
    }

    // 创建WebChromeClient
    private fun createChromeClient(): WebChromeClient {
        return WebChromeClient()
    }

    // 注册按键监听
    private fun registerKeyListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The unhandled-key listener sees keys that no view in the hierarchy consumed, while
            // OnKeyListener only gets keys when this view has focus.
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        } else {
            setOnKeyListener(this)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView?.apply {
            webViewClient = createWebViewClient()
            webChromeClient = createChromeClient()
            settings.apply {
                configureSettings(this)
            }
            // This flag is static and applies to every WebView in the process, not only this one.
            WebView.setWebContentsDebuggingEnabled(AppSettings.isDebug())
        }
    }

    // WebSettings扩展配置
    private fun WebSettings.configureSettings(settings: WebSettings) = settings.apply {
        javaScriptEnabled = true
        javaScriptCanOpenWindowsAutomatically = true
        // A wide viewport combined with overview mode lays a page out at its own width and then
        // zooms out to fit the view.
        useWideViewPort = true
        loadWithOverviewMode = true
        setSupportZoom(true)
        builtInZoomControls = true
        displayZoomControls = false
        loadsImagesAutomatically = true
        cacheMode = WebSettings.LOAD_DEFAULT
        setSupportMultipleWindows(true)
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_smart_web_view, this)
        webView = findViewById(R.id.wb)
    }

    // 处理返回键：网页可后退时后退
    private fun handleBackKey(event: KeyEvent?): Boolean {
        // Back is consumed only when there is history; otherwise false lets the host handle it,
        // for example by closing the screen.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && canGoBackInWebView()) {
            goBackInWebView()
            return true
        }
        return false
    }

    private fun createWebViewClient(): WebViewClient {
        return WebViewClient()
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return handleBackKey(event)
    }

    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return handleBackKey(event)
    }

    fun goBackInWebView() {
        webView?.goBack()
    }

    fun canGoBackInWebView(): Boolean {
        return webView?.canGoBack() ?: false
    }

    fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    @SuppressLint("JavascriptInterface")
    fun <T> addJsInterface(@NonNull interfaceObj: Any, @NonNull interfaceName: String) {
        webView?.addJavascriptInterface(interfaceObj, interfaceName)
    }

}
