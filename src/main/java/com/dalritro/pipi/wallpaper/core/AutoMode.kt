package com.dalritro.pipi.wallpaper.core

/** When a multi-wallpaper set changes to the next wallpaper. */
enum class AutoMode(private val des: String) {
    DOUBLE_CLICK("Double tap"),
    ONE_HOUR("Every hour"),
    SIX_HOUR("Every 6 hours"),
    TEN_HOUR("Every 10 hours");

    /** The mode's label in the mode list. */
    fun getDes(): String = des
}
