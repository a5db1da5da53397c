/*
 * Holds one search history entry, whose name defaults to empty.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import androidx.annotation.Keep

/**
 * Description: 搜索历史记录实体
 */
@Keep
open class SearchHistoryBean {
    var name = ""
}
