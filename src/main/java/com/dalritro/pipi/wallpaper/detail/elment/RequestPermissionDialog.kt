/*
 * Prompts for a permission with two buttons. The left one just dismisses. The right one either
 * passes the app's package name to a caller-supplied Callback or, when none is set, starts a
 * settings activity for this app and then dismisses. withDialogCallBack chooses between these two
 * paths and must be called before the right button is tapped.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback
import unnamed.StringDecoder

class RequestPermissionDialog(myContext: Context) : BaseCenterPopupView(myContext) {

    var myContext = myContext

    /**
     * When this is non-null, it fully replaces the built-in settings launch.
     */
    var dialogCallBack: Callback<String>? = null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_request_permission
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            this@RequestPermissionDialog.dismiss()
        }

        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            dialogCallBack?.let {
                it.call(myContext.packageName)
                this@RequestPermissionDialog.dismiss()
                // This early return skips building the intent, so the callback and the settings
                // launch never both happen.
                return@setOnClickListener
            }
            // Open the system settings page of this app
            val intent = Intent()
            // Needed so startActivity works even when myContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The two conditions together cover every SDK level, so exactly one branch fills the
            // intent.
            when {
                Build.VERSION.SDK_INT >= 9 -> {
                    intent.action = StringDecoder.decode("")
                    // The package name becomes the scheme-specific part of the URI that identifies
                    // this app.
                    intent.data = Uri.fromParts(StringDecoder.decode(""), myContext.packageName, null)
                }
                Build.VERSION.SDK_INT <= 8 -> {
                    intent.action = StringDecoder.decode("")
                    intent.setClassName(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                    // This branch passes the package name as an extra on an explicitly named
                    // component instead of in the URI.
                    intent.putExtra(StringDecoder.decode(""), myContext.packageName)
                }
            }
            myContext.startActivity(intent)
            this@RequestPermissionDialog.dismiss()
        }

    }

    /**
     * Returns this so it can be chained after construction; passing null goes back to the
     * settings-launch path.
     */
    fun withDialogCallBack(callBack: Callback<String>?): RequestPermissionDialog {
        dialogCallBack = callBack
        return this
    }


}
