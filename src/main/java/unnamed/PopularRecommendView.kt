package unnamed

import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean

interface PopularRecommendView : Callback3 {

    fun bindRecommend(recommend: PopularRecommendBean)
}
