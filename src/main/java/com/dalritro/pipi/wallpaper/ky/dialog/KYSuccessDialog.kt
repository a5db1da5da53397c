/*
 * Shows a centered success popup that writes a day count into tvNum and builds tvInfo from three
 * colored text segments, the middle one opening the customer-service link through LinkNavigator.
 * Both buttons only dismiss, and onDismiss then runs the caller's callback. Views are fetched
 * through a per-instance id cache.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.graphics.Color
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.LinkType
import unnamed.LinkNavigator
import unnamed.StringDecoder

class KYSuccessDialog(var activity: Activity, var closeCallback: () -> Unit) :
  BaseCenterPopupView(activity) {

  @JvmField
  var viewCache87: MutableMap<Int, View> = LinkedHashMap()

  /**
   * Read once in onCreate, so it must be set before the popup is first shown; it defaults to 7.
   */
  var dayNum = 7

  override fun getImplLayoutId() = R.layout.dialog_ky_success

  override fun getMaxWidth() =
    ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80F)

  override fun onCreate() {
    super.onCreate()
    (findCachedView<View>(R.id.tvNum) as TextView).text = dayNum.toString()
    // Each setForegroundColor applies to the segment appended just before it, and setClickSpan
    // makes only the second segment tappable.
    SpanUtils.with(findCachedView<View>(R.id.tvInfo) as TextView)
        .append(StringDecoder.decode(""))
        .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
        .append(StringDecoder.decode(""))
        .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
        .setClickSpan(object : ClickableSpan() {
          override fun onClick(widget: View) {
            // Uses the stored activity as the context for opening the link.
            LinkNavigator.openLink(activity, LinkType.QQ_CUSTOMER_SERVICES)
          }
        })
        .append(StringDecoder.decode(""))
        .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
        .create()
    (findCachedView<View>(R.id.imgClose) as ImageView).setOnClickListener { dismiss() }
    (findCachedView<View>(R.id.tvSure) as TextView).setOnClickListener {
      dismiss()
    }
  }

  override fun clearViewCache() {
    viewCache87.clear()
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T : View> findCachedView(id: Int): T? {
    val view = viewCache87[id]
    if (view == null) {
      findViewById<View>(id)?.let { findView ->
        viewCache87[id] = findView
        return findView as T?
      }
      return null
    }
    return view as T?
  }

  override fun onDismiss() {
    super.onDismiss()
    // Called after super.onDismiss, so the callback runs whether the close icon or the confirm
    // button closed the popup.
    closeCallback()
  }
}
