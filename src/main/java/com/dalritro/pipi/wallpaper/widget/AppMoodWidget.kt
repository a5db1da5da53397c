/*
 * Mood widget variant of BaseAppWidget; its WidgetBean carries the given id and its own fixed code
 * string.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import unnamed.n32

/**
 * Description: App心情组件实现类
 */
class AppMoodWidget : BaseAppWidget() {

    override fun createWidgetBean(id: Int): WidgetBean {
        return WidgetBean(id).apply {
            code = n32.想想想想畅转转玩玩转("")
        }
    }
}
