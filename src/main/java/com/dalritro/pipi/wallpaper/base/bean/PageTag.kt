/*
 * Tags each page with an int id, a snake_case info name and a readable description. The ids run
 * from 0 to 24 in declaration order, so each id equals the constant's ordinal. Enum constants are
 * single shared instances, so the mutable ext marker on a constant is seen by every caller in the
 * process. It keeps its value until someone sets it again, so a caller that sets ext for one
 * opening must reset it.
 */
package com.dalritro.pipi.wallpaper.base.bean

/**
 * 页面标记: [id] goes through intents, [info] is the page name sent with events, [des] tells the page.
 */
enum class PageTag(val id: Int, val info: String, val des: String) {
    /**
     * Its id 0 is also the default value of an unset int.
     */
    UNKNOWN(0, "unknown", "unknown page"),
    LAUNCH(1, "launch", "launch page"),
    MAIN(2, "main", "home page"),
    MINE(3, "mine", "mine page"),
    GUEST(4, "guest", "guest mode list"),
    SEARCH(5, "search", "search page"),
    KEYWORDS_VIEW(6, "keywords_view", "keywords list"),
    SUBJECT(7, "subject", "subject page"),
    SUBJECT_DETAIL_LIST(8, "subject_detail_list", "subject detail list"),
    DAY_RECOMMEND(9, "day_recommend", "day recommend"),
    AUTHOR_VIEW(10, "author_view", "author page"),
    HOME_DYNAMIC_TAB(11, "home_dynamic_tab", "home dynamic tab"),
    DYNAMIC_DETAIL(12, "dynamic_detail", "dynamic wallpaper detail"),
    STATIC_DETAIL(13, "static_detail", "static wallpaper detail"),
    VIDEO_COMMUNITY(14, "video_community", "video community"),
    INTERACT_SELECTION(15, "interact_selection", "interact selection"),
    MAKE_FOR_MINE(16, "make_for_mine", "made by me"),
    TEXT_LOCK_LIST_VIEW(17, "text_lock_list_view", "text lock list"),
    LOCK_SETTING_PARAMETER(18, "lock_setting_parameter", "lock settings"),
    CHARGE_ANIM(19, "charge_anim", "charge animation"),
    SUPER_WIDGET(20, "super_widget", "super widget"),
    TRANSPARENT(21, "transparent", "transparent wallpaper"),
    TOUCH_WALLPAPER_TAB(22, "touch_wallpaper_tab", "touch wallpaper tab"),
    TOUCH_WALLPAPER_LIST(23, "touch_wallpaper_list", "touch wallpaper list"),
    TOUCH_WALLPAPER_DETAIL(24, "touch_wallpaper_detail", "touch wallpaper detail");

    /** Extra marker a caller sets before opening a page (1: opened for the text lock). */
    var ext: Int = 0
}
