/*
 * Builds the quick-start app lists from the AppEnum catalogue and maps widget category values to
 * sizes and type codes. The two default-bar methods use the same fixed set of eleven packages but
 * build different bean types: QuickStartAppBean for display and QuickStartApp4DbBean for storage,
 * the latter with horizontal and vertical resources. The two "all" methods do the same mapping
 * over every AppEnum entry. The category-based methods compare WidgetInfo.categoryValue with
 * decoded strings and fall back to a default for any other value.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.StringTable
import unnamed.WidgetInfo

object QuickStartWidgetHelper {

    fun getDefaultBarAppList(): ArrayList<QuickStartAppBean> {
        // The filter below runs over AppEnum.values(), so the result keeps the enum's declaration
        // order, not the order of this list.
        val filterPackage = listOf(
            AppEnum.WEI_XIN.appPackage,             // 微信
            AppEnum.ZHI_FU_BAO.appPackage,          // 支付宝
            AppEnum.WANG_YI_YUN_YIN_YUE.appPackage, // 网易云音乐
            AppEnum.KUAI_SHOU.appPackage,           // 快手
            AppEnum.DOU_YIN.appPackage,             // 抖音
            AppEnum.MEI_TUAN.appPackage,            // 美团
            AppEnum.QQ.appPackage,                  // QQ
            AppEnum.WEI_BO.appPackage,              // 微博
            AppEnum.QQ_YIN_YUE.appPackage,          // QQ音乐
            AppEnum.TAO_BAO.appPackage,             // 淘宝
            AppEnum.E_LE_ME.appPackage             // 饿了么
        )
        // A sequence keeps the filter and map lazy until toList; each matching enum entry yields
        // one bean.
        val result = AppEnum.values()
            .asSequence()
            .filter { filterPackage.contains(it.appPackage) }
            .map {
                QuickStartAppBean(
                    it.appPackage,
                    it.appName,
                    null,
                    "",
                    it.resId,
                )
            }.toList()
        // Copying into a fresh ArrayList gives callers a mutable list of the declared ArrayList
        // type.
        val appList = ArrayList<QuickStartAppBean>()
        appList.addAll(result)
        return appList
    }

    fun getDefaultBarWidgetList(): List<QuickStartApp4DbBean> {
        // Same package set as getDefaultBarAppList; keep the two lists in step if the default bar
        // changes.
        val filterPackage = listOf(
            AppEnum.WEI_XIN.appPackage,             // 微信
            AppEnum.ZHI_FU_BAO.appPackage,          // 支付宝
            AppEnum.WANG_YI_YUN_YIN_YUE.appPackage, // 网易云音乐
            AppEnum.KUAI_SHOU.appPackage,           // 快手
            AppEnum.DOU_YIN.appPackage,             // 抖音
            AppEnum.MEI_TUAN.appPackage,            // 美团
            AppEnum.QQ.appPackage,                  // QQ
            AppEnum.WEI_BO.appPackage,              // 微博
            AppEnum.QQ_YIN_YUE.appPackage,          // QQ音乐
            AppEnum.TAO_BAO.appPackage,             // 淘宝
            AppEnum.E_LE_ME.appPackage             // 饿了么
        )
        val result = AppEnum.values()
            .asSequence()
            .filter { filterPackage.contains(it.appPackage) }
            .map {
                // Unlike getAllAppDbBeans, this passes the horizontal and vertical resource ids of
                // each entry.
                QuickStartApp4DbBean(
                    it.appPackage,
                    it.appName,
                    "",
                    it.resId,
                    it.horizontalResId,
                    it.verticalResId,
                )
            }.toList()
        return result
    }

    fun getWidgetDimension(context: Context, widgetInfo: WidgetInfo, count: Int, offset: Int = 0, extraOffset: Int = 0): Int {
        // Two category values share the 305dp base and every other value uses 140dp; the base is
        // divided by count with integer division, so count must be nonzero or an
        // ArithmeticException is thrown. For example, a base of 610 px with count 4 gives 152,
        // with the fraction dropped.
        return when (widgetInfo.categoryValue) {
            StringTable.decode(""),
            StringTable.decode("") -> {
                context.getDimenPixelSize(R.dimen.pipi_dp_305) / count
            }

            else -> {
                context.getDimenPixelSize(R.dimen.pipi_dp_140) / count
            }
        }
    }

    fun getAllAppBeans(): ArrayList<QuickStartAppBean> {
        val appList = ArrayList<QuickStartAppBean>()
        AppEnum.values().forEach {
            appList.add(
                QuickStartAppBean(
                    it.appPackage,
                    it.appName,
                    null,
                    "",
                    it.resId,
                )
            )
        }
        return appList
    }

    fun getAllAppDbBeans(): ArrayList<QuickStartApp4DbBean> {
        val appList = ArrayList<QuickStartApp4DbBean>()
        AppEnum.values().forEach {
            // Only four arguments are passed here, so the horizontal and vertical resource ids
            // that getDefaultBarWidgetList supplies are not set from AppEnum.
            appList.add(
                QuickStartApp4DbBean(
                    it.appPackage,
                    it.appName,
                    "",
                    it.resId,
                )
            )
        }
        return appList
    }

    fun getWidgetTypeCode(widgetInfo: WidgetInfo): Int {
        // The branches are tested in order against the category value; an unmatched category gets
        // 4, the same code as the second branch.
        return when (widgetInfo.categoryValue) {
            StringTable.decode("") -> {
                2
            }

            StringTable.decode("") -> {
                4
            }

            StringTable.decode("") -> {
                7
            }

            else -> {
                4
            }
        }
    }


}
