/*
 * Holds the views of a video detail item, each found once when the holder is created so later
 * binds skip repeated lookups. Every id must exist in the inflated layout, because a missing one
 * yields null for a non-null property and the constructor throws.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.belveto.mmbz.R

/**
 * 详情页VideoViewHolder
 *
 */
class DetailViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val playerView: StyledPlayerView = itemView.findViewById(R.id.surfaceView)
    val wallpaperButton: View = itemView.findViewById(R.id.tvSetWallpaper)
    val downloadView: View = itemView.findViewById(R.id.ivDownload)
    val likeView: View = itemView.findViewById(R.id.ivLike)
    val collectView: View = itemView.findViewById(R.id.ivCollect)

    val likeCountText: TextView = itemView.findViewById(R.id.tv_like_count)
    val collectText: TextView = itemView.findViewById(R.id.tvCollect)
    val authorText: TextView = itemView.findViewById(R.id.tv_author)
    val descText: TextView = itemView.findViewById(R.id.tvDesc)
    val detailImage: ImageView = itemView.findViewById(R.id.ivDetail)
    var ready = true

    /**
     * Stays null until some caller attaches a player to this holder.
     */
    var mediaPlayer: MediaPlayer? = null
}
