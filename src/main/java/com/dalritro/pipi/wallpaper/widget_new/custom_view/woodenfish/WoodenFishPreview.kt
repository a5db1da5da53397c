/*
 * Shows a tappable wooden fish preview whose tap counter, sound, text and colours are driven by a
 * config, either by user taps on the background or by a timer. A manual tap plays the selected
 * sound and then runs the shared tap step: two animations, a counter increment and a label
 * refresh. A timer tick runs only that shared step, with no sound. setAutoClick decides which of
 * the two drives taps, and when the host is a FragmentActivity its lifecycle pauses, resumes and
 * finally releases the timer and sound player.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import unnamed.BackgroundColorHelper
import unnamed.DelayedTask
import unnamed.StringDecoder
import unnamed.TextColorUtil
import unnamed.WoodenFishSoundPlayer

abstract class WoodenFishPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Layout inflated into this view during construction; every lazy view lookup below expects its
     * ids to exist there.
     */
    abstract val layoutRes: Int

    val cachedViews: MutableMap<Int, View> = mutableMapOf()
    /**
     * Each tick counts as a tap without sound; it is started and cancelled only through
     * resumeAutoTap and pauseAutoTap.
     */
    private val autoTapTimer = DelayedTask(object : DelayedTask.Callback2 {
        override fun onTick() {
            onAutoTap()
        }
    })
    /**
     * Lookups are deferred until first use, which falls after the layout has been inflated in
     * init.
     */
    private val lazyIvEnlarge = lazy {
        findViewById<ImageView>(R.id.ivEnlarge)
    }
    private val lazyTvWoodenFishText = lazy {
        findViewById<TextView>(R.id.tvWoodenFishText)
    }
    private val lazyTvTodayClick = lazy {
        findViewById<TextView>(R.id.tvTodayClick)
    }
    private val lazyIvBg = lazy {
        findViewById<ImageView>(com.belveto.mmbz.R.id.ivBg)
    }
    private val lazyFlWoodenFish = lazy {
        findViewById<FrameLayout>(com.belveto.mmbz.R.id.flWoodenFish)
    }
    private val lazyFlWoodenFishText = lazy {
        findViewById<FrameLayout>(com.belveto.mmbz.R.id.flWoodenFishText)
    }
    private val flWoodenFish by lazyFlWoodenFish
    private val flWoodenFishText by lazyFlWoodenFishText
    private val ivBg by lazyIvBg
    private val ivEnlarge by lazyIvEnlarge
    private val tvTodayClick by lazyTvTodayClick
    private val tvWoodenFishText by lazyTvWoodenFishText
    /**
     * Remembered so lifecycle callbacks know whether to restart the timer; written last in
     * setAutoClick.
     */
    private var autoClickEnabled: Boolean = false
    private var selectedSound: WoodenFishSound = WoodenFishSound.Crisp
    /**
     * Counts taps only for the life of this view and is not persisted here; starts at 0.
     */
    private var tapCount: Int = 0
    private var text: String = StringDecoder.decode("")
    private val lazyWoodenFishPlayer = lazy { WoodenFishSoundPlayer() }
    private val woodenFishPlayer by lazyWoodenFishPlayer

    init {
        LayoutInflater.from(context).inflate(layoutRes, this)

        // The enlarge button hands the current sound name and text to the full tapping screen,
        // with an empty widget code when the launcher has no state.
        ivEnlarge.setOnClickListener {
            WoodenFishTappingAct.start(
                context,
                WidgetDetailAct.launcher.state?.widgetCode ?: "",
                selectedSound.soundName,
                text
            )
        }

        // Any other context gets no observer, so the timer and player are never stopped or
        // released automatically.
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    if (autoClickEnabled) {
                        resumeAutoTap()
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                fun onStop(owner: LifecycleOwner) {
                    if (autoClickEnabled) {
                        pauseAutoTap()
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    // Cancels even when auto click is off, then frees the player; the view should
                    // not tap after this.
                    pauseAutoTap()
                    woodenFishPlayer.releasePlayer()
                }
            })
        }
    }

    private fun onBackgroundClick(view: View) {
        handleTap()
    }

    private fun playScaleAnimation() {
        val scaleAnimation =
            AnimationUtils.loadAnimation(
                context,
                R.anim.widget_creativity_wooden_fish_scale
            )
        flWoodenFish.startAnimation(scaleAnimation)
    }

    private fun playTextAnimation() {
        val textAnimation =
            AnimationUtils.loadAnimation(
                context,
                R.anim.widget_creativity_wooden_fish_text
            )
        flWoodenFishText.startAnimation(textAnimation)
    }

    private fun updateTodayClickText() {
        // Decoded prefix followed by the count, so after three taps the label ends in 3.
        tvTodayClick.text =
            StringDecoder.decode("") + tapCount
    }

    private fun performTap() {
        playTextAnimation()
        playScaleAnimation()
        tapCount++
        updateTodayClickText()
    }

    private fun onAutoTap() {
        performTap()
    }

    private fun handleTap() {
        // Sound first, then the shared animation and counter step that timer ticks also use.
        woodenFishPlayer.play(context, selectedSound)

        performTap()
    }

    private fun pauseAutoTap() {
        autoTapTimer.cancel()
    }

    private fun resumeAutoTap() {
        // Any pending tick is cancelled before scheduling again, so resuming twice restarts the
        // timer from one schedule call.
        pauseAutoTap()
        autoTapTimer.schedule()
    }


    fun setText(text: String) {
        this.text = text
        tvWoodenFishText.text = text
    }

    fun setAutoClick(autoClick: Boolean) {
        // In auto mode background taps are ignored; in manual mode each background click runs
        // handleTap.
        if (autoClick) {
            resumeAutoTap()
            ivBg.setOnClickListener(null)
        } else {
            pauseAutoTap()
            ivBg.setOnClickListener {
                onBackgroundClick(it)
            }
        }
        this.autoClickEnabled = autoClick
    }

    fun setSoundByName(soundName: String, play: Boolean = true) {
        // An unknown name changes nothing; the non-local return leaves the method when the sound
        // is already selected, so reselecting does not replay it.
        WoodenFishSound.values()
            .find { it.soundName == soundName }
            ?.let {
                if (it == selectedSound) {
                    return
                }

                if (play) {
                    woodenFishPlayer.play(context, it)
                }
                selectedSound = it
            }
    }

    fun applyTextColor(textColor: ColorBean, selectColor: ColorBean) {
        TextColorUtil.applyColorBean(tvWoodenFishText, textColor) {
            tvWoodenFishText.setTextColor(selectColor.color)
        }
        TextColorUtil.applyColorBean(tvTodayClick, textColor) {
            tvTodayClick.setTextColor(selectColor.color)
        }
    }

    fun applyBackground(
        background: BackgroundColorChoose,
        selectBackground: BackgroundColorChoose
    ) {
        BackgroundColorHelper.applyBackgroundColor(context, ivBg, background) {
            // Color.parseColor throws IllegalArgumentException if the selected colour string
            // cannot be parsed.
            ivBg.setBackgroundColor(Color.parseColor(selectBackground.color))
        }
    }

    /**
     * Colours take both configs, but auto click and sound come only from baseSetting; the sound is
     * switched silently, and the label is refreshed with the current count.
     */
    fun applyConfig(baseSetting: WoodenFishConfig, selectSetting: WoodenFishConfig) {
        applyTextColor(baseSetting.textColor, selectSetting.textColor)
        applyBackground(baseSetting.backgroundColor, selectSetting.backgroundColor)
        updateTodayClickText()
        setAutoClick(baseSetting.autoClick.auto)
        setSoundByName(baseSetting.sound.soundName, play = false)
    }

    open fun findCachedView(resId: Int): View? {
        // A hit returns the cached view; a miss looks it up and stores it only when found, so
        // absent ids are searched again on every call.
        val view = cachedViews[resId]
            ?: findViewById<View?>(resId)?.also {
                cachedViews[resId] = it
            }
        return view
    }

    /**
     * Needed when the views are replaced, otherwise later lookups return the old cached instances.
     */
    open fun clearViewCache() {
        cachedViews.clear()
    }
}
