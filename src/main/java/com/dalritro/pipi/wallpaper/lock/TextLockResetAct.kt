/*
 * Runs a screen that resets a lock password in numbered steps held in the step field: step 0 is
 * text entry, step 1 draws a new pattern, and step 2 repeats it. Tapping the forget link opens a
 * dialog, and only choice 1 moves to step 1 and switches the lock view to line drawing. From then
 * on the lock view's state callbacks drive the flow: a first finished drawing moves to step 2, a
 * mismatch shows a hint, and a matching second drawing shows a toast and closes the screen. Each
 * step change and key action logs a tracking event.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.content.Intent
import android.graphics.Color
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.lock.dialog.PwdForgetDialog
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import kotlinx.android.synthetic.main.activity_text_lock_reset.*
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringDecoder

class TextLockResetAct : BaseActivity() {

    companion object {

        /**
         * 跳转此页面方式
         */
        fun start(context: Context) {
            // Carries no extras, so a new instance starts from step 0 in text input mode.
            val intent = Intent(context, TextLockResetAct::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_text_lock_reset
    }

    /**
     * 第一步：输入原密码
     * 第二步：输入新密码第一次
     * 第三步：输入新密码的第二次
     */
    var step = 0

    override fun setBackListener() {
        super.setBackListener()

        imgClose.setOnClickListener {
            //关闭
            onBackPressed()
        }

        // Changes the hint text and lock mode but does not reopen this screen.
        tvNextSet.setOnClickListener {

            //显示密码忘记弹窗
            popPwdForgetDialog {

                //弹窗判断如果选择的是是找回密码
                showStep(1)

                EventTracker.track(StringDecoder.decode(""),
                    EventTracker.buildParams(imageType = StringDecoder.decode(""),
                        imageId = StringDecoder.decode(""),
                        location = StringDecoder.decode(""),
                        btnName = StringDecoder.decode("")))

                //重置手势
                textLockView.setMode(LockViewMode.DRAW_LINE)

                //文案提示
                tvHintInfo.text = StringDecoder.decode("")

                // Disables the link so the dialog cannot run again once drawing mode is active.
                tvNextSet.isClickable = false
            }
        }

        //手势密码变化回调
        textLockView.setLockViewStateChangeListener {
            when (it) {
                // Only the hint text and color change here and step stays as it is.
                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {

                    //第二步中 输入新密码的时候密码输入不一致
                    EventTracker.track(StringDecoder.decode(""),
                        EventTracker.buildParams(imageType = StringDecoder.decode(""),
                            imageId = StringDecoder.decode(""),
                            location = StringDecoder.decode(""),
                            btnName = StringDecoder.decode("")))

                    //重设密码,输入密码不一样
                    tvHintInfo.text = StringDecoder.decode("")
                    tvHintInfo.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
                // The first complete drawing moves to step 2, where the lock view waits for the
                // confirming drawing.
                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {
                    //第二步
                    showStep(2)
                }
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {
                    //重设密码成功

                    EventTracker.track(StringDecoder.decode(""),
                        EventTracker.buildParams(imageType = StringDecoder.decode(""),
                            imageId = StringDecoder.decode(""),
                            location = StringDecoder.decode(""),
                            btnName = StringDecoder.decode("")))

                    //Toast
                    ToastUtils.showShort(StringDecoder.decode(""))
                    // Leaves the screen as soon as the second drawing matches, so no later step
                    // exists.
                    onBackPressed()
                }
                LockViewState.CLICK_TEXT_CELL -> {

                    EventTracker.track(StringDecoder.decode(""),
                        EventTracker.buildParams(imageType = StringDecoder.decode(""),
                            imageId = StringDecoder.decode(""),
                            location = StringDecoder.decode(""),
                            btnName = StringDecoder.decode("")))

                }
                else -> {}

            }
        }
    }

    /**
     * 弹出忘记密码弹窗，选择 1 时回调
     */
    private fun popPwdForgetDialog(callBack: () -> Unit) {
        DialogHelper.Builder(this).asCustom(PwdForgetDialog(this) {
            // Any dialog result other than 1 is ignored, so the user stays on the current step.
            if (it == 1) {
                callBack.invoke()
            }
        })
            .show()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the foreground, so the current step is logged again but never
        // reset.
        showStep(step) //显示步骤
    }

    override fun initView() {
        super.initView()
        //默认显示文字密码的输入
        textLockView.setMode(LockViewMode.INPUT_TEXT)
    }

    private fun showStep(s: Int) {
        // Must be assigned before getStepHint runs, because that method reads the field rather
        // than the argument.
        step = s

        val text = getStepHint() //显示提示文字

        EventTracker.track(StringDecoder.decode(""),
            EventTracker.buildParams(imageType = StringDecoder.decode(""),
                imageId = StringDecoder.decode(""),
                btnName = StringDecoder.decode(""),
                btnType = text))
    }

    private fun getStepHint(): String {
        // Any step outside 0 to 2 gives an empty string, which is then logged as btnType.
        return when (step) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            else -> ""
        }
    }

}
