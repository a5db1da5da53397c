/*
 * Shows a pet as a floating overlay window that the user can drag around the screen. Touch events
 * move the window, keeping it inside the screen and the configured margins. A quick tap stops the
 * pets and asks the bound service to show this pet's dialog; a longer press hands control back to
 * PetAnimHelper. All position and size reads and writes go through one lazily built
 * WindowManager.LayoutParams, so show must add the view before moveTo or a drag can update it.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetManager
import unnamed.StringDecoder

class PetView4Float(var context: Context, var petBean: PetBean) : PetViewApi {
    /**
     * The layout is inflated with a null parent, so the window's size comes from
     * createLayoutParams rather than from the root of the layout XML.
     */
    var rootView = LayoutInflater.from(context).inflate(
        R.layout.layout_pet_view_window, null
    ) as ViewGroup // 宠物的最外层容器
    private val windowManagerLazy = lazy { context.getSystemService(StringDecoder.decode("")) as WindowManager }
    /**
     * The params are built once and shared, so getCurX and getCurY always report the latest drag
     * or moveTo.
     */
    private val layoutParamsLazy = lazy { createLayoutParams() }
    private val petAnimator = PetAnimHelper(this)
    /**
     * This is set on ACTION_DOWN and read on ACTION_UP to tell a tap from a drag.
     */
    var lastTouchTime = 0L

    /**
     * The pets are stopped first; the dialog is shown only if the binder reference is still set
     * and holds an object.
     */
    private fun pushBeanToService() = PetManager.stopPets().run {
        PetManager.binderRef?.get()?.showPetDialog(petBean)
    }

    init {
        setupTouchListener()
    }

    private val windowManager: WindowManager
        get() = windowManagerLazy.value

    private fun setupTouchListener() {
        rootView.setOnTouchListener(object : View.OnTouchListener {
            // Raw coordinates are absolute screen positions, so the deltas are not affected by the
            // window moving under the finger.
            private var lastRawX = 0f
            private var lastRawY = 0f

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // 手指按下
                        lastTouchTime = System.currentTimeMillis()
                        // Any running animation is cancelled so that it does not fight the finger
                        // for the window position.
                        petAnimator.getAnimator()?.cancel()
                        lastRawX = event.rawX
                        lastRawY = event.rawY
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // 手指移动
                        val currentRawX = event.rawX
                        val currentRawY = event.rawY
                        val dx = currentRawX - lastRawX
                        val dy = currentRawY - lastRawY
                        lastRawX = currentRawX
                        lastRawY = currentRawY
                        // The fractional part of each delta is dropped, so dx = 0.7 moves the
                        // window by 0, while lastRawX still advances.
                        var newX = layoutParams.x + dx.toInt()
                        var newY = layoutParams.y + dy.toInt()
                        // The window is clamped to 0..screenWidth - petWidth; with a 1080 screen
                        // and a 200 pet, newX 950 becomes 880.
                        if (newX < 0) {
                            // 屏幕左边
                            newX = 0
                        } else if (newX > (ScreenUtils.getScreenWidth() - PetManager.dimens.getPetWidth())) {
                            newX = ScreenUtils.getScreenWidth() - PetManager.dimens.getPetWidth()
                        }
                        // The window is kept below the top margin and above the bottom margin,
                        // including the pet's height.
                        if (newY < PetManager.dimens.getTopMargin()) {
                            newY = PetManager.dimens.getTopMargin()
                        } else if (newY > (ScreenUtils.getScreenHeight() - PetManager.dimens.getPetHeight() - PetManager.dimens.getBottomMargin())) {
                            newY = ScreenUtils.getScreenHeight() - PetManager.dimens.getPetHeight() - PetManager.dimens.getBottomMargin()
                        }
                        layoutParams.x = newX
                        layoutParams.y = newY
                        windowManager.updateViewLayout(rootView, layoutParams)
                    }

                    MotionEvent.ACTION_UP -> {
                        // 手指抬起
                        if (System.currentTimeMillis() - lastTouchTime < 200) {
                            pushBeanToService()
                        } else {
                            petAnimator.onRelease()
                        }
                    }
                }
                return false
            }
        })
    }

    /**
     * The overlay type changes by API level, since TYPE_APPLICATION_OVERLAY exists only from O.
     * NOT_FOCUSABLE and NOT_TOUCH_MODAL let touches outside the pet reach the windows beneath it.
     */
    private fun createLayoutParams() = WindowManager.LayoutParams().also {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            it.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            it.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        it.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_FULLSCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        it.format = PixelFormat.RGBA_8888
        it.alpha = 1f
        it.width = PetManager.dimens.getPetWidth()
        it.height = PetManager.dimens.getPetHeight()
        // TOP or START makes x and y offsets from the top-left corner, which matches the clamp
        // math.
        it.gravity = Gravity.TOP or Gravity.START
        // The pet starts centred; with a 1080 screen and a 200 pet, x = 540 - 100 = 440.
        it.x = ScreenUtils.getScreenWidth() / 2 - PetManager.dimens.getPetWidth() / 2
        it.y = ScreenUtils.getScreenHeight() / 2 - PetManager.dimens.getPetHeight() / 2
    }

    private val layoutParams: WindowManager.LayoutParams
        get() = layoutParamsLazy.value

    /**
     * This reports the full screen, without the margins used when dragging.
     */
    override fun getBorderHeight(): Int {
        return ScreenUtils.getScreenHeight()
    }

    override fun getBorderWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getCurX(): Int {
        return layoutParams.x
    }

    override fun getCurY(): Int {
        return layoutParams.y
    }

    override fun getLottieView(): LottieAnimationView {
        return rootView.findViewById(R.id.lottiePet)
    }

    override fun getPetHeight(): Int {
        return layoutParams.height
    }

    override fun getPetWidth(): Int {
        return layoutParams.width
    }

    /**
     * The directory and the animation name are joined directly, with no separator added here.
     */
    override fun getLottiePath(lottie: PetAnimLottie) = PetManager.getPetDir(petBean) + PetManager.getAnimName(lottie)


    /**
     * Any exception from adding the view or starting the animation is caught, so show returns this
     * either way for chaining.
     */
    fun show(): PetView4Float {
        try {
            windowManager.addView(rootView, layoutParams)
            petAnimator.start()

        } catch (e: Exception) {
        }
        return this
    }

    /**
     * This does not clamp the position, and the view must already be added for updateViewLayout to
     * work.
     */
    override fun moveTo(x: Int, y: Int) {
        layoutParams.x = x
        layoutParams.y = y
        windowManager.updateViewLayout(rootView, layoutParams)
    }

    /**
     * The animation is cancelled before removal so it no longer moves the detached view;
     * exceptions, such as when the view was never shown, are ignored.
     */
    fun hide() {
        try {
            petAnimator.getAnimator()?.cancel()
            windowManager.removeView(rootView)
        } catch (e: Exception) {
        }
    }


}
