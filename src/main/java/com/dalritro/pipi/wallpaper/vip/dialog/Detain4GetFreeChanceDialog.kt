/*
 * A centered retention popup that asks the user to watch rewarded ads up to `maxPercent` times
 * before unlocking. On init it loads the saved watch count from `FreeVipHelper` for the helper's
 * bean. Each reward adds one, saves the count and redraws the views. `updateViews` switches
 * `dialogState` to 1 once the count equals `maxPercent`; after that the unlock button calls
 * `callback.onUnlock` instead of starting another ad. Both clicks and every redraw send a tracking
 * event. Views are looked up through a local id-to-view cache.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import unnamed.AdController
import unnamed.AdEventAdapter
import unnamed.AdPreloader
import unnamed.DialogCallback
import unnamed.EventTracker
import unnamed.StringTable

/**
 * 挽留弹窗 - 看广告领取免费次数
 */
class Detain4GetFreeChanceDialog(
    activity: Activity,
    helper: EventHelper?,
    callback: DialogCallback?
) : BaseCenterPopupView(activity) {
    var activity: Activity = activity
    var eventHelper: EventHelper? = helper
    var callback: DialogCallback? = callback
    /**
     * Only the `maxPercent` branch of `updateViews` sets this, to 1, and nothing sets it back to
     * 0.
     */
    var dialogState = 0 // 0 看一次广告  1 点击解锁
    /**
     * A fixed target of 5 watched ads; `percent`, the labels and the unlock check all compare
     * against it.
     */
    val maxPercent by lazy { 5 }
    var curPercent = 0      // 奖励广告播放完成的次数
    /**
     * Worked example: with a count of 2 this gives 2 / 5 * 100 = 40. A count above `maxPercent`,
     * or a `maxPercent` of 0, gives 100.
     */
    private val percent get() = if (maxPercent > 0 && curPercent <= maxPercent) (curPercent.toFloat() / maxPercent * 100).toInt() else 100

    override fun initPopupView() {
        super.initPopupView()
        // When the helper or its bean is null, nothing is loaded and `updateViews` is not called
        // here, so the count stays 0 and the texts keep their layout defaults.
        eventHelper?.bean?.run {
            val record = FreeVipHelper.getRecord(this.execId, 1)
            // If there is no record or no count, the dialog starts from 0 watched ads.
            curPercent = record?.playVideoCount ?: 0
            updateViews()
        }
        (findCachedView<View>(R.id.llUnlock) as LinearLayout).setOnClickListener { onUnlockClick(it) }
        (findCachedView<View>(R.id.imgClose) as ImageView).setOnClickListener { onCloseClick(it) }
    }

    private fun onUnlockClick(view: View) {
        // 解锁点击
        EventTracker.track(
            StringTable.decode(""),
            EventTracker.buildParams(
                StringTable.decode(""),
                StringTable.decode(""),
                buttonStr,
                StringTable.decode(""),
                objectId,
                stateStr,
                maxPercent,
                "${percent}%",
                eventHelper?.beanType ?: "",
            )
        )
        // State 0 plays another rewarded ad; state 1 grants the unlock through the callback and
        // closes the dialog.
        when (dialogState) {
            0 -> showRewardAd()
            1 -> {
                callback?.onUnlock()
                dismiss()
            }
        }
    }

    private fun onCloseClick(view: View) {
        // 关闭
        EventTracker.track(
            StringTable.decode(""),
            EventTracker.buildParams(
                StringTable.decode(""),
                StringTable.decode(""),
                StringTable.decode(""),
                StringTable.decode(""),
                objectId,
                stateStr,
                maxPercent,
                "${percent}%",
                eventHelper?.beanType ?: "",
            )
        )
        // After the goal is reached, closing dismisses without `onClose`, so the caller is not
        // told that the user backed out.
        if (dialogState != 1) callback?.onClose()
        dismiss()
    }

    private fun saveProgress(progress: Int) {
        // Stores the count under the bean's `execId`; it does nothing when there is no bean.
        eventHelper?.bean?.run { FreeVipHelper.saveRecord(this.execId, progress) }
    }

    private fun updateViews() {
        // There are three cases: nothing watched, goal reached, or in progress, where the label
        // shows for example 3/5.
        when (curPercent) {
            0 -> {
                (findCachedView<View>(R.id.tvTips) as TextView).text = StringTable.decode("")
                (findCachedView<View>(R.id.tvTips2) as TextView).text = StringTable.decode("")
                (findCachedView<View>(R.id.tvUnlock) as TextView).text = "${StringTable.decode("")}${maxPercent})"
                (findCachedView<View>(R.id.ivUnlock) as ImageView).visibility = View.VISIBLE
                (findCachedView<View>(R.id.ivIcon) as ImageView).setImageResource(R.mipmap.img_detain_4_get_free_chance_1)
            }
            maxPercent -> {
                (findCachedView<View>(R.id.tvTips) as TextView).text = StringTable.decode("")
                (findCachedView<View>(R.id.tvTips2) as TextView).text = StringTable.decode("")
                (findCachedView<View>(R.id.tvUnlock) as TextView).text = StringTable.decode("")
                (findCachedView<View>(R.id.ivUnlock) as ImageView).visibility = View.GONE
                (findCachedView<View>(R.id.ivIcon) as ImageView).setImageResource(R.mipmap.img_detain_4_get_free_chance_3)
                // Changing the state here makes the next unlock click take the callback path in
                // `onUnlockClick`.
                dialogState = 1
            }
            else -> {
                (findCachedView<View>(R.id.tvTips) as TextView).text = StringTable.decode("")
                (findCachedView<View>(R.id.tvTips2) as TextView).text = StringTable.decode("")
                (findCachedView<View>(R.id.tvUnlock) as TextView).text = "${StringTable.decode("")}${curPercent}/${maxPercent})"
                (findCachedView<View>(R.id.ivUnlock) as ImageView).visibility = View.VISIBLE
                (findCachedView<View>(R.id.ivIcon) as ImageView).setImageResource(R.mipmap.img_detain_4_get_free_chance_2)
            }
        }
        // The getter result is copied once, so the text and the bar show the same value; for
        // example, 3 watched ads show "60%" and a progress of 60.
        val percent = percent
        (findCachedView<View>(R.id.tvPercent) as TextView).text = "$percent%"
        (findCachedView<View>(R.id.progressBar) as ProgressBar).progress = percent

        // 曝光
        EventTracker.track(
            StringTable.decode(""),
            EventTracker.buildParams(
                StringTable.decode(""),
                StringTable.decode(""),
                action = StringTable.decode(""),
                objectId = objectId,
                extend = stateStr,
                tab = maxPercent,
                tabName = "${this.percent}%",
                tabArray = eventHelper?.beanType ?: "",
            )
        )
    }

    private fun showRewardAd() {
        // The ad is preloaded before the controller is built, and the close and error paths below
        // call `reset` on it again.
        AdPreloader.preload()
        AdController.Builder(AdTag.AD_44030)
            .forceShow()
            .setListener(object : AdEventAdapter() {
                override fun onRewarded(it: AdController) {
                    // On the fifth reward, `updateViews` enters the `maxPercent` branch and moves
                    // the dialog to state 1.
                    curPercent += 1
                    saveProgress(curPercent)
                    updateViews()
                }

                // On failure the user only sees a toast; the preloader is not reset and the count
                // does not change.
                override fun onAdFailed(it: AdController) {
                    super.onAdFailed(it)
                    ToastUtils.showShort(StringTable.decode(""))
                }

                override fun onAdClosed(it: AdController) {
                    super.onAdClosed(it)
                    AdPreloader.reset()
                }

                override fun onAdError(it: AdController) {
                    super.onAdError(it)
                    AdPreloader.reset()
                    ToastUtils.showShort(StringTable.decode(""))
                }
            })
            .build()
            .show(activity)
    }

    /**
     * Maps the helper's `actionType` of 0, 1, 2 or 5 to a tracking id; any other value, or a null
     * helper, gives an empty string.
     */
    private val objectId: String
        get() {
            return when (eventHelper?.actionType) {
                0 -> StringTable.decode("")
                1 -> StringTable.decode("")
                2 -> StringTable.decode("")
                5 -> StringTable.decode("")
                else -> ""
            }
        }

    /**
     * Uses the same three-way split on the count as `updateViews`, so the tracked button label
     * matches the visible state.
     */
    private val buttonStr: String
        get() {
            return when (curPercent) {
                0 -> StringTable.decode("")
                maxPercent -> StringTable.decode("")
                else -> StringTable.decode("")
            }
        }

    private val stateStr: String
        get() {
            return when (curPercent) {
                0 -> StringTable.decode("")
                maxPercent -> StringTable.decode("")
                else -> StringTable.decode("")
            }
        }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_detain_for_get_free_chance
    }

    @JvmField
    val viewCacheLocal: MutableMap<Int, View> = LinkedHashMap()
    override fun clearViewCache() {
        viewCacheLocal.clear()
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findCachedView(id: Int): T? {
        var view = viewCacheLocal[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCacheLocal[id] = view
            }
        }
        return view as T?
    }
}
