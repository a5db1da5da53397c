/*
 * Two values selecting what the island shows.
 */
package com.dalritro.pipi.wallpaper.desktop.enum_class

/** 灵动岛显示的内容：日期，或充电时的电量 */
enum class DesktopIslandType {
    DATE,
    CHARGE
}
