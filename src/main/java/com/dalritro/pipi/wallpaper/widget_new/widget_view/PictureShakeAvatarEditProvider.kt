/*
 * Provides the edit screen of a shake avatar widget: it picks an avatar and shows it, with a
 * background image and alpha, in a preview layout. The ShakeAvatarConfig is loaded once on first
 * use, then read and changed by every update method. onBind applies the avatar, background and
 * alpha in that order. getAvatarList builds the choices offered to the user, and each choice is
 * later resolved in updateAvatar through its resName. serializeConfig writes out the config as it
 * stands after those edits.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.ShakeAvatarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetEditProvider
import unnamed.BorderRenderer
import unnamed.ImageAlphaHelper
import unnamed.ImageLoader
import unnamed.WidgetInfo

/**
 *
 * 图片摇晃头像控件
 *
 */
class PictureShakeAvatarEditProvider(widgetInfo: WidgetInfo) : BaseWidgetEditProvider(widgetInfo) {

    /**
     * The saved config is used if present; otherwise ShakeAvatarConfig.fromCode builds a default
     * one from the widget code.
     */
    private val configLazy = lazy {
        widgetInfo.fromConfig(ShakeAvatarConfig::class.java)
            ?: ShakeAvatarConfig.fromCode(widgetInfo.code)
    }
    private val config: ShakeAvatarConfig by configLazy

    override fun onBind(context: Context) {
        updateAvatar() // 更新头像视图
        updateBackgroundColor(config.backgroundColor) // 背景颜色
        applyAlpha(config.alpha) // 应用透明度
    }

    override fun serializeConfig(): String {
        return GsonUtils.toJson(config)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.avatar,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
        )
    }

    override fun getLayoutId(name: String): Int = R.layout.layout_widget_creativity_shake_avatar_22_1_preview

    override fun getSupportedSizes(): List<Size> {
        return listOf(Size(4, 3))
    }

    /**
     * The base class handles the choice first, then it is stored in config and applied to the bg
     * view. The callback handed to BackgroundColorHelper sets bg to the transparent color
     * resource.
     */
    override fun updateBackgroundColor(colorChoose: BackgroundColorChoose) {
        super.updateBackgroundColor(colorChoose)
        config.backgroundColor = colorChoose
        rootView.apply {
            val bg = rootView.findViewById<ImageView>(com.belveto.mmbz.R.id.bg)
            BackgroundColorHelper.applyBackground(rootView.context, bg, config.backgroundColor) {
                bg.setImageResource(com.dalritro.pipi.wallpaper.R.color.transparent)
            }
        }
    }

    /**
     * Sources are tried in this order: a user file path, then a built-in resource named by
     * resName, else the image is cleared. A resName that BorderRenderer cannot find leaves
     * whatever image the view already shows.
     */
    override fun updateAvatar() {
        super.updateAvatar()
        val customAvatar = config.avatar.customAvatarBean
        val avatarView = rootView.findViewById<ImageView>(com.belveto.mmbz.R.id.ivAvatar)
        if (customAvatar.filePath.isNotEmpty()) {
            ImageLoader.with(rootView.context)
                .load(customAvatar.filePath)
                .into(avatarView)
        } else if (customAvatar.resName.isNotEmpty()) {
            val avatar = BorderRenderer.findByResName(customAvatar.resName)
            avatar?.let {
                ImageLoader.with(rootView.context)
                    .loadRes(it.resId)
                    .into(avatarView)
            }
        } else {
            avatarView.setImageDrawable(null)
        }
    }

    /**
     * The list opens with one itemType 0 entry with no resource, then adds one itemType 1 entry
     * per ShakeAvatarEnum value; three enum values give four items.
     */
    override fun getAvatarList(): ArrayList<CustomAvatarBean> {
        return arrayListOf(CustomAvatarBean(itemType = 0)).apply {
            ShakeAvatarEnum.values().forEach { e->
                add(
                    CustomAvatarBean(
                        resName = e.resName,
                        resId = e.previewResId,
                        itemType = 1
                    )
                )
            }
        }
    }

    /**
     * Alpha is stored in config but applied only to the bg image, so the avatar view keeps its own
     * opacity.
     */
    override fun applyAlpha(progress: Int) {
        super.applyAlpha(progress)
        config.alpha = progress
        val bg = rootView.findViewById<ImageView>(com.belveto.mmbz.R.id.bg)
        ImageAlphaHelper.applyAlpha(bg, config.alpha)
    }

    /**
     * The null-safe call skips the animation when the layout has no flAnimation view.
     */
    override fun playLayoutAnimation() {
        super.playLayoutAnimation()
        rootView.findViewById<FrameLayout>(R.id.flAnimation)?.scheduleLayoutAnimation()
    }
}
