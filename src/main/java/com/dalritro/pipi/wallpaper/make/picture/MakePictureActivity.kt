/*
 * Shows a still-picture wallpaper on top of the shared MakeBaseActivity flow. It supplies the base
 * class's type, layout, size limit and names. initView fills the detail ImageView with the chosen
 * image drawn over a blurred square copy of itself. refreshData passes the same image path to
 * WallPaperModuleHelper.showDetail.
 */
package com.dalritro.pipi.wallpaper.make.picture

import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import java.io.IOException
import unnamed.LocalStore
import unnamed.StringDecoder

class MakePictureActivity : MakeBaseActivity() {
    /**
     * The type is 1 here and 0 in MakeVideoActivity.
     */
    override val type: Int
        get() = 1

    override val eventName: String
        get() = StringDecoder.decode("")

    override val saveDir: String
        get() = StringDecoder.decode("")

    override val pathPrefix: String
        get() = StringDecoder.decode("")

    override val pageUrl: String
        get() = StringDecoder.decode("")

    override fun getLayoutId(): Int {
        return R.layout.activity_make_picture
    }

    override val sizeLimit: Long
        get() = 10 * 1024 * 1024L

    override fun initView() {
        super.initView()
        val parameters = wallpaperParameters
        val bitmap = LocalStore.loadBitmap(parameters?.path)
        // If the bitmap at the path cannot be loaded, the ImageView keeps whatever the layout
        // gives it.
        if (bitmap != null) {
            // The longer side is used for both dimensions, so a 1080x1920 image asks cropSquare
            // for 1920x1920.
            val size = if (bitmap.width > bitmap.height) bitmap.width else bitmap.height
            // The blurred square is the first argument of overlay and the untouched bitmap the
            // second.
            findViewById<ImageView>(R.id.ivDetail).setImageBitmap(
                LocalStore.overlay(
                    LocalStore.blur(
                        this,
                        LocalStore.cropSquare(bitmap, size, size),
                        20
                    ),
                    bitmap
                )
            )
        }
    }

    override val sourceName: String
        get() = StringDecoder.decode("")

    @Throws(IOException::class)
    override fun refreshData() {
        val parameters = wallpaperParameters
        WallPaperModuleHelper.showDetail(this, parameters?.path)
    }

}
