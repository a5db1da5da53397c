/*
 * Fills each widget row with its name and preview image, and gives it an add button that either
 * replaces the widget in a known slot or adds a new one. The constructor fields decide which: a
 * position other than -1 means update in place, and otherwise the add path runs, with an extra
 * event logged when widgetInfo is set. On API 26 and up, Huawei, Oppo or one other matched ROM add
 * directly through WidgetManager.addWidget2; every other case shows a setup tutorial.
 */
package com.dalritro.pipi.wallpaper.widget

import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.RomUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.tutoria.ThemeSetupTutorialDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.Callback4
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.LoadMoreModuleProvider
import unnamed.StringDecoder
import unnamed.WidgetManager

/**
 * Every field is mutable and defaults to -1 or null, so a bare instance takes the add path with no
 * theme or widget info.
 */
class WidgetListAdapter(

    /**
     * 小组件位置
     */
    var position: Int = -1,
    /**
     *  小组件添加回调
     */
    var resultCallback: Callback4<Int>? = null,

    /**
     * 当前主题
     */
    var themeBean:ThemeBean?=null,

    /**
     * 小组件信息
     */
    var widgetInfo: WidgetInfoBean? = null,

) : BaseQuickAdapter<WidgetBean, BaseViewHolder>(R.layout.item_widget_list), LoadMoreModuleProvider {

    /**
     * The listener is set again on each bind and captures this item, but position, themeBean and
     * widgetInfo are read when the button is clicked, not when the row is bound.
     */
    override fun convert(holder: BaseViewHolder, item: WidgetBean) {
        holder.itemView.findViewById<TextView>(R.id.tvWidgetName).text = item.name ?: StringDecoder.decode("")
        // 预览图
        item.previewUrl?.let {
            ImageLoader.with(context).load(it)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgWidgetPre))
        }
        // 小组件添加按钮
        holder.itemView.findViewById<TextView>(R.id.tvAddWidget).setOnClickListener {
            // This event is sent on every click, with the theme id as detail or an empty string
            // when there is no theme.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    detail = themeBean?.id?.toString() ?: ""
                )
            )

            // Only when neither a theme nor widget info is set, the item's grid size is logged as
            // columns then rows, e.g. colNum 4 and rowNum 2 give "4*2".
            if (themeBean == null && widgetInfo == null) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        detail = item.colNum.toString()+"*"+item.rowNum,
                        code = item.code?:""
                    )
                )
            }

            // -1 means no target slot; any other value updates that slot and reports 300 to the
            // callback, skipping the ROM check and tutorial.
            if (position != -1) {
                WidgetManager.updateWidget(context, position, item)
                resultCallback?.call(300)
            } else {
                if (widgetInfo != null) {
                    // Sub-widget codes are joined with null codes as empty entries, and each
                    // missing code becomes an empty string.
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            source = widgetInfo?.subWidgets?.joinToString(StringDecoder.decode("")) { it.widgetCode
                                ?: "" }
                                ?: "",
                            detail = item.code ?: "",
                            code = widgetInfo?.widgetCode ?: ""
                        )
                    )
                }
                addWidget(item)
            }
        }
    }

    private fun addWidget(item: WidgetBean) {
        // Below API 26 the tutorial is always shown and nothing is added.
        if (Build.VERSION.SDK_INT >= 26) {
            // Direct add needs Huawei, Oppo, or a ROM whose name equals the decoded constant; any
            // other ROM gets the tutorial.
            if (!RomUtils.isHuawei() && !RomUtils.isOppo() && StringDecoder.decode("") != RomUtils.getRomInfo().name) {
                showTutorialDialog()
            } else {
                addWidgetDirectly(item)
            }
        } else {
            showTutorialDialog()
        }
    }

    //显示教程
    private fun showTutorialDialog() {
        // The dialog is not given the item, so this path adds no widget itself.
        DialogHelper.Builder(context).asCustom(ThemeSetupTutorialDialog(context)).show()
    }

    //直接添加小组件
    private fun addWidgetDirectly(item: WidgetBean) {
        // resultCallback is passed on as is and may be null.
        WidgetManager.addWidget2(context, item, resultCallback)
    }
}
