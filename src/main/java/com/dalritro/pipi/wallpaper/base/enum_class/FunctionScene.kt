package com.dalritro.pipi.wallpaper.base.enum_class

/** The feature a user action is made for (reported as EventHelper.actionType). */
enum class FunctionScene(val code: Int) {
    SET_MULTICLASS_WALLPAPER(1)
}
