package unnamed

/** The video wallpaper service changed what it plays; setMode asks the detail page to set the shown one. */
class ModeChangeEvent(val targetType: Int = 0, val isRefresh: Boolean = true, private val setMode: Boolean = false) {
    fun isSetMode(): Boolean = setMode
}
