package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity

/** Intent to the daily recommendation page, for widget clicks. */
object DayRecommendNavigator {

    fun createIntent(context: Context): Intent =
        Intent(context, DayRecommendActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
