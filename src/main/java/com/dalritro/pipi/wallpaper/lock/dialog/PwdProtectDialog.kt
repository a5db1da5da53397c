/*
 * Full-screen popup that hosts a TextLockSecretProtectionView and wires its listener in onCreate,
 * after super.onCreate(). Closing the view only dismisses the popup. Selecting an issue reports 1
 * to setCallback and then dismisses.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

class PwdProtectDialog(mContext: Context, var setCallback: (selected: Int) -> Unit) :
    BaseFullScreenPopupView(mContext) {

    private fun setupListener() {
        findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).apply {
            setSecretProtectionListener(object : TextLockSecretProtectionView.SecretProtectionListener {
                override fun onClose() {
                    dismiss()
                }

                override fun onIssueSelected() {
                    // The callback always gets the fixed value 1, and it is invoked before
                    // dismiss().
                    setCallback.invoke(1)
                    dismiss()
                }

            })
        }
    }

    /**
     * Taps outside the popup do not close it, so it closes only through the view's listener
     * actions.
     */
    override fun isDismissOnTouchOutside(): Boolean = false

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pwd_protect
    }

    override fun onCreate() {
        super.onCreate()
        setupListener()
    }
}
