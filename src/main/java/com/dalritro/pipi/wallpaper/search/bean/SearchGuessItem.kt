package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

/** One hot word: type 0 a keyword search, 1 touch wallpapers, 2 transparent wallpaper. */
@Keep
class SearchGuessItem {
    var guessName: String? = ""
    var type: Int = 0
}
