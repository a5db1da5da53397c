package com.dalritro.pipi.wallpaper.make.picture

import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import java.io.IOException
import unnamed.LocalStore
import unnamed.StringDecoder

class MakePictureActivity : MakeBaseActivity() {
    override fun getType(): Int {
        return 1
    }

    override fun getEventName(): String {
        return StringDecoder.decode("")
    }

    override fun getSaveDir(): String {
        return StringDecoder.decode("")
    }

    override fun getPathPrefix(): String {
        return StringDecoder.decode("")
    }

    override fun getPageUrl(): String {
        return StringDecoder.decode("")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_make_picture
    }

    override fun getSizeLimit(): Long {
        return 10 * 1024 * 1024L
    }

    override fun initView() {
        super.initView()
        val parameters = wallpaperParameters
        val bitmap = LocalStore.loadBitmap(parameters?.path)
        if (bitmap != null) {
            val size = if (bitmap.width > bitmap.height) bitmap.width else bitmap.height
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

    override fun getSourceName(): String {
        return StringDecoder.decode("")
    }

    @Throws(IOException::class)
    override fun refreshData() {
        val parameters = wallpaperParameters
        WallPaperModuleHelper.showDetail(this, parameters?.path)
    }

}
