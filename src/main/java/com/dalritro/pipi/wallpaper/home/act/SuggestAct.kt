/*
 * Takes a feedback text of up to 50 characters and shows a live character count. The submit
 * button's background switches between an active drawable and a grey one, depending on whether the
 * text is empty. Blank text only shows a toast; otherwise the text goes to
 * HomePresenter.postSuggest. onSubmitSuccess then shows a toast and closes the screen.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import kotlinx.android.synthetic.main.activity_suggest.*
import unnamed.StringDecoder
import unnamed.SuggestView

class SuggestAct : BaseActivity(), SuggestView {

    lateinit var presenter: HomePresenter
    override fun onError(errorLoadLayout: Int) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_suggest
    }

    override fun initBeforeView() {
        super.initBeforeView()
        // Built with this activity as its SuggestView, so the presenter's result comes back
        // through onSubmitSuccess or onError.
        presenter = HomePresenter(this)
    }

    override fun setBackListener() {
        super.setBackListener()

        edtSuggestInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Text over 50 characters is cut and set again, which fires this watcher a second
                // time. Pasting 60 characters leaves 50, and the second pass takes the else branch
                // and shows 50 in the counter.
                if (s.toString().length > 50) {
                    val charSequence = s.toString().subSequence(0, 50)
                    edtSuggestInput.setText(charSequence.toString())
                    // Puts the cursor at the end of the shortened text rather than at its start.
                    edtSuggestInput.setSelection(charSequence.toString().length)
                } else {
                    tvSuggestNum.text = "${s.toString().length}${StringDecoder.decode("")}"
                }
                // Runs on both passes, so the button's background follows the final text.
                updateSubmitButton(edtSuggestInput.text.toString())
            }

        })

        tvSuggestSubmit.setOnClickListener {
            val suggest = edtSuggestInput.text.toString()
            if (TextUtils.isEmpty(suggest)) {
                ToastUtils.showShort(StringDecoder.decode(""))
            } else {
                presenter.postSuggest(suggest)
            }
        }
    }

    private fun updateSubmitButton(suggest: String) {
        if (suggest.isNotEmpty()) {
            tvSuggestSubmit.setBackgroundResource(R.drawable.bg_common_button_c24)
        } else {
            tvSuggestSubmit.setBackgroundResource(R.drawable.bg_e6e6e6_c24)
        }
    }

    override fun initView() {
        super.initView()
        tvTitle.text = StringDecoder.decode("")
    }

    override fun onSubmitSuccess() {
        Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        finish()
    }
}
