/*
 * Plays the chosen video on a loop as a wallpaper preview and copies the file into app-specific
 * external storage. The copy is named from the wallpaper id and the extension of its MIME type.
 * The player is created lazily on first use of exoPlayer and follows the activity lifecycle: it
 * plays in onStart, pauses in onStop, and is stopped and released in onDestroy. refreshData and
 * copyVideoToCache both call buildFileName, so the file that is handed on matches the copied file.
 */
package com.dalritro.pipi.wallpaper.make.video

import android.content.Intent
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import java.io.File
import java.io.IOException
import unnamed.DialogHelper
import unnamed.GlobalRegistry
import unnamed.LocalStore
import unnamed.MediaItemHelper
import unnamed.StringDecoder

open class MakeVideoActivity : MakeBaseActivity() {
    /**
     * Built on the first read of exoPlayer, so initAfterView and the lifecycle methods all work on
     * the same instance.
     */
    private val playerLazy = lazy {
        GlobalRegistry.Builder(this).build()
    }

    val exoPlayer: GlobalRegistry
        get() = playerLazy.value

    /**
     * When true, each STATE_READY sets up the player view and attaches the player. A subclass can
     * override this to false to leave the view alone while playback still starts.
     */
    open var ready = true

    override val type: Int
        get() = 0

    override val eventName: String
        get() = StringDecoder.decode("")

    override val saveDir: String
        get() = StringDecoder.decode("")

    override val pathPrefix: String
        get() = StringDecoder.decode("")

    override val pageUrl: String
        get() = StringDecoder.decode("")

    override val sourceName: String
        get() = StringDecoder.decode("")

    override fun getLayoutId(): Int {
        return R.layout.activity_make_video
    }

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    override val sizeLimit: Long
        get() = 50 * 1024 * 1024L

    open fun getPlayerView(): StyledPlayerView {
        return findViewById(R.id.makeVideoPlayer)
    }

    fun buildFileName(): String {
        // getExtensionFromMimeType returns null for an unknown type, and StringBuffer then appends
        // the text "null".
        val suffix = MimeTypeMap.getSingleton()
            .getExtensionFromMimeType(wallpaperParameters?.mimeType)
        val stringBuffer = StringBuffer(wallpaperParameters?.id)
            .append(StringDecoder.decode(""))
            .append(StringDecoder.decode(""))
            .append(StringDecoder.decode(""))
            .append(suffix)
        return stringBuffer.toString()
    }

    @Throws(IOException::class)
    override fun copyVideoToCache() {
        // The target is the app's external files directory for the decoded name, then a separator,
        // then buildFileName().
        val targetPath = StringBuilder()
            .append(getExternalFilesDir(StringDecoder.decode(""))?.absolutePath)
            .append(File.separator)
            .append(buildFileName()).toString()

        val copyFile = LocalStore.copyFile(wallpaperParameters?.path, targetPath)
        // The copy must finish before super continues the flow. A failed copy goes to onCopyFailed
        // and the base step is skipped.
        if (copyFile) {
            Tag.logAndToast(StringDecoder.decode("") + targetPath)
            super.copyVideoToCache()
        } else {
            onCopyFailed()
        }
    }

    override fun initAfterView() {
        // REPEAT_MODE_ONE loops the single media item without end.
        exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Toast.makeText(
                    applicationContext,
                    StringDecoder.decode(""),
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // Only STATE_READY is handled. play() is called every time the player becomes
                // ready again, for example after buffering.
                when (playbackState) {
                    Player.STATE_READY -> {
                        if (ready) {
                            getPlayerView().useController = false
                            getPlayerView().resizeMode =
                                AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                            getPlayerView().player = exoPlayer
                        }
                        exoPlayer.play()
                    }
                }
            }
        })
        // The listener is added before prepare so the first STATE_READY is seen. The path is
        // asserted non-null.
        exoPlayer.setMediaItem(MediaItemHelper.fromUri(wallpaperParameters?.path!!))
        exoPlayer.setVideoScalingMode(2)
        exoPlayer.prepare()
    }

    override fun refreshData() {
        // The dialog is shown only when shouldShowSetUp allows it. startForResult runs in either
        // case.
        if (WallPaperModuleHelper.shouldShowSetUp(this)) {
            DialogHelper.Builder(this).setCancelable(false)
                .asCustom(
                    MakeWallpaperSetUpDialog(
                        this,
                        SetUpDialogType.success,
                        null,
                        pageUrl
                    )
                ).show()
        }
        // Request code 500 must match the check in onActivityResult.
        WallPaperModuleHelper.startForResult(this, buildFileName(), 500)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the started screen returns with code 500, the set-up dialog is shown again if
        // shouldShowSetUp still allows it.
        if (requestCode == 500 && WallPaperModuleHelper.shouldShowSetUp(this)) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""))
            DialogHelper.Builder(this).setCancelable(false)
                .asCustom(
                    MakeWallpaperSetUpDialog(
                        this,
                        SetUpDialogType.success,
                        null,
                        pageUrl
                    )
                ).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // stop comes before release, and the player is not used after this.
        exoPlayer.stop()
        exoPlayer.release()
    }

    override fun onStart() {
        super.onStart()
        // This resumes playback whenever the activity becomes visible again after onStop paused
        // it.
        exoPlayer.play()
    }

    override fun onStop() {
        super.onStop()
        exoPlayer.pause()
    }

}
