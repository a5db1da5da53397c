/*
 * Full-screen popup that shows one message. Companion methods keep at most one tracked instance:
 * show dismisses the previous popup, then builds and shows a new one with no animation and shadow
 * color 0. It then records the new popup by weak reference for the dismiss and hide calls.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.content.Context
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import kotlinx.android.synthetic.main.layout_permission_warning_dialog.view.*
import java.lang.ref.WeakReference
import unnamed.DialogHelper

class PermissionHintDialog(var mContext: Context, var info: String) :
    BaseFullScreenPopupView(mContext) {
    companion object {
        /**
         * Weak, so this static field does not keep a closed popup, or its context, alive.
         */
        private var instance: WeakReference<PermissionHintDialog>? = null

        fun dismissInstance() {
            instance?.get()?.dismiss()
            instance = null
        }

        fun dismiss() = dismissInstance()

        fun hide() = dismissInstance()

        fun show(context: Context, info: String) {
            dismissInstance()
            val warningDialog =
                PermissionHintDialog(context, info)
            DialogHelper.Builder(context).shadowBgColor(0)
                .popupAnimation(PopupAnimation.NoAnimation).asCustom(warningDialog)
                .show()
            instance = WeakReference(warningDialog)

        }
    }

    override fun getImplLayoutId(): Int = R.layout.layout_permission_warning_dialog

    override fun onCreate() {
        super.onCreate()
        tvMessage.text = info
    }
}
