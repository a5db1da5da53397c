package unnamed

/**
 * 头像列表：卡片样式随条数变化；下载进度
 */
interface AvatarListView {
    fun setAdapterCount(count: Int)

    /** the avatar page's round/square switch ([AvatarDownloadHelper.setProgress]) sets the lists' card style */
    fun onProgressChanged(progress: Int) = setAdapterCount(progress)
}
