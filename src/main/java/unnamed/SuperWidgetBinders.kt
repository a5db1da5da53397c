package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher

// Binders that fill the super widgets' preview views (detail screen) with what the desktop widget shows.

/** Shared part: app shortcut icons open their apps; today's date and the days left in the year. */
open class SuperWidgetPreviewBinder(private val shortcuts: Map<Int, AppEnum>) {

    open fun initializeWidget(root: View) {
        shortcuts.forEach { (id, app) ->
            val icon = root.findViewById<ImageView>(id) ?: return@forEach
            icon.setImageResource(app.resId)
            icon.setOnClickListener {
                val intent = WidgetHelper.createShortcutIntent(app.appPackage) ?: return@setOnClickListener
                try {
                    it.context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        root.findViewById<TextView>(R.id.tvDate)?.text = MyAppWidgetHelper.getDateText()
        root.findViewById<TextView>(R.id.tvLeftDay)?.text = MyAppWidgetHelper.getDaysRemainingInYear().toString()
    }

    fun bindView(root: View) = initializeWidget(root)

    fun attachView(root: View) = initializeWidget(root)

    fun render(root: View, weather: WeatherFetcher.LocationWeather) = bindWeatherData(root, weather)

    fun bindWeather(root: View, weather: WeatherFetcher.LocationWeather) = bindWeatherData(root, weather)

    /** Current temperature and sky of the chosen place. */
    fun bindWeatherData(root: View, weather: WeatherFetcher.LocationWeather) {
        val current = weather.weatherQuery.curWeather ?: return
        root.findViewById<TextView>(R.id.tvTemperature)?.text = "${current.temperature ?: 0}°"
        root.findViewById<TextView>(R.id.tvWeather)?.text = current.skyconDes.orEmpty()
        root.findViewById<TextView>(R.id.tvCity)?.text = weather.location.cityAndDistrict()
    }
}

class SmartPurpleBinder : SuperWidgetPreviewBinder(
    mapOf(
        R.id.ivWechat to AppEnum.WEI_XIN, R.id.ivAlipay to AppEnum.ZHI_FU_BAO,
        R.id.ivDouyin to AppEnum.DOU_YIN, R.id.ivTaobao to AppEnum.TAO_BAO,
        R.id.ivWeibo to AppEnum.WEI_BO, R.id.ivXiaohongshu to AppEnum.XIAO_HONG_SHU,
        R.id.ivWangyiyun to AppEnum.WANG_YI_YUN_YIN_YUE
    )
)

class SimpleMoonNightBinder : SuperWidgetPreviewBinder(
    mapOf(
        R.id.ivWechat to AppEnum.WEI_XIN, R.id.ivAlipay to AppEnum.ZHI_FU_BAO,
        R.id.ivDouyin to AppEnum.DOU_YIN, R.id.ivKuaishou to AppEnum.KUAI_SHOU,
        R.id.ivWangyiyun to AppEnum.WANG_YI_YUN_YIN_YUE
    )
)

class MarqueeWidgetBinder : SuperWidgetPreviewBinder(emptyMap())

class QuasiObjectWidgetBinder : SuperWidgetPreviewBinder(emptyMap())

/** Fills the comic-style super widget's status views. */
class PreviewRenderer {
    private val binder = SuperWidgetPreviewBinder(emptyMap())

    fun setView(root: View) = binder.initializeWidget(root)
}

/** Fills the Kulomi super widget's status views (date, days left). */
class WidgetStatusBinder {
    private val binder = SuperWidgetPreviewBinder(emptyMap())

    fun bindStatusViews(root: View) = binder.initializeWidget(root)
}

/** Binds the iOS-style super widget's date and day count. */
class ViewSnapshotter {
    private val binder = SuperWidgetPreviewBinder(emptyMap())

    fun bindView(root: View) = binder.initializeWidget(root)
}

/** Weather for the super widgets' detail views is fetched by [WeatherFetcher]; this holds nothing else. */
class WeatherHelper
