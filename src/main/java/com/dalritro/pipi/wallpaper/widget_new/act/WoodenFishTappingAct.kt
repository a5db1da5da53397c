/*
 * Runs a tapping screen where each tap on flWoodenFish plays the chosen WoodenFishSound, runs a
 * scale animation, adds a short-lived wave view and a rising text view, and counts the tap.
 * initBeforeView reads the launch Intent once into source, widgetCode, sound and bubbleText, and
 * picks the background and image from widgetCode. These fields then drive the tap handler and the
 * two tracking events. The enter event is sent from initBeforeView, and the leave event is sent
 * from onDestroy with the final tapCount. The companion object holds the extra keys and source
 * values, plus two helpers that build or launch the Intent.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import kotlinx.android.synthetic.main.activity_woodenfish_tapping.*
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WoodenFishSoundPlayer

class WoodenFishTappingAct : BaseActivity() {

    /**
     * Taps since this activity instance was created; it only ever increases and is sent as a
     * string in the leave event.
     */
    private var tapCount: Int = 0

    /**
     * One player is kept for the activity's lifetime, so every tap reuses it.
     */
    private val soundPlayer = WoodenFishSoundPlayer()

    private var source: String = StringDecoder.decode("")
    private var widgetCode: String = ""
    /**
     * Used when the intent names no matching sound; readIntentExtras overwrites it.
     */
    private var sound: WoodenFishSound = WoodenFishSound.Crisp
    private var bubbleText: String = StringDecoder.decode("")

    override fun getLayoutId(): Int = R.layout.activity_woodenfish_tapping

    override fun initView() {
        super.initView()

        ivClose.setOnClickListener {
            finish()
        }
        // Each tap starts new animations without waiting for earlier ones, so rapid taps put
        // several waves and texts on screen at once.
        flWoodenFish.setOnClickListener {
            soundPlayer.play(this, sound)

            val animation = AnimationUtils.loadAnimation(this, R.anim.widget_creativity_wooden_fish_scale)
            flWoodenFish.startAnimation(animation)

            showWaves()
            showFloatingText()

            tapCount++
        }
    }

    override fun initBeforeView() {
        // The views must already be available here, because readIntentExtras calls updateTheme,
        // which touches container and ivWoodenFish.
        readIntentExtras(intent)

        // 埋点-进入
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
            action = StringDecoder.decode(""),
            module1 = StringDecoder.decode(""),
            extend1 = StringDecoder.decode(""),
            from = if (source == SOURCE_WIDGET_LIST) StringDecoder.decode("") else if (source == SOURCE_PREVIEW) StringDecoder.decode("") else "",
            widgetCode = widgetCode
        ))
    }

    /**
     * Sends the leave event before calling super.onDestroy, with tapCount as extend1; after ten
     * taps extend1 is "10". The from value is chosen as in the enter event: one string for each of
     * the two known sources, and empty for any other source.
     */
    override fun onDestroy() {
        // 埋点-离开
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
            action = StringDecoder.decode(""),
            module1 = StringDecoder.decode(""),
            from = if (source == SOURCE_WIDGET_LIST) StringDecoder.decode("") else if (source == SOURCE_PREVIEW) StringDecoder.decode("") else "",
            widgetCode = widgetCode,
            extend1 = tapCount.toString(),
        ))

        super.onDestroy()
    }

    /**
     * Missing extras become empty strings, so none of the fields is left null.
     */
    private fun readIntentExtras(intent: Intent) {
        val intentData = intent.getStringExtra(EXTRA_SOURCE)
        val intentWidgetCode = intent.getStringExtra(EXTRA_WIDGET_CODE) ?: ""
        val intentSound = intent.getStringExtra(EXTRA_SOUND) ?: ""
        val intentText = intent.getStringExtra(EXTRA_TEXT) ?: ""

        source = intentData ?: ""
        widgetCode = intentWidgetCode
        // Matches on soundName; an empty or unknown name falls back to Crisp.
        sound = WoodenFishSound.values().find { it.soundName == intentSound } ?: WoodenFishSound.Crisp
        bubbleText = intentText

        // The theme depends on widgetCode, so it is applied only after widgetCode is set.
        updateTheme()
    }

    /**
     * Two widget codes get the second image and their own background colour; every other code,
     * including an empty one, gets the default pair.
     */
    private fun updateTheme() {
        if (widgetCode == WidgetType.Creativity_WoodenFish2_22.code || widgetCode == WidgetType.Creativity_WoodenFish2_42.code) {
            container.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            ivWoodenFish.setImageResource(R.mipmap.img_widget_wooden_fish2_22_1)
        }
        else {
            container.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            ivWoodenFish.setImageResource(R.mipmap.img_widget_wooden_fish_22_1)
        }
    }

    /**
     * Adds a temporary centred view, sized from a dimension resource, to flWavesContainer. Three
     * animators then play together for 300 ms: two run from 0 to 1 and one from 1 to 0.
     */
    private fun showWaves() {
        val ivWave = View(this)
        ivWave.setBackgroundResource(R.drawable.bg_woodenfish_tapping_waves)

        val size = getDimenPixelSize(R.dimen.pipi_dp_460)
        val layoutParams = FrameLayout.LayoutParams(size, size)
        layoutParams.gravity = Gravity.CENTER
        ivWave.layoutParams = layoutParams
        flWavesContainer.addView(ivWave)

        val animScaleX = ObjectAnimator.ofFloat(ivWave, StringDecoder.decode(""), 0.0f, 1.0f)
        val animScaleY = ObjectAnimator.ofFloat(ivWave, StringDecoder.decode(""), 0.0f, 1.0f)
        val animAlpha = ObjectAnimator.ofFloat(ivWave, StringDecoder.decode(""), 1.0f, 0.0f)
        val animSet = AnimatorSet()
        animSet.duration = 300
        animSet.interpolator = AccelerateDecelerateInterpolator()
        animSet.playTogether(animScaleX, animScaleY, animAlpha)
        animSet.addListener(object: Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {}

            // Removing the view when the animation ends stops the container from gaining one child
            // per tap.
            override fun onAnimationEnd(p0: Animator?) {
                flWavesContainer.removeView(ivWave)
            }

            override fun onAnimationCancel(p0: Animator?) {}

            override fun onAnimationRepeat(p0: Animator?) {}
        })
        animSet.start()
    }

    /**
     * Adds a 26sp text view showing bubbleText at the bottom centre of flWoodenFishText. After a
     * 150 ms delay it moves up and fades out over 300 ms, so each text is on screen for about 450
     * ms.
     */
    private fun showFloatingText() {
        val floatView = AppCompatTextView(this)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        floatView.layoutParams = params
        floatView.text = bubbleText
        floatView.setTextColor(Color.parseColor(StringDecoder.decode("")))
        floatView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
        flWoodenFishText.addView(floatView)

        // The distance is the container's height at the time of the tap. With a height of 300 px
        // the text travels from 0 to -300, and an unmeasured container with height 0 produces no
        // movement.
        val animTranslationY = ObjectAnimator.ofFloat(floatView, StringDecoder.decode(""), 0f, flWoodenFishText.height * -1f)
        val animAlpha = ObjectAnimator.ofFloat(floatView, StringDecoder.decode(""), 1.0f, 0.0f)
        val animSet = AnimatorSet()
        animSet.duration = 300L
        animSet.startDelay = 150L
        animSet.interpolator = AccelerateDecelerateInterpolator()
        animSet.playTogether(animTranslationY, animAlpha)
        animSet.addListener(object: Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {}

            override fun onAnimationEnd(p0: Animator?) {
                // Removing the text when the animation ends keeps flWoodenFishText from gaining
                // one child per tap.
                flWoodenFishText.removeView(floatView)
            }
            override fun onAnimationCancel(p0: Animator?) {}

            override fun onAnimationRepeat(p0: Animator?) {}

        })
        animSet.start()
    }

    companion object {

        @JvmField
        val SOURCE_WIDGET_LIST: String = StringDecoder.decode("")
        @JvmField
        val SOURCE_PREVIEW: String = StringDecoder.decode("")

        @JvmField
        val EXTRA_SOURCE: String = StringDecoder.decode("")
        @JvmField
        val EXTRA_WIDGET_CODE: String = StringDecoder.decode("")
        @JvmField
        val EXTRA_SOUND: String = StringDecoder.decode("")
        @JvmField
        val EXTRA_TEXT: String = StringDecoder.decode("")

        /**
         * Builds the launch Intent with FLAG_ACTIVITY_NEW_TASK, which Android requires when
         * starting an activity from a non-activity context; the caller is responsible for starting
         * it.
         */
        fun buildIntent(context: Context, source: String, widgetCode: String, text: String): Intent {
            val intent = Intent(context, WoodenFishTappingAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), source)
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            intent.putExtra(StringDecoder.decode(""), text)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            return intent
        }

        /**
         * Puts the same extras as buildIntent but starts the activity right away with the given
         * context, without adding the new-task flag.
         */
        fun start(context: Context, source: String, widgetCode: String, text: String) {
            val intent = Intent(context, WoodenFishTappingAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), source)
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            intent.putExtra(StringDecoder.decode(""), text)
            context.startActivity(intent)
        }
    }
}
