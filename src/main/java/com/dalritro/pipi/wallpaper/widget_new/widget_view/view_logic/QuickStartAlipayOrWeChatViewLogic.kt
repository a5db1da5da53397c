/*
 * Inflates and fills quick-start widget views whose size and app are chosen by dn.code. The 42
 * codes use a layout that gets no content bound, the 44 codes use a three-entry layout, and any
 * other code uses the single-entry 22 layout. Call inflateView first, then bindContent on the
 * result. bindContent also fills the textViews field that updateTextColor walks, so
 * updateTextColor changes nothing until bindContent has run. Background and alpha updates look up
 * ivBg and do nothing when the layout has no such view.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.WidgetHelper
import unnamed.BackgroundColorHelper
import unnamed.ImageAlphaHelper
import unnamed.StringTable
import unnamed.TextColorUtil
import unnamed.WidgetConfig2

/**
 * 快速启动支付宝或者微信 View Logic
 */
class QuickStartAlipayOrWeChatViewLogic {
    /**
     * Filled only by bindContent and read only by updateTextColor, so colour changes reach just
     * the views collected from the bound layout.
     */
    private val textViews = mutableListOf<TextView>() //收集所有 TextView

    /**
     * 加载 widget 布局
     */
    fun inflateView(context: Context, dn: WidgetConfig2): View {
        // The two codes of a size share one layout; an unlisted code falls to the 22 layout,
        // matching the else branch in bindContent.
        return when (dn.code) {
            WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code -> {
                LayoutInflater.from(context)
                    .inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_42, null)
            }
            WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code -> {
                LayoutInflater.from(context)
                    .inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_44, null)
            }
            else -> {
                LayoutInflater.from(context)
                    .inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_22, null)
            }
        }
    }

    /**
     * 更新字体颜色
     */
    fun updateTextColor(view: View, textColor: ColorBean) {
        // view is not read here: the TextViews come from the field, and the block passed to
        // applyColorBean sets them to white.
        for (tv in textViews) {
            TextColorUtil.applyColorBean(tv, textColor) {
                tv.setTextColor(
                    Color.WHITE
                )
            }
        }
    }

    /**
     * 更新背景颜色
     */
    fun updateBackground(
        view: View,
        currentColor: BackgroundColorChoose,
        defaultColor: BackgroundColorChoose,
    ) {
        // The nullable lookup lets a layout without ivBg skip the background change instead of
        // failing.
        val imgBg = view.findViewById<ImageView?>(R.id.ivBg) ?: return
        BackgroundColorHelper.applyBackground(
            view.context,
            imgBg,
            currentColor
        ) {
            // Color.parseColor throws IllegalArgumentException if defaultColor.color is not a
            // colour string such as "#RRGGBB".
            imgBg.setBackgroundColor(Color.parseColor(defaultColor.color))
        }
    }

    /**
     * 手动设置 View 的背景透明度
     * */
    fun setBackgroundAlpha(view: View, alpha: Int) {
        // Same lookup as updateBackground; a missing ivBg makes this a no-op.
        val imgBg = view.findViewById<ImageView?>(R.id.ivBg)

        imgBg?.let {
            ImageAlphaHelper.setAlpha(
                imgView = it,
                alpha = alpha
            )
        }
    }

    /**
     * 加载 widget 内容
     */
    fun bindContent(context: Context, view: View, dn: WidgetConfig2) {
        // 收集所有 TextView，为切换颜色做准备
        WidgetHelper.collectTextViews(view, textViews)

        // This branching must match inflateView, because each bind function expects the view ids
        // of the layout chosen there.
        when (dn.code) {
            WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code ->
                bindEmptyLayout(context, view, dn)
            WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code ->
                bindTripleCard(context, view, dn)
            else -> bindSingleCard(context, view, dn)
        }
    }

    private fun bindEmptyLayout(context: Context, view: View, dn: WidgetConfig2) {
    }

    private fun bindSingleCard(context: Context, view: View, dn: WidgetConfig2) {
        val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        val ivLogo = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLogo)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)

        // Only Quick_Start_Alipay_22 gets the first resource set; every other code that reaches
        // here, including unknown codes from the else branch, gets the wechat-named icon, logo and
        // title.
        if (dn.code == WidgetType.Quick_Start_Alipay_22.code) {
            ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_scan)
            ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_alipay_icon)
            tvTitle.text = StringTable.decode("")
        } else {
            ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_scan)
            ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_wechat_icon)
            tvTitle.text = StringTable.decode("")
        }
    }

    private fun bindTripleCard(context: Context, view: View, dn: WidgetConfig2) {
        val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        val ivLogo = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLogo)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val ivIcon2 = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivIcon2)
        val tvTitle2 = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTitle2)
        val ivIcon3 = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivIcon3)
        val tvTitle3 = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTitle3)

        // Quick_Start_Alipay_44 gets the alipay-named set, and every other code gets the
        // wechat-named icons for all three entries.
        if (dn.code == WidgetType.Quick_Start_Alipay_44.code) {
            ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_scan)
            ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_alipay_icon)
            tvTitle.text = StringTable.decode("")

            ivIcon2.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_payment)
            tvTitle2.text = StringTable.decode("")

            ivIcon3.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_payment)
            tvTitle3.text = StringTable.decode("")
        } else {
            ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_scan)
            ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_wechat_icon)
            tvTitle.text = StringTable.decode("")

            ivIcon2.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_buscode)
            tvTitle2.text = StringTable.decode("")

            ivIcon3.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_payment)
            tvTitle3.text = StringTable.decode("")
        }
    }
}
