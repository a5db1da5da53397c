package unnamed

/**
 * Hands the channel to an SDK ([get]); statically, the app's install channel and the action codes
 * the wallpaper reports carry (set, download, detail, preview, pet source and show).
 */
interface ChannelProvider {
    fun get(): String

    companion object {
        private const val CODE_SET_WALLPAPER = "set_wallpaper"
        private const val CODE_DOWNLOAD = "download"
        private const val CODE_DETAIL = "detail"
        private const val CODE_PREVIEW = "preview"
        private const val CODE_SOURCE = "source"
        private const val CODE_SHOW_SOURCE = "show_source"

        /** The install channel of the manifest. */
        @JvmStatic
        fun getChannel(): String = AccountState.getChannel()

        @JvmStatic
        fun channel(): String = getChannel()

        @JvmStatic
        fun setWallpaperChannel(): String = CODE_SET_WALLPAPER

        @JvmStatic
        fun downloadChannel(): String = CODE_DOWNLOAD

        @JvmStatic
        fun detailChannel(): String = CODE_DETAIL

        @JvmStatic
        fun previewChannel(): String = CODE_PREVIEW

        @JvmStatic
        fun getSource(): String = CODE_SOURCE

        @JvmStatic
        fun getShowSource(): String = CODE_SHOW_SOURCE
    }
}
