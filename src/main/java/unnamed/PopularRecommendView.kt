package unnamed

import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean

interface PopularRecommendView : Callback3 {

    fun bindRecommend(recommend: PopularRecommendBean)

    /** A load failed: onLoadFailed gets what the presenter reports through [Callback3]. */
    fun onLoadFailed(reason: Int)

    override fun showNoNet(type: Int) = onLoadFailed(type)
}
