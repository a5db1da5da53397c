/*
 * A centred popup asks the user to support the author, either by watching an ad or by opening the
 * VIP route. Its contents and the values it reports are chosen from eventHelper's actionType,
 * fromPage and bean. onCreate sets which panel shows, registers the dialog with
 * WallPaperModuleHelper, reports a show event, fills the texts, wires three click handlers and
 * starts an async red-packet request. The dialog may also start a pulse animation, which is held
 * in anim and stopped in dismiss. The helper reference is set in onCreate and cleared in
 * onDestroy, so a reference exists only while the dialog is alive.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.main.bean.HomeRedPackageBean

import de.hdodenhof.circleimageview.CircleImageView

import java.lang.ref.WeakReference

import org.json.JSONObject

import unnamed.ActionCallback
import unnamed.ActionRouter
import unnamed.ApiCallbacks
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.PageTags
import unnamed.RequestClient
import unnamed.StringTable
import unnamed.WallpaperAppState

/**
 * callback is optional and is invoked only by the play-ad click; eventHelper must be supplied and
 * is read by onCreate and by every tracking helper.
 */
class SupportAuthorDialog(
    activity: Activity,
    var callback: ActionCallback? = null,
    var eventHelper: EventHelper
) : BaseCenterPopupView(activity) {

    /**
     * Holds the running pulse animator so a restart can cancel the old one and dismiss can stop
     * it; it stays null when the pulse never started.
     */
    var anim: ValueAnimator? = null
    /**
     * The same activity given to the base class, used for page-tag lookup in tracking and as the
     * launch context for the VIP route.
     */
    var mContext: Activity = activity

    override fun getImplLayoutId(): Int {
        return R.layout.layout_support_author_dialog
    }

    override fun onCreate() {
        super.onCreate()

        val llVip = findViewById<ConstraintLayout>(R.id.llVip)
        val commonConfigStateIs1 = WallpaperAppState.isAdAllowed()
        // The VIP panel is hidden when isAdAllowed returns true and shown otherwise; the VIP click
        // handler below is still attached either way.
        llVip.visibility = if (commonConfigStateIs1) View.GONE else View.VISIBLE
        // Wrapping the dialog in a WeakReference keeps the helper from holding it alive; onDestroy
        // clears this entry.
        WallPaperModuleHelper.setSupportAuthorDialogRef(WeakReference(this))

        // Show event; categoryName falls back to an empty string when there is no category bean.
        EventTracker.track(
            StringTable.decode(""),
            EventTracker.buildParams(
                StringTable.decode(""),
                StringTable.decode(""),
                action = StringTable.decode(""),
                scene = getSceneByActionType(),
                objectState = getObjectState(),
                categoryName = DetailPresenter.getCategoryBean()?.name ?: "",
                info = PageTags.getPageTag(mContext as? Activity).info,
                def = getOrderId()
            )
        )

        // The head URL is null when bean or execAuthorPhoto is null; a placeholder image is
        // configured for the author picture.
        ImageLoader.with(context)
            .load(eventHelper.bean?.execAuthorPhoto?.headUrl)
            .placeholder(R.mipmap.img_dialog_author)
            .into(contentView.findViewById<CircleImageView>(R.id.imgAuthor))

        contentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringTable.decode(""),
                EventTracker.buildParams(
                    StringTable.decode(""),
                    StringTable.decode(""),
                    StringTable.decode(""),
                    StringTable.decode(""),
                    getSceneByActionType(),
                    getObjectState(),
                    categoryName = DetailPresenter.getCategoryBean()?.name ?: "",
                    info = PageTags.getPageTag(mContext as? Activity).info,
                    def = getOrderId()
                )
            )
            // Close only reports and dismisses; callback is not invoked on this path.
            dismiss()
        }

        val tvVipHint = findViewById<TextView>(R.id.tvVipHint)
        val payManager = PayManager
        val hasPageSource = !TextUtils.isEmpty(payManager.getPageSource())
        // The page source text wins only when it is non-empty and the user is not logged in;
        // otherwise the text follows actionType, with 0 and 1 sharing one text, 9 through 12
        // sharing another, and 6, 7, 8 and unknown values falling to else.
        tvVipHint.text = if (hasPageSource && !WallpaperAppState.isUserLoggedIn()) {
            payManager.getPageSource()
        } else {
            when (eventHelper.actionType) {
                0, 1 -> StringTable.decode("")
                2 -> StringTable.decode("")
                3 -> StringTable.decode("")
                4 -> StringTable.decode("")
                5 -> StringTable.decode("")
                9, 10, 11, 12 -> StringTable.decode("")

                else ->
                    StringTable.decode("")
            }
        }

        val tvBtnStr = findViewById<TextView>(R.id.tvBtnStr)
        tvBtnStr.text =
            when (eventHelper.actionType) {
                // This grouping differs from the hint above: here 1 has its own text while 0 joins
                // 2 to 5.
                0, 2, 3, 4, 5 -> StringTable.decode("")
                1 -> StringTable.decode("")
                9, 10, 11, 12 -> StringTable.decode("")
                else ->
                    StringTable.decode("")
            }

        contentView.findViewById<LinearLayout>(R.id.llPlayAd).setOnClickListener {
            EventTracker.track(
                StringTable.decode(""),
                EventTracker.buildParams(
                    StringTable.decode(""),
                    StringTable.decode(""),
                    StringTable.decode(""),
                    StringTable.decode(""),
                    getSceneByActionType(),
                    getObjectState(),
                    categoryName = DetailPresenter.getCategoryBean()?.name ?: "",
                    info = PageTags.getPageTag(mContext as? Activity).info,
                    def = getOrderId()
                )
            )
            // Dismissing first also cancels the pulse, and the callback runs only after the
            // dismiss call.
            dismiss()
            callback?.onAction()

        }

        contentView.findViewById<ConstraintLayout>(R.id.llVip).setOnClickListener {
            EventTracker.track(
                StringTable.decode(""),
                EventTracker.buildParams(
                    StringTable.decode(""),
                    StringTable.decode(""),
                    StringTable.decode(""),
                    StringTable.decode(""),
                    getSceneByActionType(),
                    getObjectState(),
                    categoryName = DetailPresenter.getCategoryBean()?.name ?: "",
                    info = PageTags.getPageTag(mContext as? Activity).info,
                    def = getOrderId()
                )
            )
            // Unlike the other two clicks, this one leaves the dialog open while routing with the
            // activity and eventHelper.
            ActionRouter.launch(mContext, eventHelper)
        }

        // The pulse on the play-ad row starts only when isHashMatch(227) returns true.
        if (WallpaperAppState.isHashMatch(227)) {
            startPulseAnimation(findViewById<LinearLayout>(R.id.llPlayAd))
        }
        // Runs last, so the red-packet text is filled in asynchronously after all views are set
        // up.
        loadRedPacket()
    }

    /**
     * A string field of the response is parsed as JSON into HomeRedPackageBean. tvRedInfo is made
     * visible only when nonReceive is true and redEnvelope is non-null. A null result or a failure
     * leaves tvRedInfo as the layout defined it.
     */
    private fun loadRedPacket() {
        val client = RequestClient()
        client.sendEvent30(object : ApiCallbacks.JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                val redPkg = if (result == null) {
                    null
                } else {
                    GsonUtils.fromJson(
                        result.optString(StringTable.decode("")),
                        HomeRedPackageBean::class.java
                    )
                }
                if (redPkg != null && redPkg.nonReceive) {
                    val redPackage = redPkg.redEnvelope
                    if (redPackage != null) {
                        findViewById<TextView>(R.id.tvRedInfo).visibility = View.VISIBLE
                        // The info text is built from three segments, and the colour is set right
                        // after the amount segment, so it is the amount plus its suffix that gets
                        // coloured.
                        SpanUtils.with(findViewById<TextView>(R.id.tvRedInfo))
                            .append(StringTable.decode(""))
                            .append(redPackage.amount + StringTable.decode(""))
                            .setForegroundColor(Color.parseColor(StringTable.decode("")))
                            .append(StringTable.decode(""))
                            .create()
                    }
                }
            }

            override fun onFailure(result: JSONObject?) {

            }
        })
    }

    /**
     * Maps actionType 0 through 15 to a scene value for tracking; any other value yields an empty
     * string.
     */
    private fun getSceneByActionType(): String {
        return when (eventHelper.actionType) {
            0 -> StringTable.decode("")
            1 -> StringTable.decode("")
            2 -> StringTable.decode("")
            3 -> StringTable.decode("")
            4 -> StringTable.decode("")
            5 -> StringTable.decode("")
            6 -> StringTable.decode("")
            7 -> StringTable.decode("")
            8 -> StringTable.decode("")
            9 -> StringTable.decode("")
            10 -> StringTable.decode("")
            11 -> StringTable.decode("")
            12 -> StringTable.decode("")
            13 -> StringTable.decode("")
            14 -> StringTable.decode("")
            15 -> StringTable.decode("")
            else -> ""
        }
    }

    //从哪个页面跳转的
    private fun getObjectState(): String {
        // Compares fromPage with the des of three PageTag values; any other page yields an empty
        // string.
        return when (eventHelper.fromPage) {
            PageTag.DYNAMIC_DETAIL.des -> StringTable.decode("")
            PageTag.STATIC_DETAIL.des -> StringTable.decode("")
            PageTag.SUPER_WIDGET.des -> StringTable.decode("")
            else -> ""
        }
    }

    private fun getOrderId(): String {

        // The bean's execId is reported as def in every event, or an empty string when bean or
        // execId is null.
        return eventHelper.bean?.execId ?: ""
    }

    /**
     * Cancelling first keeps two animators from driving the same view. The value goes 100 to 105
     * and back to 100 over 1500 ms and repeats until cancelled.
     */
    private fun startPulseAnimation(view: View) {
        anim?.cancel()
        anim = ValueAnimator.ofFloat(100f, 105f, 100f).apply {
            addUpdateListener { animator -> applyPulseScale(view, animator) }
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    private fun applyPulseScale(view: View, animator: ValueAnimator?) {
        // The animated value is divided by 100, so 105 becomes a scale of 1.05, a 5% growth at the
        // peak, on both axes.
        val scale = (animator?.animatedValue as Float) / 100
        view.scaleX = scale
        view.scaleY = scale
    }

    override fun dismiss() {
        super.dismiss()
        // The animation repeats forever, so it is cancelled here to stop it updating the view
        // after the dialog closes.
        anim?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the reference registered in onCreate so the helper no longer points at a
        // destroyed dialog.
        WallPaperModuleHelper.setSupportAuthorDialogRef(null)
    }
}
