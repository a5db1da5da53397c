/*
 * Full-area overlay that inflates view_airpods_pop around one AirpodsView and passes style,
 * battery and name calls on to it. A tap outside the inner view calls dismiss(). The inner view's
 * own listener swallows its taps. Dismissal either tells onDismissListener at once or runs a 300
 * ms animation first.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import unnamed.StringDecoder

class AirpodsPopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface OnDismissListener {
        fun onDismiss()
    }

    /**
     * The lookup has to happen after the layout is inflated, and the first read is in init, right
     * after inflate.
     */
    private val lazyAirpodsView = lazy {
        findViewById<AirpodsView>(R.id.airpodsView)
    }

    private val airpodsView: AirpodsView by lazyAirpodsView

    var onDismissListener: OnDismissListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_airpods_pop, this)
        airpodsView.setOnClickListener {
            // Consumes clicks so they don't reach the outer dismiss listener
        }
        setOnClickListener {
            dismiss()
        }
    }

    /**
     * With immediately true, the listener fires at once and nothing animates. Otherwise a property
     * of airpodsView, named by the decoded string, goes from 0 to the pipi_dp_360 size after a 10
     * ms delay. The listener fires only in onAnimationEnd.
     */
    private fun dismissInternal(immediately: Boolean) {
        if (immediately) {
            onDismissListener?.onDismiss()
            return
        }
        ObjectAnimator.ofFloat(airpodsView, StringDecoder.decode(""), 0f, context.getDimenPixelSize(R.dimen.pipi_dp_360).toFloat()).apply {
            duration = 300
            startDelay = 10
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    onDismissListener?.onDismiss()
                }
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationRepeat(animation: Animator?) {}
            })
        }.start()
    }

    private fun animateSlideOut() {
        // Runs the same property from twice the pipi_dp_360 size back to 0. No listener is
        // attached.
        ObjectAnimator.ofFloat(airpodsView, StringDecoder.decode(""), context.getDimenPixelSize(R.dimen.pipi_dp_360) * 2f, 0f).apply {
            duration = 300
            startDelay = 10
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    fun setAirpodsViewClickListener(listener: View.OnClickListener) {
        listener.let {
            // Replaces the swallowing listener set in init with a debounced one, so rapid repeated
            // taps reach listener once.
            ClickUtils.applySingleDebouncing(airpodsView, it)
        }
    }

    fun setAirpodsStyle(style: String) {
        airpodsView.setAirpodsStyle(style)
    }

    fun slideOut() {
        animateSlideOut()
    }

    fun updateBattery(battery: Int, isCharging: Boolean) {
        airpodsView.updateBattery(battery, isCharging)
    }

    fun setDeviceName(deviceName: String) {
        airpodsView.setDeviceName(deviceName)
    }

    fun dismiss(immediately: Boolean = false) {
        dismissInternal(immediately)
    }
}
