/*
 * Activity that shows a title and loads a web page in mWebView, using devHost or releaseHost
 * depending on AccountState.isDevEnvironment(), with path appended. initView sets up the WebView,
 * including JavaScript and a WebBridge object, and initAfterView loads the URL. A JavaScript
 * interface is only visible to pages loaded after it is added, so initWebView has to run before
 * loadUrl.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_widget_course.*
import unnamed.AccountState
import unnamed.StringDecoder
import unnamed.WebBridge

class WidgetCourseAct : BaseActivity() {
    var jsInterfaceName: String = StringDecoder.decode("") //JS 调用的接口对象名
    var devHost: String = StringDecoder.decode("")
    var releaseHost: String = StringDecoder.decode("")
    var path: String = StringDecoder.decode("")

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebView() {
        mWebView.webChromeClient = WebChromeClient()
        // Remote WebView debugging is turned on only in the dev environment.
        WebView.setWebContentsDebuggingEnabled(AccountState.isDevEnvironment())
        mWebView.settings.run {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
            useWideViewPort = true //将图片调整到适合 WebView 的大小
            loadWithOverviewMode = true //自适应屏幕
            setSupportZoom(true)
            builtInZoomControls = true
            // Pinch zoom works but the on-screen zoom buttons stay hidden.
            setDisplayZoomControls(false)
            loadsImagesAutomatically = true
            cacheMode = WebSettings.LOAD_DEFAULT
            setSupportMultipleWindows(false)
        }
        // Page scripts reach WebBridge under jsInterfaceName, so that name must be set before this
        // call.
        mWebView.addJavascriptInterface(WebBridge(), jsInterfaceName)
    }

    override fun initBeforeView() {
        super.initBeforeView()
    }

    override fun initView() {
        super.initView()
        tvTitle.text = StringDecoder.decode("")
        initWebView()

    }

    override fun getLayoutId() = R.layout.activity_widget_course //布局Id

    override fun initAfterView() {
        super.initAfterView()
        var url = ""
        // The URL is plain concatenation: a host "h" and a path "/p" give "h/p", so one of them
        // must carry the separator.
        url = if (AccountState.isDevEnvironment()) {
            devHost + path
        } else {
            releaseHost + path
        }
        mWebView.loadUrl(url)
    }
}
