/*
 * Gates runtime permission requests behind an explanatory dialog, a PermissionUtils request and a
 * per-flow denial counter kept in SPUtils. Each request method reports onGranted at once if the
 * permissions are already held. Otherwise, once the stored count reaches requestThreshold, it
 * skips the system prompt and shows RequestPermissionDialog with a code from
 * PermissionRequestCodes. Below the threshold it runs doBefore2RequestPermission and shows a hint
 * dialog while the prompt is up. On denial it increments the count before choosing between
 * onDenied and the request dialog. The hint dialog is shared state, reached only through
 * hintDialogRef.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import java.lang.ref.WeakReference
import unnamed.DialogHelper
import unnamed.StringDecoder
import unnamed.WallpaperAppState

/**
 * 权限请求工具类
 *
 */
object PermissionHelper {

    /**
     * SPUtils key under which incrementRwRequestCount stores the RW denial count, so the count
     * survives app restarts.
     */
    @JvmField
    val rwRequestCountKey: String = StringDecoder.decode("")

    @JvmField
    val cameraRequestCountKey: String = StringDecoder.decode("")

    /**
     * 你最多请求几次权限
     */
    private val requestThreshold: Int = 1

    /**
     * Held weakly so this singleton does not keep the dialog or its Context alive; showHintDialog
     * replaces it and dismissHintDialog reads it, so at most one hint dialog is tracked.
     */
    private var hintDialogRef: WeakReference<PermissionHintDialog>? = null


    /**
     * Returns 0 when nothing is stored yet, so a fresh install starts below requestThreshold.
     */
    fun getRwRequestCount(): Int {
        return SPUtils.getInstance().getInt(rwRequestCountKey, 0)
    }

    fun getCameraRequestCount(): Int {
        return SPUtils.getInstance().getInt(cameraRequestCountKey, 0)
    }

    /**
     * Each denial adds one, e.g. stored 0 becomes 1, which already meets requestThreshold of 1.
     */
    fun incrementRwRequestCount() {
        val count = getRwRequestCount() + 1
        SPUtils.getInstance().put(rwRequestCountKey, count)
    }

    fun incrementCameraRequestCount() {
        val count = getCameraRequestCount() + 1
        SPUtils.getInstance().put(cameraRequestCountKey, count)
    }

    @Keep
    data class Params(val scene: FunctionScene, var fromPage: PageTag)

    /**
     * Passed on to RequestDialogCallback: firstCode by the RW flow and secondCode by the camera
     * flow, so the two flows carry different codes.
     */
    object PermissionRequestCodes {
        var firstCode = 0x00010001
        var secondCode = 0x00010002
    }

    interface PermissionCallback {
        /**
         * 授予权限
         */
        fun onGranted()

        /**
         * 拒绝权限
         */
        fun onDenied()
    }

    /**
     * 打开应用设置
     */
    fun openAppSettings(activity: Activity, requestCode: Int) {
        // Any failure to build or start the intent, such as no activity resolving it, is caught
        // and only printed, so no result comes back.
        try {
            val intent = Intent(StringDecoder.decode(""))
            intent.data = Uri.fromParts(
                StringDecoder.decode(""),
                activity.packageName,
                null
            )
            // The result returns to this activity's onActivityResult with requestCode, which lets
            // the caller notice the return from settings.
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 发起权限请求前的提示
     */
    private fun doBefore2RequestPermission(
        activity: Activity,
        title: String,
        content: String,
        callback: (agree: Boolean) -> Unit
    ) {
        // Logged-out users skip the explanatory dialog, and the request block runs as if they had
        // agreed.
        if (!WallpaperAppState.isUserLoggedIn()) {
            callback(true)
            return
        }

        // Otherwise Before2RequestPermissionDialog receives callback and decides when, and with
        // what value, it is invoked.
        DialogHelper.DialogBuilder(activity)
            .asCustom(Before2RequestPermissionDialog(activity, title, content, callback))
            .show()
    }

    /**
     * 请求权限
     */
    fun requestPermission4Camera(
        mActivity: Activity,
        params: Params,
        callback: PermissionCallback
    ) {
        // isGranted is true only when every listed permission is held.
        if (PermissionUtils.isGranted(StringDecoder.decode(""))) {
            // 有权限就正常回调
            callback.onGranted()
            return
        }

        // 超过阈值
        if (getCameraRequestCount() >= requestThreshold) {

            // Once a denial has been recorded (count 1 or more), the system prompt is skipped and
            // the request dialog is shown with secondCode.
            showRequestDialog(
                mActivity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                PermissionRequestCodes.secondCode,
                callback
            )

            return
        }

        // 正常发起权限请求
        doBefore2RequestPermission(mActivity, StringDecoder.decode(""), StringDecoder.decode("")) {

            // The hint is shown just before the system prompt and dismissed in both result
            // branches below.
            showHintDialog(mActivity, StringDecoder.decode(""))

            PermissionUtils.permission(
                StringDecoder.decode("")
            ).callback(

                object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {

                        dismissHintDialog()
                        callback.onGranted()

                    }

                    override fun onDenied() {

                        dismissHintDialog()

                        // The count is raised before it is read, so the when sees the new value.
                        incrementCameraRequestCount()

                        // Trace: the first denial stores 1 and lands in 0, 1, reporting onDenied.
                        // A later call then meets the threshold check above and goes straight to
                        // showRequestDialog. The else branch runs only if the stored count was
                        // already at least 1 before this prompt.
                        when (getCameraRequestCount()) {
                            0, 1 -> {
                                // 请求次数不超过 1 次
                                callback.onDenied()
                            }
                            else -> {
                                // 超过阈值
                                showRequestDialog(
                                    mActivity,
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    PermissionRequestCodes.secondCode,
                                    callback
                                )
                            }
                        }

                    }

                }

            ).request()
        }
    }

    /**
     * 显示权限提示请求框
     */
    private fun showHintDialog(context: Context, message: String) {

        // Dismisses any hint still showing before creating a new one, so repeated requests do not
        // stack dialogs.
        hintDialogRef?.get()?.dismiss()
        hintDialogRef = WeakReference(PermissionHintDialog(context, message))

        // A shadow color of 0 (fully transparent) and NoAnimation make the hint appear with no
        // dimmed backdrop or transition.
        DialogHelper.DialogBuilder(context)
            .shadowBgColor(0)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(hintDialogRef!!.get())
            .show()

    }

    /**
     * 达到请求阈值后的权限弹窗
     */
    private fun showRequestDialog(
        activity: Activity,
        title: String,
        content: String,
        requestCode: Int,
        callback: PermissionCallback
    ) {

        // The user's choice is handled by RequestDialogCallback, which is given the original
        // callback, the activity and requestCode.
        RequestPermissionDialog.show(
            activity,
            title,
            content,
            RequestDialogCallback(callback, activity, requestCode)
        )

    }

    /**
     * 关闭权限提示请求框
     */
    private fun dismissHintDialog() {
        // Does nothing if no hint was shown or the dialog has already been collected.
        hintDialogRef?.get()?.dismiss()
    }

    // ----------- —————————— 读写权限 !!! —————————— ----------- //

    /**
     * 请求权限
     */
    fun requestRwPermission(mActivity: Activity, callback: PermissionCallback) = requestPermission4RW(mActivity, callback)

    fun requestPermission4RW(
        mActivity: Activity,
        callback: PermissionCallback
    ) {

        // Both listed permissions must be held for the early onGranted.
        if (PermissionUtils.isGranted(
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        ) {
            // 有权限就正常回调
            callback.onGranted()
            return
        }

        // 超过阈值
        if (getRwRequestCount() >= requestThreshold) {

            // Same threshold path as the camera flow, but with firstCode.
            showRequestDialog(
                mActivity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                PermissionRequestCodes.firstCode,
                callback
            )

            return
        }

        // 正常发起权限请求
        doBefore2RequestPermission(mActivity, StringDecoder.decode(""), StringDecoder.decode("")) {

            showHintDialog(mActivity, StringDecoder.decode(""))

            PermissionUtils.permission(StringDecoder.decode(""), StringDecoder.decode(""))
                .callback(

                    object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {

                            dismissHintDialog()
                            callback.onGranted()

                        }

                        override fun onDenied() {

                            dismissHintDialog()
                            incrementRwRequestCount()

                            // Unlike the camera flow, the first denial already reaches the request
                            // dialog: stored 0 becomes 1, and 1 is at least requestThreshold, so
                            // showRequestDialog runs with firstCode.
                            if (getRwRequestCount() >= requestThreshold) {
                                showRequestDialog(
                                    mActivity,
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    PermissionRequestCodes.firstCode,
                                    callback
                                )
                            } else {
                                callback.onDenied()
                            }

                        }

                    }

                ).request()
        }
    }

}
