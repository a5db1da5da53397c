/*
 * Shows a two-step screen for turning on the draw-over-other-apps permission and this app's
 * accessibility service, then reports the outcome to DecorateManager. Each onStart re-reads both
 * permission states and restyles two cards, so changes made in system settings show up when the
 * user comes back, and the screen closes itself once both are on. Clicks go through small handlers
 * that log an event and then open settings, a permission request, a help page or a link. When the
 * activity is destroyed it calls DecorateManager once with granted or failure. Views are looked up
 * through a per-activity cache keyed by id.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag

import java.util.LinkedHashMap

import unnamed.Callback4
import unnamed.DecorateManager
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.FullScreenAdManager
import unnamed.GuideDialogHelper
import unnamed.LinkNavigator
import unnamed.StringDecoder

/**
 * Guides the user through granting the overlay and accessibility permissions needed for decorations.
 */
class PermissionForDecorateViewActivity : BaseActivity() {

    override fun getLayoutId(): Int {

        return R.layout.activity_permission_for_decorate_view
    }

    /**
     * Both text lines set here are replaced by refreshAccessibleView and
     * refreshFloatPermissionView, which write either a short granted text or a spanned prompt into
     * tv22 and tv32.
     */
    override fun initView() {
        super.initView()

        (findCachedView(R.id.tv22) as TextView).text =
            StringDecoder.decode("") + StringUtils.getString(R.string.app_name) + StringDecoder.decode("")

        (findCachedView(R.id.tv32) as TextView).text =
            StringDecoder.decode("") + StringUtils.getString(R.string.app_name) + StringDecoder.decode("")

        (findCachedView(R.id.tvTitle) as TextView).text = StringDecoder.decode("")
    }

    /**
     * Only llBackTitle is cast as nullable and called with a safe call, so a layout without it
     * still works. The other casts are non-null, so a missing tvFloat, tvAccessible, tvQQGroup or
     * tvCourse throws here.
     */
    override fun setBackListener() {

        (findCachedView(R.id.llBackTitle) as LinearLayout?)?.setOnClickListener {

            onBackClick(
                activity = this@PermissionForDecorateViewActivity,
                view = it
            )
        }

        (findCachedView(R.id.tvFloat) as TextView).setOnClickListener {

            onFloatClick(
                activity = this@PermissionForDecorateViewActivity,
                view = it
            )
        }

        (findCachedView(R.id.tvAccessible) as TextView).setOnClickListener {

            onAccessibleClick(
                activity = this@PermissionForDecorateViewActivity,
                view = it
            )
        }

        (findCachedView(R.id.tvQQGroup) as TextView).setOnClickListener {

            onQqGroupClick(
                activity = this@PermissionForDecorateViewActivity,
                view = it
            )
        }

        (findCachedView(R.id.tvCourse) as TextView).setOnClickListener {

            onCourseClick(
                activity = this@PermissionForDecorateViewActivity,
                view = it
            )
        }
    }

    /**
     * onStart also runs when the user returns from the settings screens opened by the click
     * handlers, so this is where a newly granted permission gets picked up.
     */
    override fun onStart() {
        super.onStart()

        EventTracker.trackEvent(
            eventName = StringDecoder.decode(""),
            event = EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                state = StringDecoder.decode("")
            )
        )

        // Both refreshes are stored in vals before the check, so both cards are always restyled.
        // Writing refreshAccessibleView() && refreshFloatPermissionView() would skip the overlay
        // card whenever accessibility is off.
        val step1 = refreshAccessibleView()

        val step2 = refreshFloatPermissionView()

        if (step1 && step2) finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The result is read again at destroy time rather than cached, so it reflects whatever the
        // user did last, whether the screen closed through finish, back or the retain dialog.
        if (isAllPermissionGranted()) {

            DecorateManager.dispatchGranted()
        } else {

            DecorateManager.dispatchFailure()
        }
    }

    override fun onBackPressed() {

        handleBack()
    }

    /**
     * Shared by the system back key and the title-bar back button. For example, on a ROM that
     * isSupportedRom accepts with only the overlay permission granted, back opens the retain
     * dialog instead of closing the screen. On any other ROM, or with both permissions on, the
     * default back behaviour runs.
     */
    fun handleBack() {

        if (isSupportedRom() && !isAllPermissionGranted()) {

            showRetainDialog()
        } else {

            super.onBackPressed()
        }
    }

    /**
     * Uses the same two checks as the refresh methods, so the back logic and the destroy-time
     * dispatch agree with what the cards show.
     */
    fun isAllPermissionGranted(): Boolean {

        return isFloatPermissionGranted() && DecorateManager.isAccessibilityServiceEnabled(
            context = this@PermissionForDecorateViewActivity
        )
    }

    private fun showRetainDialog() {

        DialogHelper.DialogBuilder(this@PermissionForDecorateViewActivity)
            .asCustom(
                RetainUser4DecoratePermissionDialog(
                    context = this@PermissionForDecorateViewActivity,
                    callback = object : Callback4<RetainUser4DecoratePermissionDialog.EventType> {

                        // Only COURSE and BACK do anything. Any other event type is ignored and
                        // leaves the dialog's own handling unchanged. BACK calls finish directly,
                        // so handleBack is not re-entered and the dialog cannot open again.
                        override fun call(type: RetainUser4DecoratePermissionDialog.EventType) {

                            when (type) {

                                RetainUser4DecoratePermissionDialog.EventType.COURSE -> showGuideDialog()

                                RetainUser4DecoratePermissionDialog.EventType.BACK -> finish()

                                else -> {}
                            }
                        }
                    }
                )
            )
            .show()
    }

    fun isSupportedRom(): Boolean {

        // The ROM name is logged before the check, so a device that unexpectedly fails or passes
        // can be identified from the logs.
        Tag.logTag(StringDecoder.decode("") + RomUtils.getRomInfo().name)

        // True if any of the four RomUtils vendor checks passes, or if the ROM name exactly equals
        // the decoded constant.
        return RomUtils.isHuawei() ||
            StringDecoder.decode("") == RomUtils.getRomInfo().name ||
            RomUtils.isOppo() ||
            RomUtils.isVivo() ||
            RomUtils.isXiaomi()
    }

    private fun isFloatPermissionGranted(): Boolean {

        // Before API 23 the overlay permission is granted at install time, so the check
        // short-circuits to true and PermissionUtils is never asked.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * Returns the overlay state so onStart can decide whether to finish. In the granted state the
     * button loses its text and is set non-clickable. Note that setOnClickListener marks a view
     * clickable again, so that flag holds only if it is set after the listeners are attached.
     */
    private fun refreshFloatPermissionView(): Boolean {

        val granted = isFloatPermissionGranted()

        if (granted) {

            (findCachedView(R.id.clFloat) as ConstraintLayout).setBackgroundResource(R.drawable.bg_white_c16)
            (findCachedView(R.id.img31) as ImageView).setImageResource(R.mipmap.ic_permission_decorate_float_black)
            (findCachedView(R.id.tv31) as TextView).setTextColor(
                Color.parseColor(
                    StringDecoder.decode("")
                )
            )
            (findCachedView(R.id.tv32) as TextView).setTextColor(
                Color.parseColor(
                    StringDecoder.decode("")
                )
            )
            (findCachedView(R.id.tv32) as TextView).text = StringDecoder.decode("")

            (findCachedView(R.id.tvFloat) as TextView).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            (findCachedView(R.id.tvFloat) as TextView).text = ""
            (findCachedView(R.id.tvFloat) as TextView).isClickable = false

            // This event fires on every refresh that finds the permission granted, meaning every
            // onStart while it stays on, not only the first time it is granted.
            EventTracker.trackEvent(
                eventName = StringDecoder.decode(""),
                event = EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        } else {

            (findCachedView(R.id.clFloat) as ConstraintLayout).setBackgroundResource(R.drawable.bg_5687ff_c16)
            (findCachedView(R.id.img31) as ImageView).setImageResource(R.mipmap.ic_permission_decorate_float)
            (findCachedView(R.id.tv31) as TextView).setTextColor(
                Color.parseColor(
                    StringDecoder.decode("")
                )
            )
            (findCachedView(R.id.tv32) as TextView).setTextColor(
                Color.parseColor(
                    StringDecoder.decode("")
                )
            )

            (findCachedView(R.id.tv32) as TextView).text = SpanUtils.with(
                findCachedView(R.id.tv2) as TextView
            )
                .append(StringDecoder.decode(""))
                .append(resources.getString(R.string.app_name))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .create()
            (findCachedView(R.id.tvFloat) as TextView).setBackgroundResource(R.drawable.bg_white_c16)
            (findCachedView(R.id.tvFloat) as TextView).text = StringDecoder.decode("")
            (findCachedView(R.id.tvFloat) as TextView).isClickable = true
        }

        return granted
    }

    /**
     * Mirrors refreshFloatPermissionView for the accessibility card, using the same background and
     * icon swap, the same clickable toggle and the same event on the granted path. The state comes
     * from DecorateManager instead of PermissionUtils.
     */
    private fun refreshAccessibleView(): Boolean {

        val granted: Boolean = (DecorateManager.isAccessibilityServiceEnabled(

            context = this@PermissionForDecorateViewActivity
        ))

        if (granted) {

            (findCachedView(R.id.clAccessible) as ConstraintLayout).setBackgroundResource(R.drawable.bg_white_c16)
            (findCachedView(R.id.img21) as ImageView).setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            (findCachedView(R.id.tv21) as TextView).setTextColor(
                Color.parseColor(
                    StringDecoder.decode("")
                )
            )
            (findCachedView(R.id.tv22) as TextView).setTextColor(
                Color.parseColor(
                    StringDecoder.decode("")
                )
            )
            (findCachedView(R.id.tv22) as TextView).text = StringDecoder.decode("")

            (findCachedView(R.id.tvAccessible) as TextView).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            (findCachedView(R.id.tvAccessible) as TextView).text = ""
            (findCachedView(R.id.tvAccessible) as TextView).isClickable = false

            EventTracker.trackEvent(
                eventName = StringDecoder.decode(""),
                event = EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        } else {

            (findCachedView(R.id.clAccessible) as ConstraintLayout).setBackgroundResource(R.drawable.bg_5687ff_c16)
            (findCachedView(R.id.img21) as ImageView).setImageResource(R.mipmap.ic_permission_decorate_accessible)
            (findCachedView(R.id.tv21) as TextView).setTextColor(
                Color.parseColor(
                    StringDecoder.decode("")
                )
            )
            (findCachedView(R.id.tv22) as TextView).setTextColor(
                Color.parseColor(
                    StringDecoder.decode("")
                )
            )
            (findCachedView(R.id.tv22) as TextView).text = SpanUtils.with(
                findCachedView(R.id.tv2) as TextView
            )
                .append(StringDecoder.decode(""))
                .append("" + resources.getString(R.string.app_name) + "")
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .create()

            (findCachedView(R.id.tvAccessible) as TextView).setBackgroundResource(R.drawable.bg_white_c16)
            (findCachedView(R.id.tvAccessible) as TextView).text = StringDecoder.decode("")
            (findCachedView(R.id.tvAccessible) as TextView).isClickable = true
        }

        return granted
    }

    /**
     * The event is logged on every tap, even when the service is already on. The extra steps run
     * only while it is off. Nothing here waits for a result, because the next onStart re-checks
     * the state and restyles the card.
     */
    private fun onAccessibleClick(activity: PermissionForDecorateViewActivity, view: android.view.View) {

        EventTracker.trackEvent(
            eventName = StringDecoder.decode(""),
            event = EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        if (!DecorateManager.isAccessibilityServiceEnabled(activity)) {

            FullScreenAdManager.enableAd()
            VoiceHintHelper.playHint(
                context = activity, type = VoiceHintHelper.SceneType.ACCESSIBILITY
            )
            DecorateManager.openSettings(activity)
        }
    }

    /**
     * The activity's own isFloatPermissionGranted guards the request, so a tap on an already
     * granted card only logs the event.
     */
    private fun onFloatClick(activity: PermissionForDecorateViewActivity, view: android.view.View) {

        EventTracker.trackEvent(
            eventName = StringDecoder.decode(""),
            event = EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        if (!activity.isFloatPermissionGranted()) {

            FullScreenAdManager.enableAd()
            VoiceHintHelper.playHint(
                context = activity, type = VoiceHintHelper.SceneType.FLOAT
            )

            // onGranted is left empty because refreshFloatPermissionView, run from onStart,
            // already updates the card. Only a denial gets direct feedback, as a short toast.
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {

                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
        }
    }

    /**
     * Delegates to LinkNavigator with the QQ_GROUP link type; the view argument is not used.
     */
    private fun onQqGroupClick(activity: PermissionForDecorateViewActivity, view: android.view.View) {

        LinkNavigator.openLink(activity, LinkType.QQ_GROUP)
    }

    private fun showGuideDialog() {

        GuideDialogHelper.showGuide(
            activity = this@PermissionForDecorateViewActivity
        )
    }

    /**
     * Opens Course4DecorateAct on top of this screen. When the user returns, onStart runs again
     * and refreshes both cards.
     */
    private fun onCourseClick(activity: PermissionForDecorateViewActivity, view: android.view.View) {

        activity.startActivity(Intent(activity, Course4DecorateAct::class.java))
    }

    /**
     * Logs the tap and then follows the same path as the system back key, so both back routes
     * share the retain-dialog rule.
     */
    private fun onBackClick(activity: PermissionForDecorateViewActivity, view: View) {

        EventTracker.trackEvent(
            eventName = StringDecoder.decode(""),
            event = EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        activity.handleBack()
    }

    /**
     * Maps view ids to views found through findViewById. It is filled lazily by findCachedView and
     * emptied by clearViewCache.
     */
    @JvmField
    val viewCache48: MutableMap<Int, View> = LinkedHashMap()

    /**
     * The cast to T is unchecked, so a wrong type only fails at the caller's cast. A missing id
     * returns null, which the non-null casts at the call sites turn into an exception. Because
     * misses are not cached, a view that appears later, for example after the content is inflated,
     * is still found.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findCachedView(id: Int): T {
        val map = viewCache48
        var view = map[id]
        if (view == null) {
            view = findViewById(id)
            // only successful lookups are cached
            if (view != null) {
                map[id] = view
            }
        }
        return view as T
    }

    /**
     * After clearing, the next lookup of each id goes back to findViewById. This is needed
     * whenever the content view is replaced, since the cached views would otherwise be stale.
     */
    override fun clearViewCache() {
        viewCache48.clear()
    }
}
