/*
 * A centered popup that gets the user's agreement consent and then starts an SDK login, reporting
 * the result to the caller. The login button runs performLogin at once if the agreement checkbox
 * is ticked, and otherwise first opens a ConfirmAgreementDialog. performLogin hands control to
 * AppSdk.login, whose asynchronous result fills WallpaperAppState.cachedProfile, posts a
 * LoginEvent and calls the two optional callbacks. Callers can attach the success listener through
 * withLoginSuccessCallBack before showing the dialog.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.widget.Toast
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.noober.background.drawable.DrawableCreator
import com.talratra.guang.base.beans.UserInfo
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import kotlinx.android.synthetic.main.layout_dialog_login.view.*
import org.greenrobot.eventbus.EventBus
import unnamed.AppConfig
import unnamed.AppSdk
import unnamed.Callback4
import unnamed.DensityUtils
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.FullScreenAdManager
import unnamed.LoginCallback
import unnamed.LoginEvent
import unnamed.PageNavigator
import unnamed.SetCallback
import unnamed.StringDecoder
import unnamed.WallpaperAppState

class LoginDialog(context: Context, var commonCallBack: SetCallback? = null) :
    BaseCenterPopupView(context) {
    var loginSuccessCallBack: LoginSuccessListener? = null
    var mContext: Context = context

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_login
    }

    override fun onCreate31() {
        super.onCreate31()
        // When a user is already logged in, the login button gets a 24dp rounded background in the
        // theme color.
        if (WallpaperAppState.isUserLoggedIn()) {
            val builder = DrawableCreator.Builder()
            builder.setCornersRadius(DensityUtils.dp2px(24, context))
            builder.setSolidColor(ColorUtils.getColor(R.color.theme_color_nature))
            vLogin.background=builder.build()
        }
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                state = StringDecoder.decode("")
            )
        )
        // Tapping the whole switch row flips the checkbox, so the row works like a larger hit area
        // for cbAgree.
        rlSwitch.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            cbAgree.isChecked = !cbAgree.isChecked
        }
        vLogin.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            // In both branches the dialog is dismissed right after the login call starts, before
            // any result arrives, so the result is delivered only through the callbacks and the
            // EventBus post.
            if (cbAgree.isChecked) {
                performLogin()
                dismiss()
            } else {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        state = StringDecoder.decode("")
                    )
                )
                // Ask the user to accept the agreement first, then log in
                DialogHelper.DialogBuilder(mContext).asCustom(
                    ConfirmAgreementDialog(
                        mContext,
                        object : Callback4<Int> {
                            // The int value passed back is ignored; any call from the confirm
                            // dialog counts as consent.
                            override fun call(value: Int) {
                                performLogin()
                                dismiss()
                            }
                        })
                ).show()
            }
        }
        imgClose.setOnClickListener {
            dismiss()
        }
        tvAgreement.setOnClickListener {
           PageNavigator.openUserAgreement(mContext)
        }
        tvAgreement2.setOnClickListener {
           PageNavigator.openPrivacyPolicy(mContext)
        }
    }

    private fun performLogin() {
        // The ad manager is told about the login before the SDK call starts.
        FullScreenAdManager.onLoginStart()
            AppSdk.login(mContext,object :LoginCallback{
                override fun onUserInfo(user: UserInfo?) {
                    Tag.logTag(StringDecoder.decode("") + user?.toString())
                }
                override fun onLoginResult(config: AppConfig?) {
                    // A null config falls through silently, so neither commonCallBack method is
                    // called.
                    config?.let {
                        // A version of 0 is the only success case; any other value shows it.path
                        // as a toast and calls onFailed.
                        if (it.version==0){
                            Tag.logTag(StringDecoder.decode("") + it)
                            // The profile is cached before the EventBus post, so subscribers
                            // reading WallpaperAppState already see the new value.
                            WallpaperAppState.cachedProfile = it
                            Toast.makeText(mContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                            EventBus.getDefault().post(LoginEvent(it,true))
                            loginSuccessCallBack?.onLoginSuccess()
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildParams(
                                    StringDecoder.decode(""), StringDecoder.decode(""),
                                    StringDecoder.decode(""), StringDecoder.decode("")
                                )
                            )
                            // commonCallBack is called with null on success and only after the
                            // success listener, so callers relying on both get them in that order.
                            commonCallBack?.onSuccess(null)
                        }else{
                            ToastUtils.showShort(it.path)
                            commonCallBack?.onFailed()
                        }
                    }
                }
            })
    }

    /**
     * Subtracting 48dp leaves a 24dp margin on each side; for example, a 1080px-wide screen at
     * density 3 gives 1080 − 144 = 936px.
     */
    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    /**
     * It matches getPopupWidth, so the popup cannot grow past the same margins.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    /**
     * Replaces any previously set listener and returns this dialog, so the call can be chained
     * before showing it.
     */
    fun withLoginSuccessCallBack(listener: LoginSuccessListener): LoginDialog {
        this.loginSuccessCallBack = listener
        return this
    }

    /**
     * It is a fun interface, so callers can pass a lambda instead of an object expression.
     */
    fun interface LoginSuccessListener{
        fun onLoginSuccess()
    }
}
