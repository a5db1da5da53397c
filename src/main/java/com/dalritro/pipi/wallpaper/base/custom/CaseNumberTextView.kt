/*
 * A text view whose clicks always start an activity built from a decoded action string and URI,
 * replacing whatever listener a caller supplies.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import unnamed.StringDecoder

class CaseNumberTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        // Passing null still goes through the override below, so the link handler is installed as
        // soon as the view is constructed.
        setOnClickListener(null)
    }

    private fun openLink () {
        val uri = Uri.parse(StringDecoder.decode(""));
        val intent = Intent(StringDecoder.decode(""), uri);
        context.startActivity(intent);
    }

    // 忽略传入的监听, 点击始终打开链接
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(OnClickListener {
                openLink()
        })
    }

}
