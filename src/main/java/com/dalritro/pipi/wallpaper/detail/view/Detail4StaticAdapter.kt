/*
 * Binds each static-wallpaper detail page. convertItem passes every holder to convertStatic, which
 * wires the click listeners, shows the float panel, fills in the author, collect and tag info, and
 * loads the wallpaper bitmap into the cover before asking for the large image. Whether the float
 * panel is showing is kept in holder.itemView.tag, which taps on the root frame toggle. Each bound
 * holder is saved with its bean in itemCache.holders under its layout position, so
 * onWallpaperTypeChanged can find it by index and run bindInfo again.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.CustomTarget
import unnamed.ImageLoader
import unnamed.ImageTransition
import unnamed.IntegralEntrance
import unnamed.StringDecoder
import unnamed.WallPaperItem
import unnamed.WallPaperVideoManager
import unnamed.WallpaperAppState

/**
 * itemCache is the map that convertStatic writes holders into and onWallpaperTypeChanged reads
 * them back from.
 */
class Detail4StaticAdapter(
    activity: AppCompatActivity,
    shareTitle: String?,
    var itemCache: WallPaperVideoManager
) : BaseDetailAdapter(
    activity,
    1,
    shareTitle,
    R.layout.layout_wallpaper_detail_4_static
) {

    /**
     * View绑定
     */
    private fun convertStatic(
        holder: BaseViewHolder,
        wallpaper: WallPaperBean //数据来源
    ) {
        val detailCover: ImageView = holder.getView(R.id.ivDetail)
        val authorHeadView: CircleImageView = holder.getView(R.id.imgAuthor)
        val collectView: ImageView = holder.getView(R.id.ivCollect)
        val surfaceView: StyledPlayerView = holder.getView(R.id.surfaceView)
        val setWallpaperView: BoomTextView = holder.getView(R.id.tvSetWallpaper)
        val downloadWallpaperView: ImageView = holder.getView(R.id.ivDownload)
        val shareWallpaperView: ImageView = holder.getView(R.id.ivShare)
        val flRoot: FrameLayout = holder.getView(R.id.flRoot)

        //详情面板
        flRoot.setOnClickListener {
            // tag is an untyped Any?, so only a Boolean true counts as showing; null or any other
            // value makes the tap show the panel. Because every bind calls showFloatPanel, the
            // first tap after binding hides it.
            if (holder.itemView.tag == true) {
                hideFloatPanel(holder, wallpaper)
            } else {
                showFloatPanel(holder, wallpaper)
            }
        }
        //点击头像到作者详情页
        authorHeadView.setOnClickListener {
            // A tap does nothing when the wallpaper has no author.
            if (wallpaper.author == null) return@setOnClickListener
            AuthorUserInfoActivity.start(activity, wallpaper.author!!)
        }

        //是否收藏这个壁纸
        collectView.setOnClickListener clickIcon@{
            // DebouncingUtils.isValid drops repeated taps on the same view that come within 1000
            // ms, so a double tap triggers only one collect toggle.
            if (!DebouncingUtils.isValid(collectView, 1000)) {
                return@clickIcon
            }
            onCollectClick(wallpaper)
        }

        //保存壁纸
        downloadWallpaperView.setOnClickListener {
            if (!DebouncingUtils.isValid(downloadWallpaperView, 1000)) {
                return@setOnClickListener
            }
            onDownloadWallpaperClick(holder, wallpaper)
        }

        //分享壁纸
        shareWallpaperView.setOnClickListener {
            onPreviewClick(holder, wallpaper)
        }
        //设置
        setWallpaperView.setOnClickListener view@{
            if (!DebouncingUtils.isValid(it, 1000)) {
                return@view
            }
            onSetWallpaperClick(holder, wallpaper)
        }

        //首次绑定
        showFloatPanel(holder, wallpaper)
        bindInfo(holder, wallpaper)

        surfaceView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        surfaceView.useController = false //不需要控制按钮
        // The cover is made visible before the load so it is shown at once, whatever visibility a
        // recycled holder had.
        detailCover.visibility = View.VISIBLE
        ImageLoader.with(context)
            .asBitmap()
            .load(wallpaper.wallpaperImg)
            .into(object : CustomTarget<Bitmap>() {
                // Left empty, so a cleared request leaves the last bitmap in the cover.
                override fun onLoadCleared(placeholder: Drawable?) {}
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: ImageTransition<in Bitmap>?
                ) {
                    detailCover.setImageBitmap(resource)
                    // The large image is requested only after the first bitmap has arrived and
                    // been set on the cover.
                    loadFirstBigImage(detailCover, wallpaper) //加载大图
                }
            })

        //积分入口动画
        var integralEntrance = holder.getView<ImageView>(R.id.moveIntegralEntrance)
        // The entrance animation is started again on every bind of this holder.
        IntegralEntrance.startAnimation(integralEntrance)

        //缓存holder，切换壁纸类型时重新绑定
        itemCache.holders.put(
            holder.layoutPosition,
            WallPaperItem(holder, wallpaper)
        )
    }

    /**
     * 作者、收藏、标签等信息
     */
    private fun bindInfo(holder: BaseViewHolder, wallpaper: WallPaperBean) {
        val rlProgress: RelativeLayout = holder.getView(R.id.rlProgress)
        val authorHeadView: CircleImageView = holder.getView(R.id.imgAuthor)
        val collectView: ImageView = holder.getView(R.id.ivCollect)
        val collectCountView: TextView = holder.getView(R.id.tvCollect)
        val designerView: TextView = holder.getView(R.id.tv_author)
        val tagIcon: RecyclerView = holder.getView(R.id.rcvDetailTag)
        val wallpaperNameView: TextView = holder.getView(R.id.tvDesc)

        // The progress layout is hidden on every info bind, including a rebind after the wallpaper
        // type changes.
        rlProgress.visibility = View.GONE
        val author = wallpaper.author
        loadAuthorHead(context, authorHeadView, author?.headUrl)
        //是否收藏图标
        collectView.setCollectIcon(wallpaper.collectStatus)
        //收藏数量
        collectCountView.setCountLabel(wallpaper.collectNum)
        designerView.text = StringDecoder.decode("") + wallpaper.designer
        tagIcon.showTagList(wallpaper.tags)
        wallpaperNameView.text = wallpaper.wallpaperName
    }

    override fun convertItem(holder: BaseViewHolder, wallpaper: WallPaperBean) {
        this.convertStatic(holder, wallpaper)
    }

    private fun showFloatPanel(holder: BaseViewHolder, wallpaper: WallPaperBean) {
        // The tag is set here and read by the flRoot click listener to decide whether the next tap
        // hides or shows.
        holder.itemView.tag = true
        holder.getView<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        // The VIP tag is bound again each time the panel opens, so a pending product set since the
        // last showing is picked up.
        bindVipTag(holder, wallpaper)
    }

    private fun hideFloatPanel(holder: BaseViewHolder, wallpaper: WallPaperBean) {
        holder.getView<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }

    /**
     * VIP标签
     */
    private fun bindVipTag(holder: BaseViewHolder, wallpaper: WallPaperBean) {
        val vipFeaturesVal = wallpaper.vipFeatures
        // Only a vipFeatures value of exactly 1 shows the tag; any other value hides it.
        if (vipFeaturesVal == 1) {
            //当前是vip壁纸
            holder.getView<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.VISIBLE
            //当前正处于iaa的模式,处理price的展示
            if (WallpaperAppState.isIaaMode()) {
                val productBean: VipProductBean?
                val pendingProduct = PayManager.getPendingProduct()
                // With no pending product the tag's text is not touched, so it keeps whatever text
                // it had before.
                if (pendingProduct != null) {
                    productBean = pendingProduct
                    val price = StringDecoder.decode("") + productBean.showAmount
                    holder.getView<TextView>(R.id.tvVipTag4Wallpaper).text = price
                }
            }
        } else {

            holder.getView<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.GONE
        }
    }

    override fun onWallpaperTypeChanged(index: Int) {
        //静态壁纸
        try {
            // If no holder was cached for this index, the !! throws; the catch below swallows it,
            // so indexes that were never bound are skipped without effect.
            val wallpaperItem = itemCache.holders.get(index)!!
            bindInfo(wallpaperItem.holder, wallpaperItem.bean)
        } catch (ignore: Exception) {
        }
    }
}
