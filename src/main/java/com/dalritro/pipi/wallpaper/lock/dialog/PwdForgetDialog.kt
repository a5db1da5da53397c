/*
 * Full-screen popup that hosts a TextLockSecretProtectionView. Closing that view only dismisses
 * the popup, while selecting an issue reports 1 to setCallback and then dismisses. The listener is
 * attached in onCreate, and touches outside the popup do not close it.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

//忘记密码
class PwdForgetDialog(
    context: Context,
    var setCallback: (Int) -> Unit
) : BaseFullScreenPopupView(context) {

    /**
     * 设置密保保护监听器
     */
    private fun setupSecretProtectionListener() {
        // Must run after super.onCreate so the layout, and with it pwdProtectView, already exists.
        findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).setSecretProtectionListener(object :
            TextLockSecretProtectionView.SecretProtectionListener {
            
            override fun onClose() {
                dismiss()
            }

            override fun onIssueSelected() {
                // 1 is the only code this dialog sends, and the callback runs before dismiss is
                // requested.
                setCallback.invoke(1)
                dismiss()
            }
        })
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pwd_forget
    }

    override fun onCreate() {
        super.onCreate()
        setupSecretProtectionListener()
    }

    override fun isDismissOnTouchOutside(): Boolean {
        return false
    }

}
