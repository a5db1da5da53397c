/*
 * Shows a centered popup after something has been applied, choosing its content, tracking and ad
 * slot from sceneType. onCreate reports an impression, sets up the two-option switch for the
 * scene, wires the click handlers and loads a flow ad into flAd. The switch handlers repaint both
 * options through updateVoiceSwitch and then change the scene's own setting, while the confirm and
 * close handlers track a click and dismiss. closeState is shared between onMulticlassClick and
 * dismiss, and decides whether CloseCallback fires on dismissal or later, when the multiclass
 * wallpaper screen closes.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity

import org.greenrobot.eventbus.EventBus

import unnamed.AdController
import unnamed.AdSlotState
import unnamed.AnalyticsReporter
import unnamed.BooleanHolder
import unnamed.ChannelProvider
import unnamed.EventTracker
import unnamed.ExecItem
import unnamed.PageTags
import unnamed.ReportEvent
import unnamed.ReportType
import unnamed.StringTable
import unnamed.WallpaperAppState
import unnamed.WallpaperModeEvent

/**
 * Popup for one scene. activity is used for page tags, for the multiclass screen and for showing
 * the ad. bean supplies the item id in reports, which becomes an empty string when bean is null.
 */
class SettingSuccessfulDialog(
    var activity: Activity,
    var sceneType: SetSuccessScene,
    var callback: CloseCallback? = null,
    var bean: ExecItem? = null
) : BaseCenterPopupView(activity) {

    /**
     * Told that the flow behind this dialog is over, either from dismiss when closeState is 0 or
     * from the multiclass screen's close listener.
     */
    interface CloseCallback {
        fun close()
    }

    //闭合状态 0：被动闭合 1：主动闭合
    var closeState = 0

    //分类多图壁纸
    private fun onMulticlassClick(dialog: SettingSuccessfulDialog, view: View) {
        // Acts only for a DYNAMIC_WALLPAPER scene whose bean is a WallPaperBean. Any other
        // combination does nothing and leaves the dialog open, even though the tvSetMulticlass
        // listener is attached in every scene.
        if (bean is WallPaperBean && sceneType == SetSuccessScene.DYNAMIC_WALLPAPER) {
            //埋点上报
            EventTracker.track(
                StringTable.decode(""),
                EventTracker.copy(
                    StringTable.decode(""),
                    StringTable.decode(""),
                    StringTable.decode(""),
                    StringTable.decode("")
                )
            )

            // Must be set before dismiss. dismiss skips callback.close when closeState is 1, so
            // the caller is not told now and the notice passes to the multiclass screen instead.
            closeState = 1
            dialog.dismiss()
            // Defers the caller's close notice until the multiclass screen reports that it has
            // closed.
            MulticlassWallpaperAct.setCloseListener {
                callback?.close()
            }
            // The explicit cast is needed because bean is a mutable property, so Kotlin cannot
            // smart-cast it after the is check.
            MulticlassWallpaperAct.loadWallpaper(
                activity,
                bean as WallPaperBean
            )
        }
    }


    // 来电提醒开启语音切换事件
    private fun onOpenVoiceClick(dialog: SettingSuccessfulDialog, view: View) {
        // Repaints first, so the selected side changes in every scene, including those that take
        // no further action in the when below.
        updateVoiceSwitch(true)
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                //埋点上报
                EventTracker.track(
                    StringTable.decode(""),
                    EventTracker.copy(
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode("")
                    )
                )

                // Unmutes through ChargeManager, then posts true on the default EventBus so
                // BooleanHolder subscribers can follow the new voice state.
                ChargeManager.unmute()
                EventBus.getDefault().post(BooleanHolder(true))
            }

            SetSuccessScene.TEXT_LOCK -> {
                //埋点上报
                EventTracker.track(
                    StringTable.decode(""),
                    EventTracker.copy(
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode("")
                    )
                )

                // Sets the text-lock flag. onCreate picks this switch's initial side from
                // TextLockManager.isAccessibilityEnabled.
                TextLockManager.enableAccessibilityFlag()
            }

            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                //埋点上报
                EventTracker.track(
                    StringTable.decode(""),
                    EventTracker.copy(
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode("")
                    )
                )

                // For dynamic wallpaper the mapping is inverted: the open side turns the wallpaper
                // flag off. This matches onCreate, which passes the negated isWallpaperEnabled to
                // updateVoiceSwitch. A WallpaperModeEvent is then posted on the default EventBus.
                WallPaperModuleHelper.setWallpaperEnabled(false)
                EventBus.getDefault().post(WallpaperModeEvent())
            }

            else -> {

            }
        }
    }

    // 来电提醒关闭语音切换事件
    private fun onCloseVoiceClick(dialog: SettingSuccessfulDialog, view: View) {
        // Mirrors onOpenVoiceClick by painting the close side and then reversing the scene's
        // setting. TEXT_LOCK, and every scene other than CHARGE_ANIM and DYNAMIC_WALLPAPER, only
        // gets the repaint.
        updateVoiceSwitch(false)
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                // Mutes through ChargeManager and posts false, so BooleanHolder subscribers see
                // the voice turned off.
                ChargeManager.mute()
                EventBus.getDefault().post(BooleanHolder(false))
            }

            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                // The close side turns the dynamic wallpaper flag back on, the inverse of the open
                // side.
                WallPaperModuleHelper.setWallpaperEnabled(true)
                EventBus.getDefault().post(WallpaperModeEvent())
            }

            else -> {

            }
        }
    }

    /**
     * Paints the two-option switch. With true, the open side is highlighted: tv22 takes
     * bg_common_button, img22 gets its green icon and flOpenVoice gets the background ending in
     * 28d4cf, while the close side is greyed. False does the reverse. It only touches views, so
     * callers pair it with the state change, and onCreate uses it to show the stored state.
     */
    private fun updateVoiceSwitch(voiceOn: Boolean) {
        if (voiceOn) {
            findViewById<TextView>(R.id.tv21).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.black
                )
            )
            findViewById<TextView>(R.id.tv22).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.bg_common_button
                )
            )
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close)
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_green)

            findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
            findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
        } else {
            findViewById<TextView>(R.id.tv21).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.bg_common_button
                )
            )
            findViewById<TextView>(R.id.tv22).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.black
                )
            )
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_green)
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open)

            findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
        }
    }

    //确定点击事件
    private fun onSureClick(dialog: SettingSuccessfulDialog, view: View) {
        // Each scene tracks its own confirm click. Only the else branch also sends sceneType.info
        // as adCodeType.
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                //埋点上报
                EventTracker.track(
                    StringTable.decode(""),
                    EventTracker.copy(
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode("")
                    )
                )
            }

            SetSuccessScene.TEXT_LOCK -> {
                //埋点上报
                EventTracker.track(
                    StringTable.decode(""),
                    EventTracker.copy(
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode("")
                    )
                )
            }

            SetSuccessScene.MULTICLASS_WALLPAPER -> {
                //埋点上报
                EventTracker.track(
                    StringTable.decode(""),
                    EventTracker.copy(
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode("")
                    )
                )

            }

            else -> {
                //埋点上报
                EventTracker.track(
                    StringTable.decode(""),
                    EventTracker.copy(
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode(""),
                        adCodeType = sceneType.info,
                    )
                )
            }
        }

        // closeState is still 0 here, so the overridden dismiss also calls callback.close.
        dialog.dismiss()
    }

    //关闭按钮点击事件
    private fun onCloseClick(dialog: SettingSuccessfulDialog, view: View) {
        // Same tracking layout as onSureClick, but for the close icon.
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                //埋点上报
                EventTracker.track(
                    StringTable.decode(""),
                    EventTracker.copy(
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode("")
                    )
                )
            }

            SetSuccessScene.TEXT_LOCK -> {
                //埋点上报
                EventTracker.track(
                    StringTable.decode(""),
                    EventTracker.copy(
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode("")
                    )
                )
            }

            SetSuccessScene.MULTICLASS_WALLPAPER -> {
                //埋点上报
                EventTracker.track(
                    StringTable.decode(""),
                    EventTracker.copy(
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode("")
                    )
                )
            }

            else -> {
                //埋点上报
                EventTracker.track(
                    StringTable.decode(""),
                    EventTracker.copy(
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode(""),
                        adCodeType = sceneType.info,
                    )
                )
            }
        }
        // As with the confirm button, this dismissal reaches callback.close through the overridden
        // dismiss.
        dialog.dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_setting_callback
    }

    override fun dismiss() {
        // super.dismiss runs first, so the popup starts closing before the caller is told.
        super.dismiss()
        // A closeState of 1 means onMulticlassClick has handed the notice to the multiclass
        // screen's close listener, so the callback is skipped here.
        if (closeState == 0) {
            callback?.close()
        }
    }

    override fun onCreate() {
        super.onCreate()
        //埋点上报
        when (sceneType) {
            // Impression tracking per scene. Only the else branch also sends a ReportEvent to
            // AnalyticsReporter.
            SetSuccessScene.CHARGE_ANIM -> {
                EventTracker.track(
                    StringTable.decode(""),
                    EventTracker.copy(
                        StringTable.decode(""),
                        StringTable.decode(""),
                        itemId = bean?.execId ?: "",
                        pageNme = StringTable.decode(""),
                        adCodeType = StringTable.decode("")
                    )
                )
            }

            SetSuccessScene.TEXT_LOCK -> {
                // The text-lock impression carries the activity's page tag as btnName.
                EventTracker.track(
                    StringTable.decode(""),
                    EventTracker.copy(
                        StringTable.decode(""),
                        StringTable.decode(""),
                        itemId = bean?.execId ?: "",
                        pageNme = StringTable.decode(""),
                        btnName = PageTags.getPageTag(activity).info
                    )
                )
            }

            // The multiclass impression sends no item id.
            SetSuccessScene.MULTICLASS_WALLPAPER -> {
                EventTracker.track(
                    StringTable.decode(""),
                    EventTracker.copy(
                        StringTable.decode(""),
                        StringTable.decode(""),
                        pageNme = StringTable.decode("")
                    )
                )
            }

            else -> {
                // Reached by every scene except CHARGE_ANIM, TEXT_LOCK and MULTICLASS_WALLPAPER. A
                // null current category gives an empty category name.
                EventTracker.track(
                    StringTable.decode(""),
                    EventTracker.copy(
                        StringTable.decode(""),
                        StringTable.decode(""),
                        itemId = bean?.execId ?: "",
                        pageNme = StringTable.decode(""),
                        categoryName = DetailPresenter.currentCategory?.name ?: "",
                        sex = WallpaperAppState.getSex(),
                        adCodeType = sceneType.info,
                        btnName = PageTags.getPageTag(activity).info,
                    )
                )

                // Maps sceneType.code to a report type. Codes 0, 1, 3, 7 and 8 have their own
                // getters and anything else goes to getOther, so a scene with code 2 is reported
                // as other.
                val dd = ReportEvent(
                    bean?.execId ?: "",
                    when (sceneType.code) {
                        0 -> ReportType.getNone()
                        1 -> ReportType.getFirst()
                        3 -> ReportType.getThird()
                        7 -> ReportType.getSeventh()
                        8 -> ReportType.getEighth()
                        else -> ReportType.getOther()
                    },
                    ChannelProvider.getChannel(),
                )

                // 当前分类的标识
                when (sceneType) {
                    // The category comes from the screen matching the scene: gravity and magic use
                    // the category code, while static and dynamic wallpaper use the numeric id as
                    // a string. A null category, or any other scene, gives an empty string.
                    SetSuccessScene.GRAVITY_WALLPAPER -> dd.category =
                        LandingPreviewActivity.currentCategory?.code ?: ""

                    SetSuccessScene.MAGIC_WALLPAPER -> dd.category =
                        MagicPreviewActicity.currentCategory?.code ?: ""

                    SetSuccessScene.STATIC_WALLPAPER, SetSuccessScene.DYNAMIC_WALLPAPER -> dd.category =
                        DetailPresenter.currentCategory?.id?.toString() ?: ""

                    else -> dd.category = ""
                }
                // Both flags are stored in the report as strings through toString.
                dd.firstDayFlag = WallpaperAppState.getFirstDayFlag().toString()
                dd.sex = WallpaperAppState.getSex().toString()

                // Sent only after category and flags are filled in, since the event object is
                // changed after construction.
                AnalyticsReporter.report(dd)
            }
        }


        // Anything thrown in this block is caught and ignored. A throw part way through therefore
        // leaves the later steps, such as click wiring or the ad request, undone.
        try {
            when (sceneType) {
                SetSuccessScene.CHARGE_ANIM -> {
                    //来电动效
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.tvVoiceHint).text = StringTable.decode("")
                    // The initial side follows the stored charge voice state.
                    updateVoiceSwitch(ChargeManager.isVoiceOn())

                    findViewById<TextView>(R.id.tvHint).visibility = View.VISIBLE
                    // Builds tvHint from three decoded text segments, each coloured by a decoded
                    // colour string. Color.parseColor throws on a malformed value, and the
                    // surrounding catch absorbs that.
                    SpanUtils.with(findViewById(R.id.tvHint))
                        .append(StringTable.decode(""))
                        .setForegroundColor(Color.parseColor(StringTable.decode("")))
                        .append(StringTable.decode(""))
                        .setForegroundColor(Color.parseColor(StringTable.decode("")))
                        .append(StringTable.decode(""))
                        .setForegroundColor(Color.parseColor(StringTable.decode("")))
                        .create()
                }

                // STATIC_WALLPAPER shares the text-lock branch, so its switch starts from the
                // text-lock state.
                SetSuccessScene.TEXT_LOCK, SetSuccessScene.STATIC_WALLPAPER -> {
                    //锁屏时钟
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.tvVoiceHint).text = StringTable.decode("")
                    updateVoiceSwitch(TextLockManager.isAccessibilityEnabled())
                }

                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    //动态壁纸
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.tvVoiceHint).text = StringTable.decode("")
                    // Negated because, for this scene, the open side means the wallpaper flag is
                    // off.
                    updateVoiceSwitch(!WallPaperModuleHelper.isWallpaperEnabled())

                    //分类多图壁纸入口
                    findViewById<ConstraintLayout>(R.id.clMulti).visibility = View.VISIBLE
                }

                else -> {
                    // Hides the switch for all other scenes. Their click listeners are still
                    // attached below, but the views are gone.
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility =
                        View.GONE
                }
            }

            // Listeners are attached in every scene, and each handler decides by sceneType what to
            // do.
            findViewById<TextView>(R.id.tvSetCallSure).setOnClickListener { v: View ->
                onSureClick(
                    this,
                    v
                )
            }
            findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener { v: View ->
                onOpenVoiceClick(
                    this,
                    v
                )
            }

            findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener { v: View ->
                onCloseVoiceClick(
                    this,
                    v
                )
            }

            findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener { v: View ->
                onCloseClick(
                    this,
                    v
                )
            }

            findViewById<TextView>(R.id.tvSetMulticlass).setOnClickListener { v: View ->
                onMulticlassClick(
                    this,
                    v
                )
            }

            // Picks the ad placement code by scene. TEXT_LOCK and MULTICLASS_WALLPAPER use fixed
            // AdTag codes; CHARGE_ANIM, DYNAMIC_WALLPAPER and WALLPAPER_3D share one decoded
            // string; every other scene uses another.
            val scene = when (sceneType) {
                //来电动效，动态壁纸
                SetSuccessScene.CHARGE_ANIM, SetSuccessScene.DYNAMIC_WALLPAPER, SetSuccessScene.WALLPAPER_3D -> StringTable.decode(
                    ""
                )

                //锁屏时钟
                SetSuccessScene.TEXT_LOCK -> AdTag.AD_33032.adCode

                //分类多图壁纸
                SetSuccessScene.MULTICLASS_WALLPAPER -> AdTag.AD_33034.adCode

                else -> StringTable.decode("")
            }

            // Requests a FLOW ad for that code with forceShow set, places it in flAd through an
            // AdSlotState, and shows it against the activity.
            AdController.Builder(
                scene,
                StringTable.decode(""),
                AdType.FLOW
            ).forceShow().setContainer(
                AdSlotState().also {
                    it.setContainer(
                        findViewById(R.id.flAd)
                    )
                }
            ).build().show(activity)
        } catch (e: Exception) {
        }

    }
}
