/*
 * Shows a bottom popup with a boy image and a girl image. On create it writes a preference through
 * SPUtils, logs an event and checks the image that matches the incoming gender. Tapping an image
 * swaps the checked state of the two images, stores 1 or 2 and sends it right away through
 * EventTracker2, with this dialog as the callback. There is no separate confirm step. onSuccess
 * and onFailure report to the listener and dismiss, and onDismiss chooses its toast from
 * selectedGender.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.Toast
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_gender.view.*
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.EventTracker
import unnamed.EventTracker2
import unnamed.GenderCallback
import unnamed.StringDecoder
import unnamed.WallpaperAppState

class GenderDialog(
    var mContext: Context, var gender: Int = 0, val listener: GenderCallback? = null
) : BaseBottomPopupView(mContext), ApiCallbacks.JsonCallback {

    /**
     * 0 means no tap yet, 1 and 2 follow the tapped image, and 3 is set by onFailure; onDismiss
     * branches on exactly these values.
     */
    private var selectedGender = 0

    override fun getImplLayoutId() = R.layout.dialog_gender

    fun submitGender() {
        val body = JSONObject().apply { put(StringDecoder.decode(""), selectedGender) }
        EventTracker2().trackEvent62(body, this)
    }

    override fun onCreate() {
        super.onCreate()
        SPUtils.getInstance().put(StringDecoder.decode(""), false)
        EventTracker.track(StringDecoder.decode(""), EventTracker.copy(
            StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode("")))

        // Any other value, such as the default 0, leaves both images as the layout draws them.
        when (gender) {
            1 -> boysImge.setImageResource(R.mipmap.bg_boy_checked)
            2 -> girlImge.setImageResource(R.mipmap.bg_girl_checked)
        }

        boysImge.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            girlImge.setImageResource(R.mipmap.bg_girl_unselected)
            boysImge.setImageResource(R.mipmap.bg_boy_checked)
            selectedGender = 1
            submitGender()
        }

        girlImge.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            boysImge.setImageResource(R.mipmap.bg_boy_unselected)
            girlImge.setImageResource(R.mipmap.bg_girl_checked)
            selectedGender = 2
            submitGender()
        }

        // This toast comes on top of the one onDismiss shows, because dismiss triggers onDismiss.
        close.setOnClickListener { Toast.makeText(getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show(); listener?.onResult(null); dismiss() }
    }

    override fun onSuccess(json: JSONObject?) {
        WallpaperAppState.hideProgressOverlay()
        // Any value other than 1 takes the second string, so the listener gets the result of the
        // last tap made before the response arrived.
        if (selectedGender == 1) listener?.onResult(StringDecoder.decode("")) else listener?.onResult(StringDecoder.decode(""))
        dismiss()
    }

    override fun onFailure(json: JSONObject?) {
        selectedGender = 3
        listener?.onResult(null)
        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        EventTracker.track(StringDecoder.decode(""), EventTracker.copy(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        // Example: tapping girl and then getting a failed response leaves 3 and shows the third
        // toast; closing with no tap leaves 0 and falls to else.
        when (selectedGender) {
            1 -> Toast.makeText(getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            2 -> Toast.makeText(getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            3 -> Toast.makeText(getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            else -> Toast.makeText(getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }
}
