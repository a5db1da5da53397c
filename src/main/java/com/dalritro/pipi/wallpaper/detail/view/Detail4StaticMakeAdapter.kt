/*
 * Binds each wallpaper entry into a static detail page. The picture is fetched as a bitmap into
 * ivDetail, then handed to loadFirstBigImage, and a set-wallpaper button sits on top of it. The
 * root view's tag holds a Boolean for whether that button is shown: showSetWallpaper and
 * hideSetWallpaper write it, and onRootClick reads it to toggle. Every bind first makes the button
 * visible, then wires both click listeners, and finally records the holder with its bean in
 * cache.holders under its layout position.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.CustomTarget
import unnamed.ImageLoader
import unnamed.ImageTransition
import unnamed.WallPaperItem
import unnamed.WallPaperVideoManager

class Detail4StaticMakeAdapter
    (
    activity: AppCompatActivity, fromTag: String?,
    var cache: WallPaperVideoManager
) : BaseDetailAdapter(
    activity, 1,
    fromTag, R.layout.layout_wallpaper_detail_4_static_make
) {
    companion object {
        /**
         * Ignores a null view and any tap that DebouncingUtils rejects as coming within 1000 ms of
         * the last accepted tap on that view, so a fast double tap starts the default wallpaper
         * action only once.
         */
        private fun onSetWallpaperClick(
            adapter: Detail4StaticMakeAdapter, holder: BaseViewHolder,
            bean: WallPaperBean, view: View?
        ) {
            if (view == null || !DebouncingUtils.isValid(view, 1000L)) {
                return
            }
            adapter.onWallpaperActionDefault(holder, bean)
        }

        private fun onRootClick(
            holder: BaseViewHolder,
            adapter: Detail4StaticMakeAdapter,
            bean: WallPaperBean,
            view: View?
        ) {
            // The tag is compared with true, so a null or non-Boolean tag counts as hidden and the
            // tap shows the button; since every bind sets the tag to true, the first tap after a
            // bind hides it.
            if (holder.itemView.tag == true) {
                adapter.hideSetWallpaper(holder, bean)
            } else {
                adapter.showSetWallpaper(holder, bean)
            }
        }
    }

    /**
     * 展示设为壁纸按钮
     */
    private fun showSetWallpaper(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        val tvSetWallpaper = holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
        tvSetWallpaper.visibility = View.VISIBLE
    }

    /**
     * 隐藏设为壁纸按钮
     */
    private fun hideSetWallpaper(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        val tvSetWallpaper = holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
        tvSetWallpaper.visibility = View.GONE
    }

    /**
     * 加载详情图片
     */
    private fun loadDetailImage(holder: BaseViewHolder, bean: WallPaperBean) {
        // Resets the button to shown on every bind, so a reused holder never keeps the hidden
        // state of its previous item.
        showSetWallpaper(holder, bean)
        val ivDetail = holder.itemView.findViewById<ImageView>(R.id.ivDetail)
        ivDetail.visibility = View.VISIBLE

        ImageLoader.with(context).asBitmap()
            .load(bean.wallpaperImg)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: ImageTransition<in Bitmap>?
                ) {
                    val ivDetail = holder.itemView.findViewById<ImageView>(R.id.ivDetail)
                    ivDetail.setImageBitmap(resource)
                    loadFirstBigImage(holder.itemView.findViewById(R.id.ivDetail), bean)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        loadDetailImage(holder, bean)

        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
            .setOnClickListener { view ->
                onSetWallpaperClick(this, holder, bean, view)
            }

        //点击切换设为壁纸按钮的显示
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener { view ->
            onRootClick(holder, this, bean, view)
        }

        // A put under the same layout position replaces the earlier entry, so the cache keeps only
        // the latest holder and bean for each position.
        cache.holders.put(holder.layoutPosition, WallPaperItem(holder, bean))
    }
}
