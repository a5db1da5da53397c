package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity

/**
 * Older activity base (the launcher's): full screen unless told otherwise, layout, then views, then data.
 */
abstract class BaseOldActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFullScreen()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        setContentView(getLayoutId())
        initViews()
        initData()
    }

    open fun isFullScreen(): Boolean = true

    abstract fun getLayoutId(): Int

    open fun initViews() {}

    open fun initData() {}
}
