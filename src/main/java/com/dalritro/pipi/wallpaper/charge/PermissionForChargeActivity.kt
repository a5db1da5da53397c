/*
 * A screen that walks the user through three permissions, coded 0 for drawing overlays, 1 for
 * showing on the lock screen and 2 for background pop-ups. updatePermissionState swaps each code's
 * button for a tick, and for codes 1 and 2 it also sets and saves the matching ChargeManager
 * config flag. The overlay permission is requested and its result comes back in a callback. The
 * other two are only reachable through app settings: the button stores its code in
 * pendingPermission, and onStart then shows CheckPermissionDialog so the user can report the
 * result. onDestroy calls spikeChargeState on the state listener when all three are in place, and
 * clears the listener either way.
 */
package com.dalritro.pipi.wallpaper.charge

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.CheckPermissionDialog
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.FullScreenAdManager
import unnamed.StringTable

class PermissionForChargeActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_permission_for_charge

    /**
     * -1 means no settings visit is pending. The lock-show and pop-up buttons set it to 1 or 2
     * before leaving, and onStart reads it and resets it.
     */
    var pendingPermission: Int = -1

    override fun onDestroy() {
        super.onDestroy()
        // Below API 23 the listener is never notified here, only cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ChargeManager.loadConfig().apply {
                if (PermissionUtils.isGrantedDrawOverlays()
                    && this.backgroundPopPermission
                    && this.lockShowPermission) {
                    ChargeManager.stateListener?.spikeChargeState()
                }
            }
        }
        ChargeManager.stateListener = null
    }

    override fun onStart() {
        super.onStart()
        // onStart also runs on first launch, when the value is still -1 and no dialog is shown.
        if (pendingPermission == -1) return
        DialogHelper.Builder(this).asCustom(
            CheckPermissionDialog(this, pendingPermission).withCallBack(object :
                CheckPermissionDialog.ChoiceCallback {
                override fun onChoice(choice: Int, num: Int) {
                    // Only callbacks with num equal to 1 are acted on. Choices 1 and 2 each track
                    // their own event, and a choice outside 0..2 only re-saves the config
                    // unchanged.
                    if (num != 1) return
                    if (choice == 1) {
                        EventTracker.trackEvent(
                            StringTable.decode(""),
                            EventTracker.buildEventData(
                                StringTable.decode(""),
                                StringTable.decode(""),
                                StringTable.decode(""),
                                StringTable.decode("")
                            )
                        )
                    } else if (choice == 2) {
                        EventTracker.trackEvent(
                            StringTable.decode(""),
                            EventTracker.buildEventData(
                                StringTable.decode(""),
                                StringTable.decode(""),
                                StringTable.decode(""),
                                StringTable.decode("")
                            )
                        )
                    }
                    updatePermissionState(choice)
                }
            })).show()

        // Cleared at once, so a later onStart without a new settings visit does not reopen the
        // dialog.
        pendingPermission = -1
    }

    override fun setBackListener() {
        super.setBackListener()
        findViewById<ImageView>(R.id.imgBack)
            .setOnClickListener {
                finish()
            }
        findViewById<TextView>(R.id.tvOpenFloatPermission)
            .setOnClickListener {
                // The overlay request reports through its own callback, so no pending code is
                // kept.
                pendingPermission = -1
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    FullScreenAdManager.enableAd()
                    PermissionUtils.requestDrawOverlays(object :
                        PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            EventTracker.trackEvent(
                                StringTable.decode(""),
                                EventTracker.buildEventData(
                                    StringTable.decode(""),
                                    StringTable.decode(""),
                                    StringTable.decode(""),
                                    StringTable.decode("")
                                )
                            )
                            // A grant updates only the UI and config file; onDestroy and initView
                            // check the grant again through PermissionUtils.
                            updatePermissionState(0)
                        }
                        override fun onDenied() {
                            ToastUtils.showShort(StringTable.decode(""))
                        }
                    })
                }
            }
        findViewById<TextView>(R.id.tvOpenLockShow)
            .setOnClickListener {
                // Here the permission state cannot be queried, so the code is kept for onStart to
                // ask the user on return.
                pendingPermission = 1
                FullScreenAdManager.enableAd()
                PermissionUtils.launchAppDetailsSettings()
            }
        findViewById<TextView>(R.id.tvOpenPop)
            .setOnClickListener {
                pendingPermission = 2
                FullScreenAdManager.enableAd()
                PermissionUtils.launchAppDetailsSettings()
            }
    }

    override fun initBeforeView() {
        super.initBeforeView()
        EventTracker.trackEvent(
            StringTable.decode(""),
            EventTracker.buildEventData(
                StringTable.decode(""),
                StringTable.decode(""),
                null,
                StringTable.decode("")
            )
        )
    }

    override fun initView() {
        super.initView()
        val config = ChargeManager.loadConfig()
        // Below API 23 the overlay step is shown as done straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            || PermissionUtils.isGrantedDrawOverlays()
        ) {
            updatePermissionState(0)
        }
        // The saved flags restore the ticks, and each call saves the config again with the same
        // values.
        if (config.lockShowPermission) {
            updatePermissionState(1)
        }
        if (config.backgroundPopPermission) {
            updatePermissionState(2)
        }
    }

    /**
     * Loads the config fresh and saves it on every call, even for 0, which changes no field. For
     * example, choice 2 hides tvOpenPop, shows imgOpenPopOk, sets backgroundPopPermission to true
     * and saves.
     */
    fun updatePermissionState(choice: Int) {
        ChargeManager.loadConfig().apply {
            when (choice) {
                0 -> {
                    findViewById<TextView>(R.id.tvOpenFloatPermission).visibility =
                        View.GONE
                    findViewById<ImageView>(R.id.imgOpenFloatOk).visibility = View.VISIBLE
                }
                1 -> {
                    findViewById<TextView>(R.id.tvOpenLockShow).visibility = View.GONE
                    findViewById<ImageView>(R.id.imgOpenLockOk).visibility = View.VISIBLE
                    this.lockShowPermission = true
                }
                2 -> {
                    findViewById<TextView>(R.id.tvOpenPop).visibility = View.GONE
                    findViewById<ImageView>(R.id.imgOpenPopOk).visibility = View.VISIBLE
                    this.backgroundPopPermission = true
                }
            }
            ChargeManager.saveConfig(this)
        }
    }

}
