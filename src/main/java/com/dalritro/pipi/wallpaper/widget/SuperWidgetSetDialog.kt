/*
 * Shows a bottom popup with close, set-wallpaper and set-widget options, and reports each tap to
 * the caller through `callback` as an integer code. `onCreate` calls `super.onCreate()` first,
 * then `initData`, `initView`, `bindListeners` and `initObservers` in that order, so the layout
 * exists before any views are looked up. The caller can use `disableSetWallpaper` to turn off the
 * wallpaper option.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.Callback4
import unnamed.DialogLifecycle
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class SuperWidgetSetDialog(context: Context, private val callback: Callback4<Int>) : BaseBottomPopupView(context),
    DialogLifecycle {
    override fun initData() {
    }

    override fun initView() {
    }

    /**
     * Close reports 0 and then dismisses. The other two report 100 and 200 and leave the popup
     * open, so dismissing after those is up to the caller.
     */
    fun bindListeners() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            callback.call(0)
            dismiss()
        }
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            callback.call(100)
        }
        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener {
            callback.call(200)
        }
    }

    public override fun getImplLayoutId(): Int = R.layout.dialog_super_widget_set

    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        bindListeners()
        initObservers()
    }

    /**
     * Returns quietly if `tvSetWallpaper` is not found, for example before the layout is inflated.
     * Otherwise it stops clicks and restyles the option's text, background and colour.
     */
    fun disableSetWallpaper() {
        val tvSetWallpaper = findViewById<TextView>(R.id.tvSetWallpaper) ?: return
        tvSetWallpaper.isClickable = false
        tvSetWallpaper.text = StringDecoder.decode("")
        tvSetWallpaper.setBackgroundResource(R.drawable.bg_f4f5f6_c35)
        tvSetWallpaper.setTextColor(Color.parseColor(StringDecoder.decode("")))
    }

    fun initObservers() {
    }
}
