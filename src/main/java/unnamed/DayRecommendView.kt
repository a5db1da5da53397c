package unnamed

import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean

interface DayRecommendView : Callback3 {
    fun onDayListSuccess(dayRecommendListBean: DayRecommendListBean)

    /** A load failed: onLoadError gets what the presenter reports through [Callback3]. */
    fun onLoadError(code: Int)

    override fun showNoNet(type: Int) = onLoadError(type)
}
