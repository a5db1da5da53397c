/*
 * Full-screen popup that plays the video at type.url in a looping player. The player is built
 * lazily when 想玩玩转转想畅转 attaches it to the StyledPlayerView with controls and fit-to-view scaling.
 * The close image calls 想想想想畅想, and 转想转玩玩畅 pauses and releases the player.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.widget.ImageView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import unnamed.GlobalRegistry
import unnamed.MediaItemHelper

/**
 * 课程视频播放弹窗
 *
 */
class CourseVideoDialog(var mContext: Context, var type: CourseType) :
    BaseFullScreenPopupView(mContext) {

    private val videoPlayer by lazy {
        GlobalRegistry.Builder(mContext).build().apply {
            // REPEAT_MODE_ONE loops the single item, and play-when-ready starts playback once
            // prepare has buffered it.
            repeatMode = Player.REPEAT_MODE_ONE
            setPlayWhenReady(true)
            val mediaItem = MediaItemHelper.fromUri(type.url)
            setMediaItem(mediaItem)
            setPlaybackSpeed(1f) // 设置倍速
            prepare()
        }
    }

    public override fun 想玩玩转转想畅转() {
        super.想玩玩转转想畅转()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { 想想想想畅想() }
        val playerView = findViewById<StyledPlayerView>(R.id.playerView)
        playerView.useController = true
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        playerView.player = videoPlayer
    }

    public override fun 转想转玩玩畅() {
        super.转想转玩玩畅()
        // Pause comes before release; the lazy property keeps returning this same instance
        // afterwards.
        videoPlayer.pause()
        videoPlayer.release()
    }

    public override fun getImplLayoutId() = R.layout.dialog_course_video
}
