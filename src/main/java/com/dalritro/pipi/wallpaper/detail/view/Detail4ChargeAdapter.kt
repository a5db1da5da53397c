/*
 * Binds each page of a charge-animation wallpaper detail list: every bound page gets a zoomed
 * player view with no controls, a still cover image, author, collect, like, tag and name details,
 * and click handlers for the page's actions. The overlay's shown or hidden state is kept as a
 * Boolean in the item view's tag and flipped by taps on the root. Each bound holder is stored with
 * its bean in the shared dataSource.holders map by layout position, which onWallpaperTypeChanged
 * reads to rebind details later. Scroll callbacks pause image loading while the list moves and
 * resume it when it stops.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.layout_wallpaper_detail_4_charge.view.*
import unnamed.DetailItemCallback
import unnamed.ImageLoader
import unnamed.WallPaperItem
import unnamed.StringDecoder
import unnamed.WallPaperVideoManager

/**
 * Implementing DetailItemCallback lets scroll-state and wallpaper-type events reach this adapter,
 * and dataSource is shared state that convert fills and onWallpaperTypeChanged reads.
 */
class Detail4ChargeAdapter(
    activity: AppCompatActivity,
    var dataSource: WallPaperVideoManager
) : BaseDetailAdapter(
    activity,
    0,
    StringDecoder.decode(""),
    R.layout.layout_wallpaper_detail_4_charge
), DetailItemCallback {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {

        Tag.log(StringDecoder.decode("") + holder.hashCode())

        bindPlayerItem(holder, item)

        onViewHolderClick(holder, item)

        // Keyed by layoutPosition, so rebinding a recycled holder at the same position replaces
        // the older entry instead of adding a duplicate.
        dataSource.holders.put(
            holder.layoutPosition,
            WallPaperItem(
                holder = holder,
                bean = item
            )
        )
    }

    /**
     * 视频、覆盖层
     *
     * @param holder ViewHolder
     * @param item WallPaperBean
     */
    private fun bindPlayerItem(holder: BaseViewHolder, item: WallPaperBean) {

        // Every bind resets the overlay to visible and the tag to true, so a recycled holder never
        // carries over a hidden overlay from its previous item.
        showFloat(holder, item)

        bindDetails(holder, item)

        // Zoom mode fills the frame and crops instead of letterboxing, and with the controller off
        // no playback controls appear on taps.
        holder.itemView.surfaceView.resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM

        holder.itemView.surfaceView.useController = false

        // The cover is made visible on each bind and then loaded from wallpaperImg, so the page
        // shows an image for the current item.
        holder.itemView.ivDetail.visibility = View.VISIBLE

        ImageLoader.with(context).load(item.wallpaperImg)
            .into(holder.itemView.ivDetail)
    }

    private fun bindDetails(holder: BaseViewHolder, item: WallPaperBean) {

        //作者头像
        loadImage(context, holder.itemView.imgAuthor, item.author?.headUrl)

        //收藏图标
        holder.itemView.ivCollect.setCollectIcon(item.collectStatus)

        //收藏文字
        holder.itemView.tvCollect.setCountLabel(item.collectNum)

        //点赞图标
        holder.itemView.ivLike.setLikeIcon(item.likeStatus)

        //点赞文字
        holder.itemView.tv_like_count.setCountText(item.likeNum)

        //作者
        holder.itemView.tv_author.text = StringDecoder.decode("") + item.designer

        holder.itemView.rcvDetailTag.showTagList(item.tags)

        holder.itemView.tvDesc.text = item.wallpaperName
    }


    private fun onViewHolderClick(holder: BaseViewHolder, item: WallPaperBean) {

        holder.itemView.imgAuthor.setOnClickListener {
            // Pages without an author ignore avatar taps, which also keeps the non-null assertion
            // below from throwing.
            if (item.author == null) return@setOnClickListener

            AuthorUserInfoActivity.start(
                activity,
                item.author!!
            )
        }

        holder.itemView.ivDownload.setOnClickListener {
            onDownloadWallpaperClick(holder, item)
        }

        holder.itemView.ivShare.setOnClickListener {
            onPreviewClick(holder, item)
        }

        holder.itemView.btSetChargeAnim.setOnClickListener {
            onSetWallpaperClick(holder, item)
        }

        holder.itemView.btSetWallPaper.setOnClickListener {
            onWallpaperActionDefault(holder, item)
        }

        holder.itemView.flRoot.setOnClickListener {
            // The tag set by showFloat and hideFloat is the only record of overlay state, so a tap
            // hides it when true and shows it otherwise, including when the tag was never set.
            if (holder.itemView.tag == true) {
                hideFloat(holder, item)
            } else {
                showFloat(holder, item)
            }
        }

        holder.itemView.ivCollect.setOnClickListener {
            // With a 1000 ms window, a second tap on the same icon within one second is dropped,
            // so one burst of taps sends one collect action.
            if (DebouncingUtils.isValid(holder.itemView.ivCollect, 1000L)) {
                onCollectClick(item)
            }
        }

        holder.itemView.ivLike.setOnClickListener {
            if (DebouncingUtils.isValid(holder.itemView.ivLike, 1000L)) {
                onLikeClick(item)
            }
        }
    }


    private fun showFloat(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.clFloat.visibility = View.VISIBLE
        updateVipTag(holder, item)
    }

    /**
     * Only vipFeatures equal to 1 shows the badge, and any other value, null included, hides it
     * with GONE.
     */
    private fun updateVipTag(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.imgVipTag4Wallpaper.visibility =
            if (item.vipFeatures == 1) View.VISIBLE else View.GONE
    }

    private fun hideFloat(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.clFloat.visibility = View.GONE
    }


    /**
     * Records that this adapter paused image requests, so the idle state only resumes loading
     * after a pause it made itself.
     */
    private var shouldResume: Boolean = false

    //滚动时暂停图片加载，停止滚动后恢复
    override fun onScrollStateChanged(rcv: RecyclerView, scrollState: Int) {
        // Dragging and settling both pause requests, so a fling that goes straight from dragging
        // to settling stays paused until idle.
        when (scrollState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                try {
                    shouldResume = true
                    ImageLoader.withActivity(activity).pauseRequests()
                } catch (e: Exception) {
                }
            }
            RecyclerView.SCROLL_STATE_IDLE -> {
                try {
                    if (shouldResume) {
                        ImageLoader.withActivity(activity).resumeRequests()
                    }
                    // Cleared after resuming so further idle events don't resume again without a
                    // new pause.
                    shouldResume = false
                } catch (e: Exception) {
                }
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                try {
                    shouldResume = true
                    ImageLoader.withActivity(activity).pauseRequests()
                } catch (e: Exception) {
                }
            }
        }
    }


    override fun onWallpaperTypeChanged(position: Int) {
        try {
            // A position with no stored item makes the cast throw, and the catch then leaves that
            // page's details unchanged.
            val item = dataSource.holders[position] as WallPaperItem
            bindDetails(item.holder, item.bean)
        } catch (e: Exception) {
        }
    }
}
