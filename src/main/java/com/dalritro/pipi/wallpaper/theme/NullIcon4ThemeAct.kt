/*
 * Inflates its layout, then finishes at once with both transition animations set to none, so
 * launching it shows no visible page.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.os.Bundle
import com.dalritro.pipi.wallpaper.R

/**
 * 主题图标快捷方式所挂靠的空页面：打开即关闭
 */
class NullIcon4ThemeAct : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        finish()
        overridePendingTransition(0, 0)
    }
}
