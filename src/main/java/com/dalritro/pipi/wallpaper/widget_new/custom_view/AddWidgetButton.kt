/*
 * A compound button that inflates its own layout, applies optional XML attributes for text, icon,
 * icon visibility and text colour, and switches between a button row and a Lottie loading
 * animation. showButton and showLoading set the two states, and every instance starts in the
 * button state.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R

class AddWidgetButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * These lazy lookups succeed only after init has inflated the layout, so no child view may be
     * touched before that call.
     */
    private val llButton: LinearLayout by lazy { findViewById<LinearLayout>(R.id.llButton) }
    private val ivIcon: ImageView by lazy { findViewById<ImageView>(R.id.ivIcon) }
    private val tvText: TextView by lazy { findViewById<TextView>(R.id.tvText) }
    private val laLoading: LottieAnimationView by lazy { findViewById<LottieAnimationView>(R.id.laLoading) }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_widget_add_button, this)
        if(attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddWidgetButton)
            // Indices are positions within R.styleable.AddWidgetButton
            val text: String = typedArray.getString(3) ?: ""
            val iconResId: Int = typedArray.getResourceId(1, R.mipmap.icon_play_widget_detail)
            // The default of 0 equals View.VISIBLE, so the icon shows unless the attribute says
            // otherwise.
            val iconViewVisible: Int = typedArray.getInt(2, 0)
            val textViewColor: Int = typedArray.getColor(0, Color.WHITE)
            ivIcon.visibility = iconViewVisible
            tvText.setTextColor(textViewColor)
            setText(text)
            setIcon(iconResId)
            typedArray.recycle()
        }

        // This runs even without attributes, so each instance starts enabled with the loading
        // animation hidden.
        showButton()
    }

    fun setIcon(resId: Int) {
        ivIcon.setImageResource(resId)
    }

    fun setIconVisible(visibility: Int) {
        ivIcon.visibility = visibility
    }

    fun setText(text: String) {
        tvText.text = text
    }

    fun showButton() {
        isEnabled = true
        llButton.visibility = View.VISIBLE
        laLoading.visibility = View.GONE
    }

    fun showLoading() {
        // The view stays disabled while loading until showButton enables it again.
        isEnabled = false
        llButton.visibility = View.GONE
        laLoading.visibility = View.VISIBLE
    }
}
