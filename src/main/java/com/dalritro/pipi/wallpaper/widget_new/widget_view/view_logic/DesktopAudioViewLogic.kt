/*
 * Applies a DesktopAudioConfig to an already inflated widget view, with one method per aspect:
 * background color, background alpha, avatar and caption, and text color. Each method looks up its
 * own child views by id on the passed view, so the layout must contain those ids, and the methods
 * can be called alone or in any order. Background color and text color both go through a helper
 * call that also receives a lambda setting the value directly.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import unnamed.WidgetHelper
import unnamed.BackgroundColorHelper
import unnamed.DesktopAudioOverlay
import unnamed.ImageAlphaHelper
import unnamed.TextColorUtil

/**
 * 桌面音频视图逻辑工具类
 */
class DesktopAudioViewLogic {
    /**
     * The color bean comes from backgroundConfig, while the lambda handed to the helper reads the
     * resource id from config's color, so the two configs may differ.
     */
    fun updateBackground(view: View, context: Context, backgroundConfig: DesktopAudioConfig, config: DesktopAudioConfig) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        BackgroundColorHelper.applyBackground(context, ivBg, backgroundConfig.backgroundColor) {
            ivBg.setImageResource(config.backgroundColor.resId)
        }
    }
    fun updateAlpha(view: View, context: Context, config: DesktopAudioConfig) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        ImageAlphaHelper.applyAlpha(ivBg, config.alpha)
    }

    fun updateContent(view: View, config: DesktopAudioConfig) {
        val flAvatar = view.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flAvatar)
        val ivAvatar = view.findViewById<ImageView>(R.id.ivAvatar)
        val tvText = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvComponentText)
        // 默认头像区可见
        flAvatar.visibility = View.VISIBLE
        // 处理头像显示
        val avatarBean = config.desktopAudio.avatar
        // An itemType outside -1 to 2 matches no branch, leaving the avatar visible with whatever
        // image it already had.
        when (avatarBean.itemType) {
            -1 -> {
                // 隐藏
                flAvatar.visibility = View.GONE
            }
            0 -> {
                // 从文件路径加载
                WidgetHelper.loadBitmapInto(avatarBean.filePath, ivAvatar)
            }
            1 -> {
                // 优先文件路径，其次资源名
                if (avatarBean.filePath.isNotEmpty()) {
                    WidgetHelper.loadBitmapInto(avatarBean.filePath, ivAvatar)
                } else if (avatarBean.resName.isNotEmpty()) {
                    val avatarInfo = DesktopAudioOverlay.findAvatarByResName(avatarBean.resName)
                    // When no avatar matches the name, the previous image stays in place.
                    if (avatarInfo != null) {
                        ivAvatar.setImageResource(avatarInfo.resId)
                    }
                } else {
                    ivAvatar.setImageDrawable(null)
                }
            }
            2 -> {
                // 按资源名加载内置头像
                val avatarInfo = DesktopAudioOverlay.findAvatarByResName(avatarBean.resName)
                // As in type 1, a name with no match leaves the earlier image unchanged.
                if (avatarInfo != null) {
                    ivAvatar.setImageResource(avatarInfo.resId)
                }
            }
        }

        // 处理文本配置
        tvText.text = config.desktopAudio.componentText
    }

    fun updateTextColor(view: View, context: Context, config: DesktopAudioConfig) {
        // 更新所有TextView的颜色
        val textViews = mutableListOf<TextView>()
        // The helper fills the list, and then each collected TextView gets config.textColor.
        WidgetHelper.collectTextViews(view, textViews)
        textViews.forEach { textView ->
            // 通过颜色工具类应用颜色
            TextColorUtil.applyColorBean(textView, config.textColor) {
                // 直接设置文本颜色
                textView.setTextColor(config.textColor.color)
            }
        }
    }

}
