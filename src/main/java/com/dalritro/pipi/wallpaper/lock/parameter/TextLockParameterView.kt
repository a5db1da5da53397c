/*
 * Builds the text-lock settings panel from a layout of reusable rows, labels each row, shows
 * stored switch states and permission hints from TextLockManager, and wires each row to a handler.
 * Both constructors run initViews, refreshSwitchStates and initViewEvent in that order. Every row
 * handler lives in the companion object and goes through reportPageEvent, which reports an
 * EventTracker event before running the action. Settings are read from and written back to
 * TextLockManager; the view itself keeps only the hosting Activity, which the dialogs need.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.lock.TextLockResetAct
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.PermissionGuide
import unnamed.StringDecoder

class TextLockParameterView : RelativeLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException, so the view cannot be inflated from a plain application context.
        activity = context as Activity
        // The layout must be inflated before the next two calls, because both look up its child
        // views. Switch states are set before the listeners are attached, so setting isChecked
        // here does not fire a handler, change TextLockManager or report an event.
        initViews()
        refreshSwitchStates()
        initViewEvent()
    }

    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        activity = context as Activity
        initViews()
        refreshSwitchStates()
        initViewEvent()
    }

    /**
     * This initializer runs before either secondary constructor body, so the assignment made in
     * the constructor is the value that stays.
     */
    private var activity: Activity? = null

    private fun initViewEvent() {
        // Every row is a view that reuses the same child ids (checkBox, title, hint,
        // titleExplain). Inside apply, the inner findViewById is called on the row, which limits
        // the search to that row's own checkbox.
        findViewById<View>(R.id.appLockSwitch).apply {
            findViewById<CheckBox>(R.id.checkBox).apply {
                setOnCheckedChangeListener { buttonView, isChecked ->
                    onAppLockSwitchChanged(this@TextLockParameterView, buttonView, isChecked)
                }
            }
        }

        findViewById<View>(R.id.selectApp).apply {
            setOnClickListener {
                onSelectAppClick(this@TextLockParameterView, it)
            }
        }

        findViewById<View>(R.id.lockSoundSwitch).apply {
            findViewById<CheckBox>(R.id.checkBox).apply {
                setOnCheckedChangeListener { buttonView, isChecked ->
                    onLockSoundSwitchChanged(this@TextLockParameterView, buttonView, isChecked)
                }
            }
        }

        findViewById<View>(R.id.appUsePermission).apply {
            setOnClickListener {
                onAppUsePermissionClick(this@TextLockParameterView, it)
            }
        }

        findViewById<View>(R.id.windowPermission).apply {
            setOnClickListener {
                onWindowPermissionClick(this@TextLockParameterView, it)
            }
        }

        findViewById<View>(R.id.unlockSetting).apply {
            setOnClickListener {
                onUnlockSettingClick(this@TextLockParameterView, it)
            }
        }

        findViewById<View>(R.id.exemptDisturbTime).apply {
            setOnClickListener {
                onExemptDisturbClick(this@TextLockParameterView, it)
            }
        }
    }

    /**
     * Fills the controls from stored TextLockManager values only. It writes no state back.
     */
    private fun refreshSwitchStates() {
        TextLockManager.apply {
            findViewById<View>(R.id.appLockSwitch).apply {
                findViewById<CheckBox>(R.id.checkBox).apply {
                    isChecked = isTextLockEnabled()
                }
            }

            findViewById<View>(R.id.exemptDisturbTime).apply {
                findViewById<TextView>(R.id.hint).apply {
                    // Shows the stored page tag. onExemptDisturbClick writes this same value, so
                    // the chosen period is shown again the next time the view is built.
                    text = getLastPageTag()
                }
            }

            findViewById<View>(R.id.lockSoundSwitch).apply {
                findViewById<CheckBox>(R.id.checkBox).apply {
                    // The lock-sound checkbox mirrors the accessibility flag that
                    // onLockSoundSwitchChanged turns on and off.
                    isChecked = isAccessibilityEnabled()
                }
            }

            updatePermissionHints()
        }

    }

    /**
     * 权限授权状态刷新.。
     */
    fun updatePermissionHints() {
        // This is public, so the hints can be refreshed after construction. The hints do not
        // update on their own when the user returns from a settings screen.
        TextLockManager.apply {
            // The app-use permission row's state comes from
            // isAccessibilityServiceEnabled(context), with one text and color for each branch.
            if (isAccessibilityServiceEnabled(getContext())) {
                findViewById<View>(R.id.appUsePermission)?.apply {
                    // Color.parseColor throws IllegalArgumentException if the decoded text is not
                    // a color string it recognizes.
                    findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    findViewById<TextView>(R.id.hint)?.text = StringDecoder.decode("")
                }
            } else {
                findViewById<View>(R.id.appUsePermission)?.apply {
                    findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    findViewById<TextView>(R.id.hint)?.text = StringDecoder.decode("")
                }
            }

            // Same two-way choice for the overlay row, based on TextLockManager.canDrawOverlays().
            if (canDrawOverlays()) {
                findViewById<View>(R.id.windowPermission)?.apply {
                    findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    findViewById<TextView>(R.id.hint)?.text = StringDecoder.decode("")
                }
            } else {
                findViewById<View>(R.id.windowPermission)?.apply {
                    findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    findViewById<TextView>(R.id.hint)?.text = StringDecoder.decode("")
                }
            }
            // An event is reported on every call, including the one made during construction.
            trackEvent("", StringDecoder.decode(""))
        }
    }

    private fun initViews() {
        // attachToRoot is true, so the inflated rows become children of this view, and
        // findViewById on this view can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_parameter, this, true)

        // The screenLockSwitch row only gets a title here; initViewEvent attaches no listener to
        // it.
        findViewById<View>(R.id.screenLockSwitch).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.appLockSwitch).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.selectApp).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.lockSoundSwitch).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.unlockSetting).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")

        //应用使用权限管理
        findViewById<View>(R.id.appUsePermission).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.appUsePermission).findViewById<TextView>(R.id.titleExplain).text = StringDecoder.decode("")

        //悬浮窗权限管理
        findViewById<View>(R.id.windowPermission).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.windowPermission).findViewById<TextView>(R.id.titleExplain).text = StringDecoder.decode("")

    }

    /**
     * Each call replaces the previous click listener. If the layout has no close view, the safe
     * call makes this do nothing.
     */
    fun setCloseEvent(listeners: () -> Unit) {
        findViewById<ImageView>(R.id.close)?.setOnClickListener {
            onCloseClick(listeners, it)
        }
    }

    /**
     * 上报统计。
     */
    private fun trackEvent(eventName: String?, pageName: String? = StringDecoder.decode("")) {
        // eventName.toString() and pageName.toString() turn a null argument into the text "null"
        // instead of failing.
        EventTracker.report(StringDecoder.decode(""), EventTracker.buildParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            eventName.toString(),
            pageName.toString()
        ))
    }

    companion object {

        /**
         * 选择APP
         */
        @JvmStatic
        private fun onSelectAppClick(parameterView: TextLockParameterView, view: View): Unit = reportPageEvent(parameterView, StringDecoder.decode("")) {
            // Falls back to the top Activity from ActivityUtils if no Activity is held. The dialog
            // cannot be closed by an outside touch or a drag, and its callback stores the chosen
            // package list through TextLockManager.
            val targetActivity = parameterView.activity ?: ActivityUtils.getTopActivity()
            DialogHelper.Builder(parameterView.context)
                .dismissOnTouchOutside(false)
                .enableDrag(false)
                .asCustom(
                    TextLockSelectAppDialog(
                        targetActivity,
                        PageTag.LOCK_SETTING_PARAMETER
                    ) { list ->
                        TextLockManager.saveSelectedPackages(list)
                    }
                )
                .show()
        }

        /**
         * App使用权限。
         */
        @JvmStatic
        private fun onAppUsePermissionClick(parameterView: TextLockParameterView, view: View): Unit = reportPageEvent(parameterView, StringDecoder.decode("")) {
            // When the service check already passes, the click does nothing more, but
            // reportPageEvent has already reported the event.
            if (TextLockManager.isAccessibilityServiceEnabled(parameterView.context)) {
                // 不处理
            } else {
                PermissionGuide.openAppUsageSettings(parameterView.context)
            }
        }

        /**
         * 解锁设置
         */
        @JvmStatic
        private fun onUnlockSettingClick(parameterView: TextLockParameterView, view: View): Unit = reportPageEvent(parameterView, StringDecoder.decode("")) {
            // The reset screen opens only after TextLockManager records that the tip was shown;
            // otherwise the user sees a toast.
            if (TextLockManager.isTextLockTipShown()) {
                TextLockResetAct.start(parameterView.context)
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }

        /**
         * 悬浮窗权限。
         */
        @JvmStatic
        private fun onWindowPermissionClick(parameterView: TextLockParameterView, view: View): Unit = reportPageEvent(parameterView, StringDecoder.decode("")) {
            if (TextLockManager.canDrawOverlays()) {
                // 不处理
            } else {
                // onGranted does nothing, so the overlay hint keeps its old text until
                // updatePermissionHints runs again.
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {}

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }
        }

        @JvmStatic
        private fun onCloseClick(event: () -> Unit, v: View?) {
            event()
        }

        /**
         * 打开或者关闭锁屏声音
         */
        @JvmStatic
        private fun onLockSoundSwitchChanged(parameterView: TextLockParameterView, buttonView: CompoundButton?, isChecked: Boolean): Unit = reportPageEvent(parameterView, StringDecoder.decode("")) {
            // Writes only the flag; the checkbox already shows the new state because the user
            // changed it.
            if (isChecked) TextLockManager.enableAccessibilityFlag()
            else TextLockManager.disableAccessibilityFlag()
        }

        /**
         * 打开或者关闭文字锁屏
         */
        @JvmStatic
        private fun onAppLockSwitchChanged(parameterView: TextLockParameterView, buttonView: CompoundButton?, isChecked: Boolean): Unit = reportPageEvent(parameterView, StringDecoder.decode("")) {
            // Enables or disables text lock to match the new checkbox state.
            if (isChecked) TextLockManager.enableTextLock()
            else TextLockManager.disableTextLock()
        }

        /**
         * 免扰时间。
         */
        @JvmStatic
        private fun onExemptDisturbClick(parameterView: TextLockParameterView, view: View): Unit = reportPageEvent(parameterView, StringDecoder.decode("")) {
            val targetActivity = parameterView.activity ?: ActivityUtils.getTopActivity()
            DialogHelper.Builder(parameterView.context)
                .dismissOnTouchOutside(false)
                .enableDrag(false)
                .asCustom(
                    TextLockExemptDisturbTimeDialog(targetActivity) {
                        // Updates the hint right away, then saves the interval in milliseconds and
                        // the tag, so refreshSwitchStates shows the same value later.
                        parameterView.findViewById<View>(R.id.exemptDisturbTime)
                            .findViewById<TextView>(R.id.hint).text = it.enumName.toString()
                        TextLockManager.apply {
                            setPromptIntervalMs(it.time)
                            setLastPageTag(it.enumName)
                        }
                    }
                )
                .show()
        }

        /**
         * 上报统计。
         */
        private fun reportPageEvent(parameterView: TextLockParameterView, eventName: String, event: () -> Unit) {
            // The event is reported before the action runs, so it is recorded even if the action
            // returns early or throws.
            parameterView.trackEvent(eventName)
            event()
        }

    }

}
