/*
 * Bottom popup that collects one line of text: tapping the TextView or pressing the keyboard's
 * Done action both call submitText, which passes the trimmed, non-blank input to callBack and
 * closes the popup, or shows a short toast and leaves it open.
 */
package com.dalritro.pipi.wallpaper.textlock.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.textlock.R
import unnamed.StringDecoder

/**
 * 自定义Dialog，是一个输入框，提交输入内容到回调，然后关闭Dialog
 */
@SuppressLint("ViewConstructor")
class EditText4LockDialog(
    context: Context,
    var callBack: (String) -> Unit
) : BottomPopupView(context) {
    
    override fun getImplLayoutId(): Int = R.layout.dialog_edittext_for_lock
    
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvLockDialog).setOnClickListener {
            submitText()
        }
        // Only IME_ACTION_DONE is consumed; other actions return false and keep their default
        // handling.
        findViewById<EditText>(R.id.edtLockDialog).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitText()
                true
            } else {
                false
            }
        }
    }
    
    private fun submitText() {
        // Trimming makes input of only spaces count as empty, and "  a " is passed on as "a".
        val text = findViewById<EditText>(R.id.edtLockDialog).text.toString().trim()
        if (!TextUtils.isEmpty(text)) {
            callBack(text)
            dismiss()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""), *arrayOf<Any>())
        }
    }
}
