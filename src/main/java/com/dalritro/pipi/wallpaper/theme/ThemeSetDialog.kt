/*
 * Shows a bottom popup for one theme that lets the user set it as wallpaper, open icon setup or
 * open widget setup. Each button click logs a tracking event carrying the theme id. The wallpaper
 * button hands the value 100 to the caller's callback and leaves the popup open. The icon and
 * widget buttons open ThemeSetIconAndWidgetDialog on page 0 or page 1. Every dismissal reports 0
 * through the same callback, so a caller can receive 100 and then 0 later.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.Callback4
import unnamed.DialogHelper
import unnamed.DialogLifecycle
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 主题设置底部弹窗
 * 
 * 提供设置壁纸、图标和小部件的入口
 */
class ThemeSetDialog(context : AppCompatActivity, themeBean : ThemeBean, customCallBack: Callback4<Int>)
    : BaseBottomPopupView(context), DialogLifecycle {
    
    /**
     * The host activity; it builds the child dialogs and is passed into them.
     */
    var mContext : AppCompatActivity = context
    var themeBean : ThemeBean = themeBean
    /**
     * Receives 100 when the wallpaper button is tapped and 0 from onDismiss on every close.
     */
    var customCallBack : Callback4<Int> = customCallBack

    override fun getImplLayoutId() = R.layout.dialog_theme_set

    /**
     * Runs the DialogLifecycle implementation of execute, named explicitly rather than left to the
     * popup base class.
     */
    override fun execute() {
        super<DialogLifecycle>.execute()
    }

    override fun initExtra() {
        // 预留初始化扩展方法
    }

    override fun initView() {
        // 初始化视图预留方法
    }

    /**
     * Data is prepared before views, and listeners are attached once the views exist; only
     * initListeners does work in this class.
     */
    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initListeners()
        initExtra()
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // 预留数据初始化方法
    }

    /**
     * 初始化监听器
     */
    override fun initListeners() {
        // 关闭按钮点击事件
        findViewById<ImageView>(R.id.close).setOnClickListener { view ->
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = themeBean.id.toString()
                )
            )
            // Dismissing goes through onDismiss, so closing by this button also sends 0 to the
            // callback.
            dismiss()
        }

        // 设置壁纸按钮点击事件
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener { setWallpaper ->
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = themeBean.id.toString()
                )
            )
            // 回调给上层处理设置壁纸
            customCallBack.call(100)
        }

        // 设置图标按钮点击事件
        findViewById<TextView>(R.id.tvSetIcon).setOnClickListener { setIcon ->
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = themeBean.id.toString()
                )
            )
            // 打开图标设置对话框
            DialogHelper.Builder(mContext)
                .destroyOnDismiss(true)
                .asCustom(ThemeSetIconAndWidgetDialog(mContext as AppCompatActivity, themeBean))
                .show()
        }

        // 设置小部件按钮点击事件
        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener { setWidget ->
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = themeBean.id.toString()
                )
            )
            // 打开小部件设置对话框
            DialogHelper.Builder(mContext)
                .destroyOnDismiss(true)
                .asCustom(ThemeSetIconAndWidgetDialog(mContext as AppCompatActivity, themeBean, 1))
                .show()
        }
    }

    /**
     * Logs a display event with the theme id each time the popup is shown.
     */
    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                contentId = themeBean.id.toString()
            )
        )
    }

    /**
     * 更新壁纸设置状态
     * @param isSetWallpaper 是否已设置为壁纸
     */
    fun setWallpaperState(isSetWallpaper : Boolean) {
        // Only a true value changes the button; passing false does not re-enable a button that was
        // already locked.
        if (isSetWallpaper) {
            val view = findViewById<TextView>(R.id.tvSetWallpaper)
            // The click listener was set earlier, and this later call makes the view non-clickable
            // so further taps no longer fire.
            view?.isClickable = false
            view?.text = StringDecoder.decode("")
            view?.setBackgroundResource(R.drawable.bg_f4f5f6_c35)
            view?.setTextColor(Color.parseColor(StringDecoder.decode("")))
        }
    }

    /**
     * 对话框消失时回调
     */
    override fun onDismiss() {
        super.onDismiss()
        // Runs on every dismissal, including the one after a wallpaper choice, so the caller
        // cannot tell from this value how the popup was closed.
        customCallBack.call(0)
    }

}
