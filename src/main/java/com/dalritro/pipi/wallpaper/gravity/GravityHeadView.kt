/*
 * Builds a header that shows three gravity wallpaper previews, each with a tag image, and opens
 * the preview screen at the tapped one. The caller runs bind first. bind stores the fragment, the
 * ad container and the full list, inflates the header layout into this frame and wires the clicks.
 * Only after that can the setGravityHeaderImage methods find their views. The view also handles
 * InsertAdEvent on the main thread: it rolls a random number against a configured probability and
 * shows an insert ad in the bound container.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdController
import unnamed.AdSlotState
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.InsertAdEvent
import unnamed.StringDecoder

class GravityHeadView: FrameLayout {
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)

    /**
     * These are the beans for the three slots, kept so each click handler can pass its own to
     * trackBean; each stays null until its setter runs.
     */
    private var bean1:GravityBean? = null
    private var bean2:GravityBean? = null
    private var bean3:GravityBean? = null

    private var container:ViewGroup? = null

    /**
     * Only bind sets this, so reading it in onMessageEvent before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var  fragment: Fragment
    private var beanList:List<GravityBean>? = null
    /**
     * A vip value of exactly 1 gives the VIP tag drawable, and any other value gives the 3D
     * background; only a placeholder is set, with no load source.
     */
    private fun setVipTag(view:ImageView, vip:Int){
        ImageLoader.with(context)
                .placeholder(if (vip == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d)
                .into(view)
    }

    private fun loadPreview(bean: GravityBean, view:ImageView){
        ImageLoader.with(context)
                .load(bean.previewImage)
                .into(view)
        // The view is enabled as soon as the load is requested, not when the image arrives.
        view.isEnabled = true
    }

    /**
     * This needs bind to have run first, because findViewById searches the inflated header and
     * finds nothing before then.
     */
    fun setGravityHeaderImage1(bean: GravityBean) {
        this@GravityHeadView.bean1 = bean
        findViewById<ImageView>(R.id.imgTag1).also {
            setVipTag(it,bean.vipFeatures)
        }

        findViewById<ImageView>(R.id.gravityHeaderImage1).also {
            loadPreview(bean,it)
        }
    }

    fun setGravityHeaderImage2(bean: GravityBean) {
        this@GravityHeadView.bean2 = bean
        findViewById<ImageView>(R.id.imgTag2).also {
            setVipTag(it,bean.vipFeatures)
        }

        findViewById<ImageView>(R.id.gravityHeaderImage2).also {
            loadPreview(bean,it)
        }
    }

    fun setGravityHeaderImage3(bean: GravityBean) {
        this@GravityHeadView.bean3 = bean
        findViewById<ImageView>(R.id.imgTag3).also {
            setVipTag(it,bean.vipFeatures)
        }

        findViewById<ImageView>(R.id.gravityHeaderImage3).also {
            loadPreview(bean,it)
        }

    }

    /**
     * bind calls this once after inflation; each listener tracks its bean, then opens the preview
     * with a one-based slot number.
     */
    private fun initClicks() {
        findViewById<ImageView>(R.id.gravityHeaderImage1).let {
            it.setOnClickListener {
                trackBean(bean1)
                openPreview(1)
            }
        }

        findViewById<ImageView>(R.id.gravityHeaderImage2).let {
            it.setOnClickListener {
                trackBean(bean2)
                openPreview(2)
            }
        }

        findViewById<ImageView>(R.id.gravityHeaderImage3).let {
            it.setOnClickListener {
                trackBean(bean3)
                openPreview(3)
            }
        }

    }

    /**
     * The one-based slot becomes a zero-based list position, so slot 3 opens item 2 of the whole
     * list.
     */
    private fun openPreview(index:Int){
        GravityPreviewActivity.start(context, GravityBeanList().also {
            it.position = index - 1
            it.listData = beanList as ArrayList<GravityBean>
        })
    }

    private fun trackBean(bean: GravityBean?){
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            ))
    }

    // Shows an interstitial ad with the configured probability (30% by default).
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: InsertAdEvent) {
        // Math.random lies in [0,1), so anInt runs 0 to 99; with probability 30, rolls 0 to 29
        // show the ad, 0 never shows it and 100 always does.
        val adConfig = AdManager.adConfig
        val probability = adConfig?.closedInsetScreensProbability ?: 30
        val anInt = (Math.random() * 100).toInt()
        Tag.logTag(StringDecoder.decode("") + anInt + StringDecoder.decode("") + probability)

        if (anInt < probability) {
            // This uses the container and fragment stored by bind, so bind must have run before
            // the event arrives.
            AdController.Builder(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                AdType.INSERT
            )
                .forceShow()
                .setContainer(
                    AdSlotState().also { it.setAdContainer(container) }
                ).build().show(fragment.requireActivity())
        }

    }

    /**
     * Stores the host fragment, ad container and list, then inflates with a null parent and adds
     * the header filling this frame; each call adds another copy.
     */
    fun bind(rootContainer: ViewGroup, mFragment: Fragment, list: List<GravityBean>) {
        fragment = mFragment
        container = rootContainer
        beanList = list
        addView(LayoutInflater.from(context.applicationContext).inflate(
            R.layout.gravity_wallpaper_header,
            null
        ), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        // The listeners are attached only after addView, because the image views exist only in the
        // inflated layout.
        initClicks()
    }

}
