/*
 * Shows a full-size preview of a wallpaper passed in through the start intent. Tapping the set
 * control saves it as the decoration and requests permission before applying it. start packs the
 * bean, a from-set flag and an optional page tag into extras. initBeforeView reads the bean back
 * before initView uses it to load the preview, and the page closes when the bean is missing.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.content.Intent
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_decorate_detail.*
import unnamed.DecorateManager
import unnamed.ResultCallback

/** Preview of a decoration wallpaper; "set" saves it and asks for the overlay permission. */
class DecorateDetailActivity : BaseActivity() {

    companion object {
        private const val KEY_BEAN = "decorate_bean"
        private const val KEY_FROM_SET = "decorate_from_set"
        private const val KEY_PAGE_TAG = "decorate_page_tag"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, bean: WallPaperBean, fromSet: Boolean = false, pageTag: PageTag? = null) {
            val intent = Intent(context, DecorateDetailActivity::class.java)
                .putExtra(KEY_BEAN, bean)
                .putExtra(KEY_FROM_SET, fromSet)
            // The tag is stored by its name string, not as the object itself.
            if (pageTag != null) intent.putExtra(KEY_PAGE_TAG, pageTag.name)
            // A context that is not an Activity, such as an application context, can start an
            // activity only with FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    var bean: WallPaperBean? = null

    override fun getLayoutId(): Int = R.layout.activity_decorate_detail

    override fun initBeforeView() {
        super.initBeforeView()
        // as? gives null instead of throwing when the extra is missing or of another type.
        // initView then closes the page.
        bean = intent.getSerializableExtra(KEY_BEAN) as? WallPaperBean
    }

    override fun initView() {
        super.initView()
        // return finish() leaves initView early, so no image load is attempted without a bean.
        val b = bean ?: return finish()
        Glide.with(this).load(b.wallpaperImg).into(imgPreView)
    }

    override fun setBackListener() {
        super.setBackListener()
        imgBack.setOnClickListener { finish() }
        tvSet.setOnClickListener {
            val b = bean ?: return@setOnClickListener
            // The bean is saved before the permission request, so it stays stored even if
            // permission is refused. Only a result of 1 applies it and closes the page; any other
            // value leaves the preview open.
            DecorateManager.saveWallpaper(this, b)
            DecorateManager.requestPermission(this, ResultCallback<Int?> { granted ->
                if (granted == 1) {
                    DecorateManager.applyWallpaper()
                    finish()
                }
            })
        }
    }
}
