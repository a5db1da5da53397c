/*
 * Builds a panel of avatar, battery ring, date, time and free text, where the four text views
 * share a gradient with one fixed end color. Every view is fetched through findCachedView, which
 * keeps findViewById results in viewCache keyed by id until clearViewCache empties it. The date
 * and time are formatted once, during construction, and nothing shown here refreshes them. Each
 * lookup is followed by !!, so an id missing from the layout throws at the call.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.flyjingfish.gradienttextviewlib.GradientTextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Calendar
import unnamed.CustomAvatarResolver
import unnamed.StringDecoder
import unnamed.WidgetHelper

class XPanelSmartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * 添加View缓存
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_xpanel_smart, this)
        // updateDateTime is private and is only called here, so the panel shows the time at which
        // it was created.
        updateDateTime()
    }

    private fun updateDateTime() {
        val currentDate = Calendar.getInstance()
        currentDate.timeInMillis = System.currentTimeMillis()
        findCachedView<GradientTextView>(R.id.tvDate)!!.text = DateFormat.format(StringDecoder.decode(""), currentDate)
        findCachedView<GradientTextView>(R.id.tvTime)!!.text = DateFormat.format(StringDecoder.decode(""), currentDate)
    }

    fun setAvatar(avatarBean: CustomAvatarBean) {
        // Visibility is restored first so that an earlier -1 (hide) does not stick. With type 1
        // and an unknown resName, the previous image stays shown, and any other itemType leaves it
        // as it is.
        findCachedView<CircleImageView>(R.id.ivAvatar)!!.setVisibility(View.VISIBLE)
        when (avatarBean.itemType) {
            -1 -> {
                findCachedView<CircleImageView>(R.id.ivAvatar)!!.setVisibility(View.GONE)
            }

            1 -> {
                val customAvatar =
                    CustomAvatarResolver.findCustomAvatarByResName(avatarBean.resName)
                if (customAvatar != null) {
                    findCachedView<CircleImageView>(R.id.ivAvatar)!!.setImageResource(customAvatar.resId)
                }
            }

            0 -> {
                val filePath = avatarBean.filePath
                // Loading the file into the view is left to WidgetHelper; this method only
                // supplies the path.
                WidgetHelper.loadBitmapInto(filePath,findCachedView<CircleImageView>(R.id.ivAvatar)!!)
            }
        }
    }

    fun setBattery(battery: Int) {
        // No clamping is done: 75 becomes "75%" and progress 75f, and out-of-range values are
        // passed on unchanged.
        findCachedView<GradientTextView>(R.id.tvBattery)!!.text = "$battery%"
        findCachedView<CircularProgressBar>(R.id.pbBattery)!!.progress = battery.toFloat()
    }

    fun setText(text: String) {
        findCachedView<GradientTextView>(R.id.tvText)!!.text = text
    }


    /**
     * This initializer runs after the init block because of declaration order; init does not use
     * it. parseColor throws if the decoded text is not a color.
     */
    private val endColor = Color.parseColor(StringDecoder.decode(""))

    /**
     * The one start color is applied to all four text views, each paired with the shared endColor.
     */
    fun setTextColor(startColor: Int) {
        findCachedView<GradientTextView>(R.id.tvText)!!.setGradientColors(
            startColor, endColor
        )

        findCachedView<GradientTextView>(R.id.tvBattery)!!.setGradientColors(
            startColor, endColor
        )
        findCachedView<GradientTextView>(R.id.tvDate)!!.setGradientColors(
            startColor, endColor
        )
        findCachedView<GradientTextView>(R.id.tvTime)!!.setGradientColors(
            startColor, endColor
        )
    }

    /**
     * 查找View
     */
    fun <T : View> findCachedView(id: Int): T? {
        // A miss (null) is never cached, so it is looked up again next time. The cast to T is
        // unchecked, so asking for the wrong type fails where the result is used.
        return (viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }) as T?
    }

    fun clearViewCache() {
        // After this, each lookup queries the view hierarchy again. Use it if children are
        // replaced, so stale views are not returned.
        viewCache.clear()
    }

}
