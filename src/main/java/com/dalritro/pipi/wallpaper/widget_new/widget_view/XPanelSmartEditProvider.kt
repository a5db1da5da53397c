/*
 * Drives the editor for the smart panel widget. A lazily read config, or a default one, holds the
 * avatar, text, text color, background and alpha, and each setter writes the config before
 * updating the preview. Avatar, text and text color go to an XPanelSmartView, which applyConfig
 * looks up in the preview layout. Background and alpha act on the preview's bg ImageView. Until
 * applyConfig or setSmartView supplies the view, the null-safe calls leave the smart view
 * untouched while the config still records each edit.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetEditProvider
import unnamed.EventTracker
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.WidgetInfo

/**
 * Description: xPanel smart 编辑窗提供者
 */
class XPanelSmartEditProvider(dn: WidgetInfo) : BaseWidgetEditProvider(dn) {

    // Falls back to the default config when none is stored
    private val              configLazy                          = lazy { getWidgetInfo().fromConfig(XPanelSmartConfig::class.java) ?: XPanelSmartConfig.createDefault() }
    /**
     * Stays null until applyConfig or setSmartView sets it, and every use goes through a null-safe
     * call.
     */
    private var              smartView :XPanelSmartView?         = null
    /**
     * The entries come in this order: avatar, text, background color, alpha, text color.
     */
    override                 fun                                 getEditConfigs()                                               = listOf(getConfig().avatar, getConfig().text, EditConfig.BackgroundColor(getConfig().backgroundColor), EditConfig.Alpha(getConfig().alpha), EditConfig.TextColor(getConfig().textColor))
    private                  fun                                 getConfig()                                                    = configLazy.value
    override                 fun                                 getConfigJson(): String                                        = GsonUtils.toJson(getConfig())
    /**
     * The list holds one entry with itemType -1 and one with itemType 0, followed by one itemType
     * 1 entry per CustomAvatarEnum value. With N enum values, the list has N + 2 items.
     */
    override                 fun                                 getAvatarList()                                                = arrayListOf(CustomAvatarBean(itemType = -1), CustomAvatarBean(itemType = 0)).apply { CustomAvatarEnum.values().forEach { add(CustomAvatarBean(resName = it.resName, resId = it.resId,itemType = 1)) } }

    override fun updateAvatar() {
        super.updateAvatar()
        smartView?.setAvatar(
            getConfig().avatar.customAvatarBean
        )
    }

    override fun setTextColor(bean: ColorBean) {
        super.setTextColor(bean)
        getConfig().textColor = bean
        // A fresh default config supplies the fallback color used when the chosen color is
        // disabled.
        val originConfig = XPanelSmartConfig.createDefault()
        // A disabled bean is still stored in the config, but the preview shows the default text
        // color instead of the bean's color.
        if (bean.disable) {
            smartView?.setTextColor(originConfig.textColor.color)
        } else {
            smartView?.setTextColor(bean.color)
        }
    }

    override fun setAlpha(i: Int) {
        super.setAlpha(i)
        getConfig().alpha = i
        // The alpha is read back from the config that was just written, so the stored value and
        // the drawn value agree.
        getPreviewView().findViewById<ImageView>(com.belveto.mmbz.R.id.bg).let { imageView ->
            ImageAlphaHelper.applyAlpha(imageView, getConfig().alpha)
        }
    }

    fun setSmartView(view : XPanelSmartView?) {
        this.smartView = view
    }

    fun getSmartView(): XPanelSmartView? {
        return smartView
    }

    override fun applyConfig(context: Context) {
        // If the layout has no smartView, this lookup yields null and the updates that follow skip
        // the view.
        smartView = getPreviewView().findViewById(R.id.smartView)
        updateAvatar()
        updateText()
        setTextColor(getConfig().textColor)
        updateBackgroundColor(getConfig().backgroundColor)
        setAlpha(getConfig().alpha)

        // Device status is read only at apply time, and its pageSize is handed to the smart view's
        // battery display.
        val lo = NewAppWidgetManager.getDeviceStatus()
        smartView?.setBattery(lo.pageSize)
    }

    override fun getLayoutId(s:String): Int {
        // The same layout is returned whatever code is passed in.
        return R.layout.view_widget_xpanel_smart_42_1
    }

    override fun reportData() {
        super.reportData()
        // The Default name check runs first, so a default avatar wins over the itemType checks.
        // After that, itemType -1 and 0 get their own labels, and everything else falls to the
        // last branch.
        val avatarStr = if (getConfig().avatar.customAvatarBean.resName == CustomAvatarEnum.Default.resName) {
            StringDecoder.decode("")
        } else if (getConfig().avatar.customAvatarBean.itemType == -1) {
            StringDecoder.decode("")
        } else if (getConfig().avatar.customAvatarBean.itemType == 0){
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }
        // The user's main text is reported as the event content.
        val mainTextStr = getConfig().text.text

        // The avatar label is reported as origin, and from falls back to an empty string when no
        // launcher state or activity is present.
        EventTracker.track(
            StringDecoder.decode(""),
            widgetType = EventTracker.buildParams(
                style = StringDecoder.decode(""),
                bgColor = StringDecoder.decode(""),
                bgColorType = StringDecoder.decode(""),
                startBgColor = StringDecoder.decode(""),
                origin = avatarStr,
                from = WidgetDetailAct.launcher.state?.activityRefOf?.get()?.getStatusTextOrDefault() ?: "",
                content = mainTextStr,
                type = getWidgetInfo().code
            )
        )
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        super.updateBackgroundColor(choose)
        getConfig().backgroundColor = choose
        getPreviewView().findViewById<ImageView>(com.belveto.mmbz.R.id.bg).let { imageView ->
            val originConfig = XPanelSmartConfig.createDefault()
            // The lambda restores the default config's background resource on the bg view; when it
            // runs is decided by BackgroundColorHelper.
            BackgroundColorHelper.applyBackground(getPreviewView().context, imageView, getConfig().backgroundColor) {
                imageView.setImageResource(originConfig.backgroundColor.resId)
            }
        }
    }

    override fun updateText() {
        super.updateText()
        // The text comes from the config, so it must be updated there before this method is called
        // for the change to show.
        smartView?.setText(getConfig().text.text)
    }
}
