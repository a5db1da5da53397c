package unnamed

import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean

interface SearchGuessCallback : Callback3 {
    fun onSearchGuessResult(searchGuessParentBean: SearchGuessParentBean?)
}
