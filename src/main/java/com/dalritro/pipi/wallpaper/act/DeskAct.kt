/*
 * Shows the desk layout and hooks its web view's two callbacks: an action is routed through
 * ActionRouter with a new EventHelper, and a navigation request opens a page through
 * PageNavigator. Other screens open it with start.
 */
package com.dalritro.pipi.wallpaper.act

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import kotlinx.android.synthetic.main.activity_desk.*
import unnamed.ActionRouter
import unnamed.PageNavigator
import unnamed.WebListener

class DeskAct : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_desk
    }

    override fun initView() {
        super.initView()
        // Posting puts the web view setup on the view's message queue, so it runs after initView
        // has returned.
        mWebView.post {
            mWebView.setupWebView(object : WebListener {
                override fun onAction() {
                    ActionRouter.route(this@DeskAct, EventHelper())
                }

                override fun onNavigate() {
                    PageNavigator.open(this@DeskAct)
                }
            })
        }
    }

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, DeskAct::class.java))
        }
    }
}
