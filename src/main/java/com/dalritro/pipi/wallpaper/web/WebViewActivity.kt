/*
 * Opens an in-app web page. The companion builds the full URL from the API base URL plus a fixed
 * relative path and passes it, together with a title, as extras. initView reads both back, shows
 * the title, turns on JavaScript and DOM storage, and loads the URL. Back steps through the
 * WebView's own history before leaving the activity.
 */
package com.dalritro.pipi.wallpaper.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.ApiUrls

/**
 * In-app web page: the video-ringtone page (home header, nature-mode button) and its guide video.
 */
class WebViewActivity : BaseActivity() {

    companion object {
        /**
         * These keys are shared by launch and initView, so renaming one side leaves the page blank
         * and untitled.
         */
        const val EXTRA_URL = "web_url"
        const val EXTRA_TITLE = "web_title"

        /**
         * Each path is appended to the base URL by plain concatenation, so no slash is inserted
         * between the two.
         */
        const val PATH_RINGTONE = "h5/video-ringtone/index.html"
        const val PATH_NATURE_RINGTONE = "h5/video-ringtone/nature.html"
        const val PATH_GUIDE_VIDEO = "h5/video-ringtone/guide.html"

        private fun launch(context: Context, path: String, title: String) {
            val intent = Intent(context, WebViewActivity::class.java)
                .putExtra(EXTRA_URL, ApiUrls.getBaseUrl() + path)
                .putExtra(EXTRA_TITLE, title)
            // Starting an activity from a non-Activity context, such as the application, needs
            // NEW_TASK or the platform rejects it.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /** Video ringtones, from the home list's header. */
        fun start(context: Context) = launch(context, PATH_RINGTONE, "Video ringtones")

        /** Video ringtones of the nature mode, from MainActivity's button. */
        fun open(context: Context) = launch(context, PATH_NATURE_RINGTONE, "Video ringtones")

        /** How to set a video ringtone, from the ringtone guide dialog. */
        fun startGuideVideo(context: Context) = launch(context, PATH_GUIDE_VIDEO, "How to set a video ringtone")
    }

    override fun getLayoutId(): Int = R.layout.activity_web_view

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // A missing title leaves the title bar empty.
        findViewById<TextView>(R.id.tvWebTitle).text = intent.getStringExtra(EXTRA_TITLE) ?: ""
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // With a plain WebViewClient, tapped links load inside this WebView instead of going to an
        // external browser.
        webView.webViewClient = WebViewClient()
        // Without a URL extra, nothing is loaded and the page stays blank.
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.webView)
        // Back goes to the previous web page while one exists, and only closes the activity at the
        // first page.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
