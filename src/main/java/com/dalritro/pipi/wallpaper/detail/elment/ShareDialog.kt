/*
 * Shows a bottom popup with two share buttons and a cancel button. Each share button calls
 * ShareManager.shareWebpage with the context and a fixed index, 0 or 1, and leaves the popup open.
 * Cancel dismisses it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.ShareManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class ShareDialog(
    var mContext: Context,
    var belongType: Int = 0,
    var wallPaperBean: WallPaperBean? = null
) : BaseBottomPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.imgShareWxChat).setOnClickListener {
            onWxChatClick(it)
        }

        findViewById<ImageView>(R.id.imgShareWxFriends).setOnClickListener {
            onWxFriendsClick(it)
        }

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            onCancelClick(it)
        }
    }

    private fun onWxChatClick(v: View) {
        // Index 0 belongs to the imgShareWxChat button. The popup stays open after this call.
        ShareManager.shareWebpage(mContext, 0)
    }

    private fun onWxFriendsClick(v: View) {
        // Index 1 belongs to the imgShareWxFriends button, and this handler also leaves the popup
        // open.
        ShareManager.shareWebpage(mContext, 1)
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_share

}
