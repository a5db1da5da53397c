/*
 * Shows a full-screen popup previewing one ThemeBean and lets the user dismiss it or open that
 * theme's detail screen. onCreate fills the views in bindData, wires the clicks in initViews, then
 * tells FeatureFlags2 the guide was shown. Tapping dialogLayout only dismisses, while tapping
 * themeContainer tracks an event, starts ThemeDetailAct and dismisses. Because onDismiss also
 * tracks, every close path records an event.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.EventTracker
import unnamed.FeatureFlags2
import unnamed.ImageLoader
import unnamed.StringDecoder

class ThemeListHintDialog(var mContext: Context, val item: ThemeBean) : BaseFullScreenPopupView(mContext) {

    private fun initViews() {
        trackEvent("", StringDecoder.decode(""))
        findViewById<ConstraintLayout>(R.id.dialogLayout).setOnClickListener {
            dismiss()
        }

        findViewById<ConstraintLayout>(R.id.themeContainer).setOnClickListener {
            trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            val intent = Intent(mContext, ThemeDetailAct::class.java)
            // The theme id travels as a string under the key ThemeDetailAct supplies, so the
            // receiving screen has to read it back as a string.
            intent.putExtra(ThemeDetailAct.getThemeIdKey(), item.id.toString())
            mContext.startActivity(intent)
            dismiss()
        }
    }

    private fun trackEvent(category: String, action: String) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), category, action))
    }

    private fun bindData() {
        ImageLoader.with(context).load(item.coverImg).into(findViewById<ImageView>(R.id.imgCover))

        // The avatar is loaded only when both author and headUrl are non-null, with
        // place_holder_c12 shown while it loads.
        item.author?.headUrl?.let {
            ImageLoader.with(context).load(it).placeholder(R.drawable.place_holder_c12).into(findViewById<CircleImageView>(R.id.imgAuthor))
        }

        findViewById<TextView>(R.id.tvName).text = item.themeTitle ?: ""
        findViewById<TextView>(R.id.tvAuthor).text = item.author?.name ?: ""
        findViewById<TextView>(R.id.tvUseInfo).text = item.usedCountStr ?: ""

        // Only vipFeatures equal to 1 shows the VIP badge; 0 or any other value hides it with
        // GONE, so it takes no layout space.
        if (item.vipFeatures == 1) {
            findViewById<ImageView>(R.id.vipLogo).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.vipLogo).visibility = View.GONE
        }
    }

    override fun onCreate() {
        super.onCreate()
        bindData()
        initViews()
        FeatureFlags2.onThemeListGuideShown()
    }

    override fun onDismiss() {
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        super.onDismiss()
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_list_hint_guide
    }
}
