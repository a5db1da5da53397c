package unnamed

import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean

interface DayRecommendView : Callback3 {
    fun onDayListSuccess(dayRecommendListBean: DayRecommendListBean)
}
