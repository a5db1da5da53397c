/*
 * Draws an air-conditioner widget face: init inflates the base layout, and addColdSweepLayout can
 * attach a second layout to the same view. updateState shows or hides the mode, wind and
 * temperature children from an AirConditionerWidgetState, and setBackground and setBackgroundAlpha
 * style the ivBg image through helper objects. All child lookups go through findCachedView, which
 * stores each found view by id until clearViews empties the map.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorHelper
import unnamed.ImageAlphaHelper

class AirConditionerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(
            R.layout.view_widget_creativity_air_conditioner,
            this
        )
    }

    /**
     * Each call attaches another copy of the cold-sweep layout as children of this view, so
     * repeated calls stack duplicate children with the same ids.
     */
    fun addColdSweepLayout() {
        LayoutInflater.from(context).inflate(
            R.layout.layout_widget_creativity_air_conditioner_cold_sweep,
            this
        )
    }

    
    /**
     * On true, all seven children are made visible before the direction pair is refined; on false,
     * all are set INVISIBLE, which keeps their space and leaves old icons and text untouched.
     */
    fun updateState(state: AirConditionerWidgetState) {
        if (state.state) {
            findCachedView<ImageView>(R.id.ivMode).visibility = View.VISIBLE
            findCachedView<TextView>(R.id.tvWindSpeed).visibility = View.VISIBLE
            findCachedView<ImageView>(R.id.ivWindSpeed).visibility = View.VISIBLE
            findCachedView<TextView>(R.id.tvWindDirection).visibility = View.VISIBLE
            findCachedView<ImageView>(R.id.ivWindDirection).visibility = View.VISIBLE
            findCachedView<TextView>(R.id.tvTemperature).visibility = View.VISIBLE
            findCachedView<TextView>(R.id.tvTemperature2).visibility = View.VISIBLE

            // Mode 2 picks the hot icon; every other value, such as 1, picks the cold one.
            findCachedView<ImageView>(R.id.ivMode).setImageResource(
                if (state.mode == 2)
                    R.mipmap.ic_widget_creativity_air_conditioner_hot
                else
                    R.mipmap.ic_widget_creativity_air_conditioner_cold
            )

            // windSpeed 2 or 3 gets a matching icon, and any other value, such as 0 or 4, falls
            // back to speed1.
            findCachedView<ImageView>(R.id.ivWindSpeed).setImageResource(
                when (state.windSpeed) {
                    2 -> R.mipmap.ic_widget_creativity_air_conditioner_speed2
                    3 -> R.mipmap.ic_widget_creativity_air_conditioner_speed3
                    else -> R.mipmap.ic_widget_creativity_air_conditioner_speed1
                }
            )

            // Hides the direction text and icon again unless windDirection is exactly 1, so a
            // value of 0 leaves them INVISIBLE even though they were just made visible.
            val showWindDirection = state.windDirection == 1
            findCachedView<TextView>(R.id.tvWindDirection).visibility =
                if (showWindDirection) View.VISIBLE else View.INVISIBLE
            findCachedView<ImageView>(R.id.ivWindDirection).visibility =
                if (showWindDirection) View.VISIBLE else View.INVISIBLE

            // The temperature is written as plain digits, so 24 becomes "24"; tvTemperature2 gets
            // no text here, only visibility.
            findCachedView<TextView>(R.id.tvTemperature).text = "${state.temperature}"
        } else {
            findCachedView<ImageView>(R.id.ivMode).visibility = View.INVISIBLE
            findCachedView<TextView>(R.id.tvWindSpeed).visibility = View.INVISIBLE
            findCachedView<ImageView>(R.id.ivWindSpeed).visibility = View.INVISIBLE
            findCachedView<TextView>(R.id.tvWindDirection).visibility = View.INVISIBLE
            findCachedView<ImageView>(R.id.ivWindDirection).visibility = View.INVISIBLE
            findCachedView<TextView>(R.id.tvTemperature).visibility = View.INVISIBLE
            findCachedView<TextView>(R.id.tvTemperature2).visibility = View.INVISIBLE
        }
    }

    
    /**
     * BackgroundColorHelper decides how the chosen color is drawn on ivBg; the lambda passed to it
     * clears ivBg to the transparent color resource.
     */
    fun setBackground(backgroundColor: BackgroundColorChoose) {
        BackgroundColorHelper.applyBackground(
            context,
            findCachedView<ImageView>(R.id.ivBg),
            backgroundColor
        ) {
            findCachedView<ImageView>(R.id.ivBg).setImageResource(android.R.color.transparent)
        }
    }

    
    /**
     * The alpha value is passed unchanged to ImageAlphaHelper for ivBg.
     */
    fun setBackgroundAlpha(backgroundColorAlpha: Int) {
        findCachedView<ImageView>(R.id.ivBg).apply {
            ImageAlphaHelper.applyAlpha(this, backgroundColorAlpha)
        }
    }

    /**
     * Holds the view found for each id; findCachedView fills it lazily, and only clearViews
     * empties it.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * getOrPut calls findViewById only on the first request for an id. The unchecked cast means
     * the type argument must match the view in the layout.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(id: Int): T = viewCache.getOrPut(id) { findViewById(id) } as T

    
    /**
     * Drops every stored reference, so the next lookup of each id searches the view hierarchy
     * again.
     */
    fun clearViews() {
        viewCache.clear()
    }
}
