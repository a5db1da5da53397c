/*
 * A ConstraintLayout row that shows the name and icon of the app picked for a quick-start widget,
 * and lets the user choose another app from a dialog. Init inflates the layout, shows a fallback
 * label and installs a click handler that opens AppSelect4QuickStartDialog, but only when the
 * context is an Activity. A pick in the dialog first updates this view's own label and icon. It is
 * then turned into a QuickStartAppBean and passed to listener. Callers fill the row from outside
 * with bindApp, and must set localAppList before the click for the dialog to see it.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.DialogHelper
import unnamed.StringDecoder
import unnamed.WidgetHelper

class CurAppView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    
    /**
     * Only updateCurAppName reads this. That runs inside init, before any caller can assign it, so
     * the first label always comes from the fallback.
     */
    var curApp: QuickStartAppBean? = null
    /**
     * Handed to the dialog each time it opens; while null, the dialog keeps its own curAppList.
     */
    var localAppList: ArrayList<QuickStartAppBean>? = null
    /**
     * Notified only for picks made in the dialog, not for bindApp calls.
     */
    var listener: OnAppSelectListener? = null

    init {
        // Inflating with this as root attaches tvName and ivIcon as children, which every later
        // findViewById relies on, so it must run first.
        LayoutInflater.from(context).inflate(R.layout.widget_detail_config_cur_app, this)
        updateCurAppName()
        initClickListener()
        onSetupComplete()
    }

    
    private fun initClickListener() {
        setOnClickListener {
            // A context that is not itself an Activity is not unwrapped; the click then does
            // nothing.
            val activity = when (val c = context) {
                is Activity -> c
                else -> null
            } ?: return@setOnClickListener
            showAppSelectDialog(activity)
        }
    }

    private fun showAppSelectDialog(activity: Activity) {
        // Back press, outside touches and auto-dismiss are all turned off, so only the dialog
        // itself can close.
        DialogHelper.Builder(activity)
            .setCancelable(false)
            .setAutoDismiss(false)
            .hasShadowBg(false)
            .dismissOnTouchOutside(false)
            .asCustom(
                AppSelect4QuickStartDialog(activity).apply {
                    // Copied to a local val so the null check smart-casts; the mutable property
                    // could not be smart-cast.
                    val appList = this@CurAppView.localAppList
                    if (appList != null) {
                        curAppList = appList
                    }
                    listener = (object : AppSelect4QuickStartDialog.OnAppSelectListener {
                        override fun onAppSelected(
                            position: Int,
                            customizeQuickBean: CustomizeQuickBean
                        ) {
                            this@CurAppView.findViewById<TextView>(R.id.tvName).text =
                                customizeQuickBean.appName ?: ""
                            // With a null icon, the name still changes but the icon stays and
                            // listener is not told, so the label and the reported app can
                            // disagree.
                            customizeQuickBean.appIcon?.let {
                                this@CurAppView.findViewById<ImageView>(R.id.ivIcon).setImageDrawable(it)
                                // Missing package or app names become empty strings, and the
                                // Drawable icon is turned into a Bitmap for the bean.
                                val curApp = QuickStartAppBean(
                                    customizeQuickBean.appPackName ?: "",
                                    customizeQuickBean.appName ?: "",
                                    ConvertUtils.drawable2Bitmap(it),
                                )
                                this@CurAppView.listener?.onAppSelected(curApp)
                            }
                        }
                    })
                }
            )
            .show()
    }

    
    private fun updateCurAppName() {
        // Falls back to the StringDecoder text whenever curApp or its appName is null.
        val text = curApp?.appName ?: StringDecoder.decode("")
        findViewById<TextView>(R.id.tvName).text = text
    }

    /**
     * 显示 app 的名称和图标
     */
    fun bindApp(app: QuickStartAppBean) {
        findViewById<TextView>(R.id.tvName).text = app.appName
        // The icon source is chosen in order: bitmap, then resId if non-zero, then
        // WidgetHelper.loadAppIcon. For example, bitmap null, resId 0 and a null loader result
        // update only the name and keep the old icon.
        app.bitmap?.apply {
            findViewById<ImageView>(R.id.ivIcon).setImageBitmap(this)
        } ?: kotlin.run {
            if (app.resId != 0) {
                findViewById<ImageView>(R.id.ivIcon).setImageResource(app.resId)
            } else {
                val temp = WidgetHelper.loadAppIcon(context, app)
                if (temp != null) {
                    findViewById<ImageView>(R.id.ivIcon).setImageBitmap(temp)
                }
            }
        }
    }

    private fun onSetupComplete() {
    }

    interface OnAppSelectListener {
        fun onAppSelected(quickStartAppBean: QuickStartAppBean)
    }
}
