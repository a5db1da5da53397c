/*
 * Shows a pet's Lottie animation inside an activity layout and lets the user drag it. It
 * implements `PetViewApi`, so `PetAnimHelper` can read the view's size, border and position and
 * move it with `moveTo`. After the first layout, the parent's measured size becomes the border
 * reported to the helper. A touch down cancels the running animator, moves drag the view within
 * screen limits, and a touch up restarts the animation. `setPet` stores the bean that
 * `getLottiePath` turns into a file path.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetManager

class PetView4Act @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), PetViewApi {

    var lottieAnimationView: LottieAnimationView

    private var lastTouchX = 0f
    private var lastTouchY = 0f
    var parentHeight = 0
    var parentWidth = 0
    private var currentPet: PetBean? = null
    /**
     * Lookups that find a view are cached by id; `clearViewCache` must be called if child views
     * are replaced.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * This initializer runs before the init block, so the helper is built before the layout is
     * inflated.
     */
    var petAnimHelper: PetAnimHelper = PetAnimHelper(this)

    init {
        setBackgroundColor(Color.TRANSPARENT)
        LayoutInflater.from(context).inflate(R.layout.layout_pet_view_window, this)
        lottieAnimationView = findViewById(R.id.lottiePet)

        // The posted block runs after the view is attached and laid out, so the parent's measured
        // size is known; until then both borders read 0.
        post {
            val viewGroup = parent as ViewGroup
            parentWidth = viewGroup.measuredWidth
            parentHeight = viewGroup.measuredHeight
        }
    }

    fun findCachedView(id: Int): View? {
        // A null lookup is not cached, so it is retried on the next call.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun getLottieView(): LottieAnimationView {
        return findViewById(R.id.lottiePet)
    }

    override fun getPetWidth(): Int {
        return measuredWidth
    }

    override fun getPetHeight(): Int {
        return measuredHeight
    }

    override fun getBorderWidth(): Int {
        return parentWidth
    }

    override fun getBorderHeight(): Int {
        return parentHeight
    }

    override fun getCurX(): Int {
        return x.toInt()
    }

    override fun getCurY(): Int {
        return y.toInt()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            //按下事件
            MotionEvent.ACTION_DOWN -> {
                // Stop animation when touched
                petAnimHelper.currentAnimator()?.cancel()
                recordDownTime = System.currentTimeMillis()
                // Raw coordinates are screen-relative, so deltas stay correct while the view
                // itself moves.
                lastTouchX = event.rawX
                lastTouchY = event.rawY
            }
            //移动事件
            MotionEvent.ACTION_MOVE -> {
                val rawX = event.rawX
                val rawY = event.rawY
                val dx = rawX - lastTouchX
                val dy = rawY - lastTouchY
                lastTouchX = rawX
                lastTouchY = rawY
                // Each delta is truncated: x 100 with dx 12.7 gives 112, so the fractions of each
                // move are dropped.
                var scrollX = x.toInt() + dx.toInt()
                var scrollY = y.toInt() + dy.toInt()

                // Keeps x within 0 to screenWidth minus view width; a 1080 screen and a 200 view
                // give at most 880.
                if (scrollX < 0) {
                    scrollX = 0
                } else if (scrollX > ScreenUtils.getScreenWidth() - measuredWidth) {
                    scrollX = ScreenUtils.getScreenWidth() - measuredWidth
                }
                // Clamps the view's top edge between `topLimit` and screenHeight − bottomMargin −
                // bottomInset, for example 2340 − 100 − 80 = 2160.
                if (scrollY < PetManager.dimens.topLimit) {
                    scrollY = PetManager.dimens.topLimit
                } else if (scrollY > ScreenUtils.getScreenHeight() - PetManager.dimens.bottomMargin - PetManager.dimens.bottomInset) {
                    scrollY = ScreenUtils.getScreenHeight() - PetManager.dimens.bottomMargin - PetManager.dimens.bottomInset
                }

                x = scrollX.toFloat()
                y = scrollY.toFloat()
            }

            MotionEvent.ACTION_UP -> {
                // Resume animation
                petAnimHelper.startAnimation()
            }
        }
        // Every event is consumed, so this view receives the whole gesture.
        return true
    }

    override fun getLottiePath(lottie: PetAnimLottie): String {
        // With no pet set, the path is an empty string.
        return (currentPet?.run {
            PetManager.getPetDir(this) + lottie.let { PetManager.getAnimName(it) }
        }) ?: ""
    }

    fun setPet(bean: PetBean) {
        currentPet = bean
        petAnimHelper.startAnimation()
    }

    /**
     * Sets the position directly with no clamping, unlike a drag.
     */
    override fun moveTo(x: Int, y: Int) {
        this.x = x.toFloat()
        this.y = y.toFloat()
    }

    var recordDownTime: Long = 0

}
