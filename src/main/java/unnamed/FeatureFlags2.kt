/*
 * Keeps one-time theme guide flags in SPUtils' default store: each should-show check stays true
 * until its matching shown or dismiss call saves true.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils

/**
 * 主题相关的一次性引导标记（列表引导、详情引导、自定义图标教程、主题tab红点）
 */
object FeatureFlags2 {

    private const val KEY_THEME_LIST_GUIDE = "theme_list_guide_shown"
    private const val KEY_THEME_DETAILS_GUIDE = "theme_details_guide_shown"
    private const val KEY_CUSTOMIZE_ICON_GUIDE = "customize_icon_guide_shown"
    private const val KEY_THEME_HINT = "theme_tab_hint_dismissed"

    private fun sp() = SPUtils.getInstance()

    /**
     * A key that was never stored reads as false, so a fresh install shows every guide.
     */
    fun shouldShowListHint(): Boolean = !sp().getBoolean(KEY_THEME_LIST_GUIDE, false)

    fun onThemeListGuideShown() = sp().put(KEY_THEME_LIST_GUIDE, true)

    fun shouldShowThemeDetailsGuide(): Boolean = !sp().getBoolean(KEY_THEME_DETAILS_GUIDE, false)

    fun onThemeDetailsGuideShown() = sp().put(KEY_THEME_DETAILS_GUIDE, true)

    fun shouldShowCustomizeTutorial(): Boolean = !sp().getBoolean(KEY_CUSTOMIZE_ICON_GUIDE, false)

    fun onCustomizeIconGuideShown() = sp().put(KEY_CUSTOMIZE_ICON_GUIDE, true)

    fun shouldShowThemeHint(): Boolean = !sp().getBoolean(KEY_THEME_HINT, false)

    /**
     * After this the theme tab hint stays hidden for as long as the stored flag remains.
     */
    fun dismissThemeHint() = sp().put(KEY_THEME_HINT, true)
}
