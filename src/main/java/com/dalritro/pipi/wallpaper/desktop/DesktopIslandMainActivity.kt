/*
 * Lets the user pick a pet for a desktop island, preview its size and position with three drag
 * bars, and save the result through DesktopIslandManager. On start, bindSwitches restores the
 * stored switches and bar values. initAfterView then shows a progress overlay and asks
 * WidgetController for the pet list, which is answered through onPetsLoaded or loadFailure. Each
 * pet selection fires pet.listener, which refreshes the title, code and VIP hint fields that
 * tracked events and dialogs carry. The apply button goes through the controller, and a result of
 * type 3 in notifyResult saves everything and opens the permission dialog, whose callback stores
 * the pet and shows the success dialog.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandPermissionDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandRepairDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.desktop.pet.IslandMainPet
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.BaseWidgetActivity
import kotlinx.android.synthetic.main.activity_desktop_island_main.*
import unnamed.AdController
import unnamed.AdSlotState
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.PetCallback
import unnamed.StringDecoder
import unnamed.WallpaperAppState
import unnamed.WidgetController

class DesktopIslandMainActivity : BaseWidgetActivity(), PetCallback {
    /**
     * Current preview scale, 1 by default. The size bar rewrites it, and notifyResult saves it
     * inside DesktopIsLandBean.
     */
    var islandScale = 1f

    /**
     * Created on first access. It binds this activity, which implements PetCallback, to the
     * controller so that results of fetchIslandPets can reach this activity's callbacks.
     */
    private val presenter by lazy { WidgetController().apply { bindPetCallback(this@DesktopIslandMainActivity) } }
    /**
     * Built in initView. setBackListener and notifyResult read it without a check, so they rely on
     * initView having run first. onNewIntent checks isInitialized before resetting it.
     */
    private lateinit var pet: IslandMainPet

    override fun getLayoutId(): Int = R.layout.activity_desktop_island_main

    override fun setBackListener() {
        imgClose.setOnClickListener { onBackPressed() }

        // Checking shows the function view layout, and unchecking removes it from the layout with
        // GONE.
        islandFunctionHide.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                functionViewLayout.visibility = View.VISIBLE
            } else {
                functionViewLayout.visibility = View.GONE
            }
        }

        islandSizeProgress.setProgressCallBack(object : DragProgressBar.ProgressCallBack {

            override fun onProgressChanged(progress: Int) {
                // DebouncingUtils lets one call per view through every 1000 ms, so a drag reports
                // at most one event a second, and only once a pet is selected. The preview below
                // updates on every change regardless.
                if (DebouncingUtils.isValid(islandSizeProgress, 1000)) {
                    if (pet.currentPet() != null) {
                        trackEvent(eventName = StringDecoder.decode(""), eventValue = StringDecoder.decode(""))
                    }
                }
                // Maps progress linearly around 50: progress 50 gives 1.0, 100 gives 50/100*1.2+1
                // = 1.6, and 0 gives 0.4.
                islandScale = (progress - 50).div(100f) * 1.2f + 1f
                islandPreview.scaleX = islandScale
                islandPreview.scaleY = islandScale
            }
        })

        islandMarginsProgress.setProgressCallBack(object : DragProgressBar.ProgressCallBack {


            override fun onProgressChanged(progress: Int) {
                if (DebouncingUtils.isValid(islandMarginsProgress, 1000)) {
                    if (pet.currentPet() != null) {
                        trackEvent(eventName = StringDecoder.decode(""), eventValue = StringDecoder.decode(""))
                    }
                }
                // progress 50 is the centre; the offset is spread over the usable screen width
                val maxX = ScreenUtils.getScreenWidth().toFloat() - ConvertUtils.dp2px(142f)

                // With maxX as the screen width minus 142dp, progress 90 gives 40/80 = 0.5 of maxX
                // to the right, and progress 10 gives the same distance to the left.
                islandPreview.x = ((progress - 50).div(80.0f) * maxX)
            }
        })

        islandTopProgress.setProgressCallBack(object : DragProgressBar.ProgressCallBack {


            override fun onProgressChanged(progress: Int) {
                if (DebouncingUtils.isValid(islandTopProgress, 1000)) {
                    if (pet.currentPet() != null) {
                        trackEvent(eventName = StringDecoder.decode(""), eventValue = StringDecoder.decode(""))
                    }
                }
                // Same curve as the margin bar but over a fixed 200dp span: progress 90 moves the
                // preview down by 100dp in pixels, and progress 10 moves it up by the same.
                islandPreview.y = (progress - 50).div(80.0f) * ConvertUtils.dp2px(200f)
            }

        })

        abIsland.setOnClickListener {
            // Does nothing until a pet is selected. triggerType 3 is the value notifyResult waits
            // for.
            val bean = pet.currentPet() ?: return@setOnClickListener
            trackEvent(eventName = StringDecoder.decode(""))
            presenter.onWidgetClick(this, itemBeanNew = bean.widgetInfoBean, triggerType = 3)
        }


        goRepair.setOnClickListener {
            trackEvent(eventName = StringDecoder.decode(""))
            // The repair dialog can't be dismissed by back or an outside touch, and it gets the
            // current title, code and hint.
            DialogHelper.DialogBuilder(this).setCancelable(false)
                .asCustom(DesktopIslandRepairDialog(this, widgetTitle, widgetCode, vipHint))
                .show()
        }


        tvCloseIsland.setOnClickListener {
            if (pet.currentPet() != null) {
                trackEvent(eventName = StringDecoder.decode(""), eventType = StringDecoder.decode(""))
            }
            // Turns the island off and then hides this button, since syncCloseButton shows it only
            // while the island is enabled.
            DesktopIslandManager.disableIsland()
            syncCloseButton()
        }

        // Runs on each pet selection. The index is not used, and the tracking call fires only when
        // the change came from scrolling.
        pet.listener = listener@{ index, isScroll ->
            val bean = pet.currentPet() ?: return@listener
            refreshWidgetState()
            setupWidgetButton(bean.widgetInfoBean)
            if (isScroll) {
                trackEvent(eventName = StringDecoder.decode(""), eventType = StringDecoder.decode(""))
            }
            // The Null pet has no animation, so the Lottie view is hidden and any animation still
            // running from the previous pet is stopped.
            if (bean.pet == IslandPetEnum.Null) {
                islandPetLottie.visibility = View.GONE
                islandPetLottie.cancelAnimation()
            } else {
                islandPetLottie.visibility = View.VISIBLE
                // Only animations with bundled images set an assets folder. The animation file is
                // loaded and played either way.
                if (bean.pet.lottieImageAssets.isNotEmpty()) {
                    islandPetLottie.setImageAssetsFolder(bean.pet.lottieImageAssets)
                }
                islandPetLottie.setAnimation(bean.pet.lottieFileName)
                islandPetLottie.playAnimation()
            }
        }
    }

    /**
     * These hold the current selection's state and are set in refreshWidgetState. They stay empty
     * until a pet is selected, and trackEvent and all three dialogs read them.
     */
    private var widgetCode = ""
    private var vipHint = ""
    private var widgetTitle = ""

    override fun initView() {
        pet = IslandMainPet(this, petLayout)
        bindSwitches()
    }

    override fun initAfterView() {
        super.initAfterView()
        // The overlay stays up until onPetsLoaded or loadFailure hides it.
        WallpaperAppState.showProgressOverlay(activity = this)
        presenter.fetchIslandPets()
    }

    /**
     * Supplies the pet code saved through setSelectedPet in the permission dialog callback.
     */
    override fun getDefaultType(): String = DesktopIslandManager.getSelectedPet()

    override fun notifyResult(type: Int) {
        // Only result type 3, which the apply button passes as triggerType, leads to saving. Other
        // types, or no selected pet, return without changes.
        if (type != 3) return
        val bean = pet.currentPet() ?: return
        // The three bar positions are stored as raw progress and read back by bindSwitches. The
        // top bar is stored through setAlpha and restored through getAlpha.
        DesktopIslandManager.setScale(islandSizeProgress.getProgress())
        DesktopIslandManager.setOffset(islandMarginsProgress.getProgress())
        DesktopIslandManager.setAlpha(islandTopProgress.getProgress())

        // Gathers one label per enabled feature, joined into a single value for the second event
        // below.
        val list = mutableListOf<String>()

        // Each switch is saved in both states, so an unchecked switch disables its feature. The Wx
        // switch maps to the date island, the music switch to the charge island, and the charge
        // switch to the charge switch.
        if (islandWxSwitch.isChecked) {
            DesktopIslandManager.enableDateIsland()
            list.add(StringDecoder.decode(""))
        } else {
            DesktopIslandManager.disableDateIsland()
        }

        if (islandMusicSwitch.isChecked) {
            DesktopIslandManager.enableChargeIsland()
            list.add(StringDecoder.decode(""))
        } else {
            DesktopIslandManager.disableChargeIsland()
        }

        if (islandChargeSwitch.isChecked) {
            DesktopIslandManager.enableChargeSwitch()
            list.add(StringDecoder.decode(""))
        } else {
            DesktopIslandManager.disableChargeSwitch()
        }


        // Saves the preview's final x and y, its measured size and islandScale in one bean.
        // Nothing is saved if the view is null.
        islandPreview?.let {
            DesktopIslandManager.saveIslandBean(
                DesktopIsLandBean(
                    it.x,
                    it.y,
                    it.measuredWidth,
                    it.measuredHeight,
                    islandScale
                )
            )
        }

        trackEvent(eventName = StringDecoder.decode(""), eventType = StringDecoder.decode(""))
        trackEvent(eventName = StringDecoder.decode(""), eventType = StringDecoder.decode(""), eventValue = list.joinToString(separator = StringDecoder.decode("")))

        // The settings above are saved before the dialog shows. The pet choice itself is stored
        // only when the dialog runs its callback, which falls back to an empty code when the bean
        // has no widget info.
        DialogHelper.DialogBuilder(this).setCancelable(false).asCustom(DesktopIslandPermissionDialog(this, widgetTitle, widgetCode, vipHint, {
            val selectedPet = bean.widgetInfoBean?.widgetCode ?: ""
            DesktopIslandManager.setSelectedPet(selectedPet)
            DesktopIslandManager.attachActivity(this)
            ToastUtils.showLong(StringDecoder.decode(""))
            syncCloseButton()
            settingSucceed()
        })).show()

    }

    override fun onPetsLoaded(pets: ArrayList<IslandPetBean>) {
        // Hides the overlay opened in initAfterView, then selects the pet whose widget code
        // matches type.
        WallpaperAppState.hideProgressOverlay(this)
        pet.selectByWidgetCode(pets, type)
        trackEvent("", eventType = StringDecoder.decode(""))
    }

    override fun loadFailure() {
        // Only hides the overlay, leaving no pet selected.
        WallpaperAppState.hideProgressOverlay(this)
    }

    private fun setupWidgetButton(info: WidgetInfoBean?) {
        // Without widget info the button's icon is hidden. Otherwise updateVipIcon decides it.
        if (info == null) {
            abIsland.setIconVisible(View.GONE)
            return
        }
        updateVipIcon(info, abIsland)
    }

    private fun trackEvent(eventName: String, eventType: String = StringDecoder.decode(""), eventValue: String = "", eventValue2: String = StringDecoder.decode("")) {
        // Every event carries the current vipHint, widgetTitle and widgetCode, so events sent
        // before the first selection carry empty values.
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), eventValue2, eventName, eventType, eventValue, vipHint, title = widgetTitle, code = widgetCode))
    }

    private fun syncCloseButton() {
        // The close button is visible only while the island is enabled.
        val enable = DesktopIslandManager.isIslandEnabled()
        tvCloseIsland.isVisible = enable
    }

    private fun settingSucceed() {
        DialogHelper.DialogBuilder(this).asCustom(
            DesktopIslandSettingSuccessfulDialog(this, widgetTitle, widgetCode, vipHint, {
                val adConfig = AdManager.adConfig
                // The probability is a percentage and defaults to 30 without an ad config. random
                // runs from 0 to 99, so the ad shows when random is below the probability: with
                // 30, a random of 29 shows it and 30 skips it, about 30 times in 100.
                val probability = adConfig?.closedInsetScreensProbability ?: 30
                val random = (Math.random() * 100).toInt()
                Tag.logTag(StringDecoder.decode("") + random + StringDecoder.decode("") + probability)
                if (random >= probability) {
                    //不展示插屏广告
                    return@DesktopIslandSettingSuccessfulDialog
                }
                AdController.Builder(AdTag.AD_22018).forceShow().setContainer(
                    AdSlotState()
                ).build().show(this)
            })
        ).show()
    }

    private fun bindSwitches() {
        // Restores the saved state into the switches, bars and close button. It runs from initView
        // and again from onNewIntent.
        islandWxSwitch.isChecked = DesktopIslandManager.isDateIslandEnabled()
        islandMusicSwitch.isChecked = DesktopIslandManager.isChargeIslandEnabled()
        islandChargeSwitch.isChecked = DesktopIslandManager.isChargeEnabled()
        islandSizeProgress.setProgress(DesktopIslandManager.getScale())
        islandMarginsProgress.setProgress(DesktopIslandManager.getOffset())
        islandTopProgress.setProgress(DesktopIslandManager.getAlpha())

        syncCloseButton()
    }

    private fun refreshWidgetState() {
        val current = pet.currentPet()
        val code = current?.widgetInfoBean?.widgetCode ?: ""
        // The title depends on fromPage. In the first branch it also checks whether the selected
        // code differs from type, appending type if it does and source if it does not.
        widgetTitle = when {
            fromPage == StringDecoder.decode("") -> if (code != type) StringDecoder.decode("") + type else StringDecoder.decode("") + source
            fromPage == StringDecoder.decode("") -> StringDecoder.decode("")
            fromPage == StringDecoder.decode("") -> StringDecoder.decode("")
            fromPage == StringDecoder.decode("") -> StringDecoder.decode("")
            else -> ""
        }
        widgetCode = code
        // A missing bean counts as status 2, which gets the same hint as a user with any VIP
        // right. Status 0 also depends on NewAppWidgetManager.isFeatureEnabled, and any other
        // status gets an empty hint.
        val vipStatus = current?.widgetInfoBean?.vipStatus ?: 2
        vipHint = when {
            WallpaperAppState.hasAnyVipRight() || vipStatus == 2 -> StringDecoder.decode("")
            vipStatus == 0 -> if (!NewAppWidgetManager.isFeatureEnabled()) StringDecoder.decode("") else StringDecoder.decode("")
            vipStatus == 1 -> StringDecoder.decode("")
            else -> ""
        }
    }

    override fun onNewIntent(intent: Intent?) {
        // When the running activity is reused, the pet area is reset, stored state is rebound and
        // the pet list is fetched again behind a new overlay. The reset is skipped if initView has
        // not yet created the pet.
        super.onNewIntent(intent)
        if (intent == null) return
        if (::pet.isInitialized) {
            pet.reset()
        }
        bindSwitches()
        initAfterView()
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start the activity from a context that is not an
         * Activity.
         */
        fun startInNewTask(context: Context, widgetCode: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * The overloads differ in which extras they set. This one also passes the title.
         */
        fun start(context: Context, widgetCode: String, title: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), title)
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }

        fun start(context: Context, widgetCode: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }

        /** Opens the island page with no widget chosen (from the home entry). */
        fun startPlain(context: Context) = start(context)

        /**
         * Sets a single extra and no widget code, unlike the overloads above.
         */
        fun start(context: Context) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }
    }
}
