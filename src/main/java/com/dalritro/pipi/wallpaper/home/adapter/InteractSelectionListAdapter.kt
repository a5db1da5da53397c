/*
 * Binds a mixed list of wallpaper beans into grid cells and opens the matching preview screen when
 * a cell is chosen. For each cell, convert loads the preview image, applies the list show effect,
 * sets either the VIP tag or a type icon, and then fills or hides the ad slot according to the
 * bean's coverAdType. openPreview records a tracking event first. For gravity and landing beans it
 * then collects every bean of the same type from the adapter data and passes that list, with the
 * chosen bean's index, to the preview activity; a magic bean is sent on its own. Ads load only
 * when the activity property is set.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import unnamed.AdSlotState
import unnamed.AdController
import unnamed.AdEventAdapter
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.LoadMoreModuleProvider
import unnamed.StringDecoder

class InteractSelectionListAdapter(var activity: Activity? = null):
    BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_interact_selection_list_adapter, null),
    LoadMoreModuleProvider {

    /**
     * Returns -1 for any bean without a type badge, WallPaperBean included, and bindTypeIcon takes
     * -1 to mean the icon stays hidden.
     */
    private fun getTypeIconRes(baseBean: BaseBean):Int{
        return when(baseBean){
            is GravityBean -> R.mipmap.icon_wallpaper_type_3d
            is LandingBean -> R.mipmap.icon_wallpaper_type_landing
            is MagicBean -> R.mipmap.icon_wallpaper_type_magic
            else -> -1
        }
    }



    /**
     * Unknown bean types yield an empty string, and convert skips image loading for a null or
     * empty result.
     */
    private fun getPreviewUrl(baseBean: BaseBean):String?{
        return when(baseBean){
            is WallPaperBean -> baseBean.reSizeImg
            is GravityBean -> baseBean.previewImage
            is LandingBean -> baseBean.previewImage
            is MagicBean -> baseBean.previewImage
            else -> ""
        }
    }

    private fun bindAdContainer(bean: BaseBean, holder: BaseViewHolder){
        // A NULL ad type hides the slot and returns, so a recycled cell does not keep the ad slot
        // of an earlier bean.
        if(bean.coverAdType == ListDataHelper.ListAdType.NULL){
            holder.itemView.findViewById<FrameLayout>(R.id.flAd).visibility = View.GONE
            return
        }
        val activity = activity
        if(activity == null){
            return
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).visibility = View.VISIBLE
        // Clears any earlier ad views before a new request, so an old ad does not stay in a reused
        // cell.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        // Any ad type other than FIXED_AD or N21_AD leaves adTag null, so the slot is shown but
        // stays empty.
        val adTag = when(bean.coverAdType){
            ListDataHelper.ListAdType.FIXED_AD -> AdTag.AD_33037
            ListDataHelper.ListAdType.N21_AD -> AdTag.AD_33038
            else -> null
        }
        adTag?.let {
            // The tag stores the layout position at request time, and onAdLoaded compares it with
            // the holder's current position.
            AdController.Builder(adTag).setTag(holder.layoutPosition)
                .setContainer(AdSlotState().apply { setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flAd)) }
                ).setListener(object : AdEventAdapter(){
                    override fun onAdLoaded(h: AdController) {
                        // only show the ad if this holder still sits at the position it was requested for
                        if (holder.layoutPosition == h.tag) {
                            h.show(activity)
                        }
                    }
                }
                ).build().load(activity)
        }
    }

    private fun bindTypeIcon(holder: BaseViewHolder, bean: BaseBean){
        val imgWallpaperType = holder.itemView.findViewById<ImageView>(R.id.imgWallpaperType)
        val imgVipTag = holder.itemView.findViewById<ImageView>(R.id.imgVipTag)
        imgWallpaperType.visibility = View.GONE
        imgVipTag.visibility = View.GONE
        // Both badges are hidden first so recycled views reset. A VIP bean shows only the VIP tag
        // and never a type icon.
        if (bean.execVipFeatures == 1) {
            imgVipTag.visibility = View.VISIBLE
        }else{
            val typeIconRes = getTypeIconRes(bean)
            if (typeIconRes != -1) {
                imgWallpaperType.visibility = View.VISIBLE
                imgWallpaperType.setImageResource(typeIconRes)
            }
        }
    }

    /**
     * Compares with == and returns the first match. If the bean is absent it returns 0, so the
     * preview opens at the first item.
     */
    fun <T>indexOfBean(bean: T, listData: ArrayList<T>): Int{
        var index = 0
        for (indexTemp in 0 until listData.size) {
            if(listData[indexTemp] == bean){
                index = indexTemp
                break
            }
        }
        return index
    }


    fun openPreview(position: Int) {
        val baseBean = data[position]
        // Stays -1 when execId cannot be parsed as an Int, and is sent to tracking as the material
        // id.
        var execId = -1
        try {
            execId = baseBean.execId.toInt()
        }catch (e: Exception){
            // a non-numeric id keeps -1
        }
        EventTracker.track(
            trackPackage = StringDecoder.decode(""),
            EventTracker.copy(
                trackPackage = StringDecoder.decode(""),
                operation = StringDecoder.decode(""),
                clickArea = StringDecoder.decode(""),
                page = StringDecoder.decode(""),
                userId = StringDecoder.decode(""),
                materialOrPageId = execId
            )
        )
        if(baseBean is GravityBean){
            // For example, with data [Gravity A, Magic M, Gravity B], tapping B gives listData [A,
            // B] and position 1.
            val listData = ArrayList<GravityBean>()
            this.data.forEach {
                if(it is GravityBean){
                    listData.add(it)
                }
            }
            GravityPreviewActivity.start(context, GravityBeanList().apply {
                this.position = indexOfBean(baseBean, listData)
                this.listData = listData
            }, PageTag.INTERACT_SELECTION)
        }else if(baseBean is LandingBean){
            val listData = ArrayList<LandingBean>()
            this.data.forEach {
                if(it is LandingBean){
                    listData.add(it)
                }
            }
            LandingPreviewActivity.start(context, LandingBeanList().apply {
                this.position = indexOfBean(baseBean, listData)
                setListData(listData)
            }, source = PageTag.INTERACT_SELECTION)
        }else if(baseBean is MagicBean){
            // A magic bean is passed alone with no list. Beans of other types, such as
            // WallPaperBean, open nothing after the event is tracked.
            MagicPreviewActicity.launch(context, baseBean, pageTag = PageTag.INTERACT_SELECTION)
        }
    }

    override fun convert(holder: BaseViewHolder, item: BaseBean) {
        val previewUrl = getPreviewUrl(item)
        if (previewUrl != null && !TextUtils.isEmpty(previewUrl)) {
            ImageLoader.with(context)
                .load(previewUrl)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        }
        ListShowEffectHelper.showEffect(holder.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView), item)
        bindTypeIcon(holder, item)
        bindAdContainer(item, holder)
    }


    /**
     * Filters data by runtime type through the reified parameter, keeping the original order.
     */
    inline fun <reified T>getAllBeans():ArrayList<T>{
        val result = ArrayList<T>()
        data.forEach {
            if (it is T) {
                result.add(it)
            }
        }
        return result
    }



}
