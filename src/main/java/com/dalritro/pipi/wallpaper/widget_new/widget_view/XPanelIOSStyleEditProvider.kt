/*
 * Editing provider for the iOS-style XPanel widgets, including the Apple Watch dial, which is the
 * only one that adds a custom avatar to the editable options. The widget code decides the config
 * type: the dial loads an XPanelAppleWatchConfig and other codes a plain XPanelConfig. The color,
 * background and alpha handlers each call the base handler, store the value in that config and
 * redraw through XPanelIOSStyleLogic. initView collects text views and refreshes the widget,
 * applies the avatar for the dial only, then replays background, alpha and text color. onRefresh
 * reports the dial's current avatar kind to EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import unnamed.BaseWidgetEditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetInfo

class XPanelIOSStyleEditProvider(widgetInfo: WidgetInfo) :
    BaseWidgetEditProvider(widgetInfo) {

    private val logic = XPanelIOSStyleLogic()

    /**
     * The dial falls back to a default XPanelAppleWatchConfig rather than fromCode, so the dial
     * always gets the subclass that editConfigs and onRefresh check for.
     */
    private val configLazy: Lazy<XPanelConfig> = lazy {
        if (info.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            info.fromConfig<XPanelAppleWatchConfig>() ?: XPanelAppleWatchConfig()
        } else {
            info.fromConfig<XPanelConfig>() ?: XPanelConfig.fromCode(info.code)
        }
    }

    private val config: XPanelConfig get() = configLazy.value

    override fun configJson(): String = GsonUtils.toJson(config)

    override fun onAvatarChanged() {
        super.onAvatarChanged()
        logic.updateAvatar(widgetView, config, info)
    }

    /**
     * Avatar choices start with two fixed entries, item types -1 and 0, followed by one item type
     * 1 entry for each AppWatchEnum value except Default, in declaration order.
     */
    override fun defaultAvatars(): ArrayList<CustomAvatarBean> {
        val list = arrayListOf(
            CustomAvatarBean(itemType = -1),
            CustomAvatarBean(itemType = 0)
        )
        for (enum in AppWatchEnum.values()) {
            if (enum != AppWatchEnum.Default) {
                list.add(CustomAvatarBean(resName = enum.resName, resId = enum.resId, itemType = 1))
            }
        }
        return list
    }

    override fun onTextColorChanged(bean: ColorBean) {
        super.onTextColorChanged(bean)
        config.textColor = bean
        logic.updateTextColor(widgetView, bean, info)
    }

    override fun onAlphaChanged(alpha: Int) {
        super.onAlphaChanged(alpha)
        config.alpha = alpha
        logic.setBackgroundAlpha(widgetView, alpha)
    }

    override fun editConfigs(): List<EditConfig> {
        // config is a custom getter, so the is check gives no smart cast and the explicit cast is
        // needed; for the dial, the avatar option comes first.
        return if (info.code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
            listOf(
                (config as XPanelAppleWatchConfig).avatar,
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor)
            )
        } else {
            listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor)
            )
        }
    }

    override fun initView(context: Context) {
        logic.collectTextViews(widgetView)
        logic.refreshWidget(widgetView, info)
        // Only the dial has an avatar to draw, so other codes go straight to the background.
        if (info.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            onAvatarChanged()
        }
        onBackgroundChanged(config.backgroundColor)
        onAlphaChanged(config.alpha)
        onTextColorChanged(config.textColor)
    }

    /**
     * The 42 code and the fallback share one layout, so only the dial gets a different preview.
     */
    override fun layoutIdOf(code: String) = when (code) {
        WidgetType.XPanel_Apple_Color_42.code -> R.layout.view_widget_xpanel_color_42_1
        WidgetType.XPanel_Dial_AppleWatch.code -> R.layout.view_widget_xpanel_applewatch_22_1_preview
        else -> R.layout.view_widget_xpanel_color_42_1
    }

    override fun onRefresh() {
        super.onRefresh()
        if (info.code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
            // Report which kind of avatar the Apple Watch dial currently uses
            val itemType = (config as XPanelAppleWatchConfig).avatar.customAvatarBean.itemType
            // Item types 0 and 1 each map to their own label, and every other type, such as -1,
            // maps to a third.
            val avatarType = when (itemType) {
                0 -> StringDecoder.decode("")
                1 -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
            // Both values become empty when the launcher holds no state, and the page name also
            // becomes empty when the activity reference has been cleared.
            val source = WidgetDetailAct.launcher.state?.unlockWay ?: ""
            val pageName = WidgetDetailAct.launcher.state?.activityRef?.get()?.getStatusTextOrDefault() ?: ""
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    avatarType,
                    source,
                    pageName = pageName,
                    widgetType = info.code
                )
            )
        }
    }

    override fun onBackgroundChanged(choose: BackgroundColorChoose) {
        super.onBackgroundChanged(choose)
        config.backgroundColor = choose
        logic.updateBackgroundColor(widgetView, choose, info)
    }
}
