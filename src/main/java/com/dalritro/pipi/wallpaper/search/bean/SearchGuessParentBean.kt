/*
 * Holds search page settings and an optional, nullable list of hot words.
 */
package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

@Keep
class SearchGuessParentBean{
    var guideNum = ""
    var inputPlaceholder = ""
    var tips = ""
    var configHotWords: ArrayList<SearchGuessItem>? = null
}
