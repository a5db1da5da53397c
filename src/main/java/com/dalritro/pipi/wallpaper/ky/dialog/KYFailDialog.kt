/*
 * Shows a centered failure popup whose close icon and confirm button both only dismiss it, and
 * onDismiss then runs the caller's callback.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

class KYFailDialog(activity: Activity, var closeCallback: () -> Unit) :
  BaseCenterPopupView(activity) {

  @JvmField
  var viewCache84: MutableMap<Int, View> = LinkedHashMap()

  override fun getImplLayoutId() = R.layout.dialog_ky_fail

  /**
   * Caps the width at the screen width minus 80dp; for example, a 1080px screen at density 3 gives
   * 1080 - 240 = 840px.
   */
  override fun getMaxWidth() =
    ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80F)

  override fun onCreate() {
    // The layout must contain imgClose and tvSure, because a missing id returns null and the
    // non-null cast below then throws.
    super.onCreate()
    (findCachedView<View>(R.id.imgClose) as ImageView).setOnClickListener { dismiss() }
    (findCachedView<View>(R.id.tvSure) as TextView).setOnClickListener {
      dismiss()
    }
  }

  override fun clearViewCache() {
    viewCache84.clear()
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T : View> findCachedView(id: Int): T? {
    // Only views that are found get cached, so a missing id is searched again on every call.
    val view = viewCache84[id]
    if (view == null) {
      findViewById<View>(id)?.let { findView ->
        viewCache84[id] = findView
        return findView as T?
      }
      return null
    }
    return view as T?
  }

  override fun onDismiss() {
    super.onDismiss()
    closeCallback()
  }
}
