/*
 * An AppCompatImageView that pulses its scale forever and offers a per-id view cache.
 * startBoomAnimation cancels any earlier animator before building a new one, and
 * onDetachedFromWindow cancels the current one. Cached entries stay until clearCachedViews is
 * called.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import unnamed.StringDecoder

class BoomImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : androidx.appcompat.widget.AppCompatImageView(context, attrs) {

    var anim: ValueAnimator? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        anim?.cancel()
    }

    fun startBoomAnimation() {
        anim?.cancel()
        // Each 1500 ms repeat goes 100 → 105 → 100, and scaleView turns these into scale factors
        // from 1.0 to 1.05 and back.
        anim = ValueAnimator.ofFloat(100f, 105f, 100f)
        anim?.addUpdateListener {
            scaleView(this, it)
        }
        anim?.duration = 1500
        anim?.repeatCount = ValueAnimator.INFINITE // 设置无限循环
        anim?.start()
    }

    // 视图缓存
    val viewCache = mutableMapOf<Int, View>()

    fun clearCachedViews() {
        viewCache.clear()
    }

    /**
     * On a plain View, findViewById matches only this view's own id, so a hit caches this view
     * itself. Misses are not stored.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    private fun scaleView(view: BoomImageView, animator: ValueAnimator?) {
        // The cast assumes the Float values from ofFloat. A null animator raises
        // NullPointerException.
        val scale = (animator?.animatedValue ?: throw NullPointerException(StringDecoder.decode(""))) as Float
        val scaleValue = scale / 100
        view.scaleX = scaleValue
        view.scaleY = scaleValue
    }
}
