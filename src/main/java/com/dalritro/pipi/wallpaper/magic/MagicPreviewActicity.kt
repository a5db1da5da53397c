package com.dalritro.pipi.wallpaper.magic

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.ImageLoader
import unnamed.PageTags
import unnamed.StringDecoder
import unnamed.WallpaperSetupHelper

/** Preview of one magic (touch-effect) wallpaper: its picture and name, and the button that sets it. */
class MagicPreviewActicity : BaseActivity() {

    companion object {
        private const val EXTRA_PAGE_TAG = "page_tag"

        /** The category the shown wallpaper was opened from (read by the set-success report). */
        @JvmStatic
        var currentCategory: CategoryBean? = null

        @JvmStatic
        fun launch(context: Context, bean: MagicBean, category: CategoryBean? = null, pageTag: PageTag = PageTag.UNKNOWN) {
            currentCategory = category
            val intent = Intent(context, MagicPreviewActicity::class.java)
                // the bean goes under the key the list screens use for this activity
                .putExtra(StringDecoder.decode(""), bean)
                .putExtra(EXTRA_PAGE_TAG, pageTag.id)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var bean: MagicBean? = null

    override fun getLayoutId(): Int = R.layout.activity_magic_preview

    override fun initView() {
        bean = intent.getSerializableExtra(StringDecoder.decode("")) as? MagicBean
        val tagId = intent.getIntExtra(EXTRA_PAGE_TAG, PageTag.UNKNOWN.id)
        // the page tag has its own key: the bean takes the one PageTags would use
        pageTag = PageTags.getPageTagById(tagId)
        val magic = bean
        if (magic == null) {
            finish()
            return
        }
        findViewById<TextView>(R.id.tvMagicPreviewName).text = magic.wallpaperName ?: ""
        ImageLoader.with(this).load(magic.previewImage).into(findViewById<ImageView>(R.id.ivMagicPreview))
        findViewById<TextView>(R.id.tvMagicPreviewSet).setOnClickListener {
            WallpaperSetupHelper.setMagicWallpaper(this, magic, findViewById<FrameLayout>(R.id.flMagicPreviewAd))
        }
        findViewById<ImageView>(R.id.ivMagicPreviewBack).setOnClickListener { finish() }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 300: back from the system's live wallpaper picker
        if (requestCode == 300) {
            bean?.let { WallpaperSetupHelper.showSetSuccessDialog(this, it) }
        }
    }
}
