/*
 * A list adapter for static wallpaper detail pages, where each item shows one wallpaper image.
 * convert binds an item in three steps: fill the preview and collect info, attach click listeners,
 * then record the holder and bean in dataSource.holders by layout position. The float layer's
 * visibility is mirrored in itemView.tag as a Boolean, which showFloatLayer and hideFloatLayer
 * keep in step with clFloat. A root tap reads that tag to toggle the layer. The action buttons are
 * debounced, and their work is handed to base-class handlers.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageLoader
import unnamed.CustomTarget
import unnamed.ImageTransition
import unnamed.WallPaperItem
import unnamed.WallPaperVideoManager

/**
 * 静态壁纸
 */
class FingerTipDetail4StaticAdapter(
    activity: AppCompatActivity,
    wallpaperType: String?,
    var dataSource: WallPaperVideoManager
) : BaseDetailAdapter(
    activity,
    1,
    wallpaperType,
    R.layout.fingertip_layout_wallpaper_detail_4_static
) {

    override fun onWallpaperTypeChanged(wallpaperType: Int) {
        // 不处理
    }

    /**
     * The entry at holder.layoutPosition is overwritten on every bind, so a holder recycled to a
     * new position is also recorded under the new position.
     */
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        // 1. 绑定预览图
        bindPreview(holder, bean)

        // 2. 初始化点击事件
        initClickListeners(holder, bean)

        // 3. 保存 Holder
        dataSource.holders[holder.layoutPosition] = WallPaperItem(holder, bean)
    }

    /**
     * The float layer is shown on every bind, so a recycled item whose layer was hidden starts
     * visible again with its tag set to true.
     */
    private fun bindPreview(holder: BaseViewHolder, bean: WallPaperBean) {
        showFloatLayer(holder, bean)
        bindCollectInfo(holder, bean)
        // The player view is only configured here to fill its frame without controls, and no media
        // is given to it.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).apply {
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            useController = false
        }
        // ivDetail is made visible before the bitmap loads, so it shows its previous content until
        // onResourceReady runs.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).apply { visibility = View.VISIBLE }
        // 加载静态图
        ImageLoader.with(activity)
            .asBitmap()
            .load(bean.wallpaperImg)
            .into(object : CustomTarget<android.graphics.Bitmap>() {
                // The bitmap is set first and then the same ImageView is handed to
                // onPreviewLoaded, so that call sees the loaded image.
                override fun onResourceReady(resource: android.graphics.Bitmap, transition: ImageTransition<in android.graphics.Bitmap>?) {
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(resource)
                    onPreviewLoaded(
                        holder.itemView.findViewById(R.id.ivDetail),
                        bean
                    )
                }

                // Nothing is reset on clear, so the ImageView keeps whatever bitmap it last held.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    private fun bindCollectInfo(holder: BaseViewHolder, bean: WallPaperBean) {
        setCollectIcon(
            holder.itemView.findViewById(R.id.ivCollect),
            bean.collectStatus
        )
        setCountLabel(
            holder.itemView.findViewById(R.id.tvCollect),
            bean.collectNum
        )
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = bean.wallpaperName
    }

    private fun initClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            // isValid returns false if this view had an accepted click less than 1000 ms ago. For
            // taps at 0 ms and 600 ms, only the first runs, and a tap at 1200 ms passes again.
            if(!DebouncingUtils.isValid(it,1000)){  //判断是否在重复点击
                return@setOnClickListener
            }
            onWallpaperActionDefault(holder, bean)
        }

        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            if(!DebouncingUtils.isValid(it,1000)){  //判断是否在重复点击
                return@setOnClickListener
            }
            onDownloadWallpaperClick(holder, bean)
        }

        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // A tag that is missing or not a Boolean counts as hidden, so the first tap on such an
            // item shows the layer.
            val isFloatLayoutVisible = holder.itemView.tag as? Boolean ?: false
            if (isFloatLayoutVisible) {
                hideFloatLayer(holder, bean)
            } else {
                showFloatLayer(holder, bean)
            }
        }

        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            if(!DebouncingUtils.isValid(it,1000)){  //判断是否在重复点击
                return@setOnClickListener
            }
            onCollectClick(bean)
        }
    }

    /**
     * The view is hidden first and then the tag is cleared, so the next root tap shows the layer
     * again.
     */
    private fun hideFloatLayer(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }

    /**
     * The tag is set before the view becomes visible, so both stay in step for the root tap
     * listener.
     */
    private fun showFloatLayer(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }
}
