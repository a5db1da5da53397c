/*
 * Twelve fixed entries, each tying an Android package name to a display name and a drawable id,
 * all set through the primary constructor and read-only afterwards. The package strings are plain
 * text and are not checked against installed apps here.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * 快捷启动小组件可选的常用应用：包名、名称、图标
 */
enum class AppEnum(val appPackage: String, val appName: String, val resId: Int) {
    /**
     * Declaration order sets ordinal() and the order of values(), so inserting or reordering
     * entries changes both for any caller that depends on them.
     */
    WEI_XIN("com.tencent.mm", "微信", R.drawable.ic_quick_start_app_weixin),
    ZHI_FU_BAO("com.eg.android.AlipayGphone", "支付宝", R.drawable.ic_quick_start_app_zhifubao),
    WANG_YI_YUN_YIN_YUE("com.netease.cloudmusic", "网易云音乐", R.drawable.ic_quick_start_app_wangyiyun),
    KUAI_SHOU("com.smile.gifmaker", "快手", R.drawable.ic_quick_start_app_kuaishou),
    DOU_YIN("com.ss.android.ugc.aweme", "抖音", R.drawable.ic_quick_start_app_douyin),
    MEI_TUAN("com.sankuai.meituan", "美团", R.drawable.ic_quick_start_app_meituan),
    QQ("com.tencent.mobileqq", "QQ", R.drawable.ic_quick_start_app_qq),
    WEI_BO("com.sina.weibo", "微博", R.drawable.ic_quick_start_app_weibo),
    QQ_YIN_YUE("com.tencent.qqmusic", "QQ音乐", R.drawable.ic_quick_start_app_qqyinyue),
    TAO_BAO("com.taobao.taobao", "淘宝", R.drawable.ic_quick_start_app_taobao),
    E_LE_ME("me.ele", "饿了么", R.drawable.ic_quick_start_app_eleme),
    XIAO_HONG_SHU("com.xingin.xhs", "小红书", R.drawable.ic_quick_start_app_xiaohongshu);

    /** Icons of the quick-start bar laid out across and down (the app icon for both). */
    val horizontalResId: Int get() = resId
    val verticalResId: Int get() = resId
}
