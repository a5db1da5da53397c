/*
 * A centered popup lets the user edit an app name. onCreate fills the edit box with the current
 * name, puts the cursor at its end and wires the cancel, close and confirm buttons. Confirm runs
 * submit, which checks the text and then either shows a toast or returns the new name and
 * layoutPosition through AppNameCallback before dismissing. Views are looked up by id through a
 * per-dialog cache that clearViewCache empties.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import java.util.LinkedHashMap
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 修改应用名称弹窗
 * 自定义主题、快捷方式相关功能
 */
class EditAppNameDialog(
    val activity: Activity,
    val layoutPosition: Int,
    val appName: String,
    val callback: AppNameCallback,
) : BaseCenterPopupView(activity) {

    override fun onCreate() {
        super.onCreate()

        // Logs a tracking event each time the dialog is created, before its views are filled.
        EventTracker.onEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            ),
        )
        (findCachedView<View>(R.id.editAppNameEditText) as EditText).setText(appName)
        (findCachedView<View>(R.id.editAppNameEditText) as EditText).setSelection((findCachedView<View>(R.id.editAppNameEditText) as EditText).text.toString().length)
        (findCachedView<View>(R.id.editAppNameCancel) as TextView).setOnClickListener { dismiss() }
        (findCachedView<View>(R.id.editAppNameClose) as ImageView).setOnClickListener { dismiss() }
        (findCachedView<View>(R.id.editAppNameSure) as TextView).setOnClickListener { submit() }
    }

    /**
     * 提交
     */
    private fun submit() {
        val s = (findCachedView<View>(R.id.editAppNameEditText) as EditText).text.toString()
        if (!TextUtils.isEmpty(s)) {
            // Names of 10 or more characters are refused with a toast and the dialog stays open,
            // so 9 characters pass and 10 fail.
            if (s.length >= 10) {
                ToastUtils.showShort(StringDecoder.decode(""), *emptyArray<Any>())
                return
            }
            EventTracker.onEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                ),
            )
            // layoutPosition goes back unchanged so the caller knows which item to rename; the
            // dialog is dismissed only after the callback returns.
            callback.onAppNameChanged(layoutPosition, s)
            dismiss()
        } else {
            // Empty input only shows a toast and keeps the dialog open.
            ToastUtils.showShort(StringDecoder.decode(""), *emptyArray<Any>())
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edit_app_name
    }

    interface AppNameCallback {
        fun onAppNameChanged(layoutPosition: Int, appName: String)
    }

    /**
     * Holds the views found so far, keyed by resource id.
     */
    private val viewCacheLocal: MutableMap<Int, View> = LinkedHashMap()

    override fun clearViewCache() {
        viewCacheLocal.clear()
    }

    // Only views that were found are cached
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findCachedView(resId: Int): T? {
        var view = viewCacheLocal[resId]
        if (view == null) {
            // On a cache miss the view is looked up, and a null result is not stored, so later
            // calls search again.
            view = findViewById(resId)
            if (view != null) {
                viewCacheLocal[resId] = view
            }
        }
        // The cast is unchecked, so a mismatched T shows up only where the caller uses the result.
        return view as T?
    }
}
