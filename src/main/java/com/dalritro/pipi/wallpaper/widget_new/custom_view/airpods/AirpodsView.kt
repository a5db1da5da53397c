/*
 * Shows one battery value, a charging flag and a device name in a layout built by setAirpodsStyle.
 * That method clears the children, inflates view_airpods_style_1, plays a Lottie animation for the
 * chosen style, applies that style's images and colours and stores the result in rootView.
 * updateBattery and setDeviceName work only through rootView. They do nothing until
 * setAirpodsStyle has run, and a later style change replaces the views they filled.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import unnamed.LottieCompositionLoader
import unnamed.StringDecoder

class AirpodsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Stays null until the first setAirpodsStyle call, and both update methods skip their work
     * while it is null.
     */
    private var rootView: View? = null

    // 更新电池电量
    fun updateBattery(battery: Int, isCharging: Boolean) {
        // Drawable levels run from 0 to 10000, so a percentage is scaled by 100; for example, 75
        // gives 7500. The same level, text and charge visibility go to the left, right and case
        // rows.
        val level = battery * 100
        val batteryStr = "${battery}%"
        val chargeVisibility = if (isCharging) View.VISIBLE else View.GONE

        rootView?.apply {
            // Each entry nests as (battery id to charge id) to text id, so the lambda splits the
            // outer pair first and then the inner one.
            listOf(
                R.id.ivLeftBattery to R.id.ivLeftCharge to R.id.tvLeftBattery,
                R.id.ivRightBattery to R.id.ivRightCharge to R.id.tvRightBattery,
                R.id.ivCaseBattery to R.id.ivCaseCharge to R.id.tvCaseBattery
            ).forEach { (pair, tvId) ->
                val (batteryId, chargeId) = pair
                findViewById<ImageView>(batteryId).drawable.level = level
                findViewById<TextView>(tvId).text = batteryStr
                findViewById<ImageView>(chargeId).visibility = chargeVisibility
            }
        }
    }

    // 设置设备名称
    fun setDeviceName(deviceName: String) {
        // Does nothing when no style layout exists yet or the layout has no tvName.
        rootView?.findViewById<TextView>(R.id.tvName)?.text = deviceName
    }

    fun setAirpodsStyle(style: String) {
        // Inflating into this appends the views, so clearing first keeps only one style layout as
        // the child.
        removeAllViews()
        // An unmatched style code falls back to Xiao.
        val enum = AirpodsStyleEnum.values().find { it.widgetCode == style } ?: AirpodsStyleEnum.Xiao
        // Inflating with a root returns that root, so inflaterView, and later rootView, is this
        // view itself.
        val inflaterView = LayoutInflater.from(context).inflate(R.layout.view_airpods_style_1, this)

        val animationView = inflaterView.findViewById<LottieAnimationView>(R.id.animationView)

        // The composition path and the image folder are both built from resName between decoded
        // strings. The folder is set before the composition, and playback restarts from progress 0
        // each time the loader delivers.
        LottieCompositionLoader.load(context, StringDecoder.decode("") + enum.resName + StringDecoder.decode("")).addListener { composition ->
            animationView.run {
                imageAssetsFolder = StringDecoder.decode("") + enum.resName + StringDecoder.decode("")
                setComposition(composition)
                progress = 0f
                playAnimation()
            }
        }

        // Xiao and Taikongren swap the earbud, case, battery and charge images. They also set a
        // decoded battery-text colour and a white name. Any other style keeps the layout's own
        // resources.
        when (enum) {
            AirpodsStyleEnum.Xiao -> {
                inflaterView.apply {
                    findViewById<ImageView>(R.id.ivLeft).setImageResource(R.mipmap.ic_airpods_style_xiao_l)
                    findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_airpods_style_xiao_r)
                    findViewById<ImageView>(R.id.ivCase).setImageResource(R.mipmap.ic_airpods_style_xiao_case)
                    findViewById<ImageView>(R.id.ivLeftBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                    findViewById<ImageView>(R.id.ivRightBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                    findViewById<ImageView>(R.id.ivCaseBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                    findViewById<ImageView>(R.id.ivLeftCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                    findViewById<ImageView>(R.id.ivRightCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                    findViewById<ImageView>(R.id.ivCaseCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)

                    // 设置文字颜色
                    val textColor = Color.parseColor(StringDecoder.decode(""))
                    findViewById<TextView>(R.id.tvLeftBattery).setTextColor(textColor)
                    findViewById<TextView>(R.id.tvRightBattery).setTextColor(textColor)
                    findViewById<TextView>(R.id.tvCaseBattery).setTextColor(textColor)
                    findViewById<TextView>(R.id.tvName).setTextColor(Color.WHITE)
                }
            }
            AirpodsStyleEnum.Taikongren -> {
                inflaterView.apply {
                    findViewById<ImageView>(R.id.ivLeft).setImageResource(R.mipmap.ic_airpods_style_taikongren_l)
                    findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_airpods_style_taikongren_r)
                    findViewById<ImageView>(R.id.ivCase).setImageResource(R.mipmap.ic_airpods_style_taikongren_case)
                    findViewById<ImageView>(R.id.ivLeftBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                    findViewById<ImageView>(R.id.ivRightBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                    findViewById<ImageView>(R.id.ivCaseBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                    findViewById<ImageView>(R.id.ivLeftCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                    findViewById<ImageView>(R.id.ivRightCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                    findViewById<ImageView>(R.id.ivCaseCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)

                    // 设置文字颜色
                    val textColor = Color.parseColor(StringDecoder.decode(""))
                    findViewById<TextView>(R.id.tvLeftBattery).setTextColor(textColor)
                    findViewById<TextView>(R.id.tvRightBattery).setTextColor(textColor)
                    findViewById<TextView>(R.id.tvCaseBattery).setTextColor(textColor)
                    findViewById<TextView>(R.id.tvName).setTextColor(Color.WHITE)
                }
            }
            else -> {}
        }

        // 更新全局rootView引用
        rootView = inflaterView
    }
}
