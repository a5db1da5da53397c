package com.dalritro.pipi.wallpaper.detail.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.BasePresenter
import unnamed.PageTags
import unnamed.PreviewArgs

/**
 * The detail pager's presenter: [start] opens the detail screen with the wallpapers to page through;
 * the screen builds a presenter from its intent and reads them back.
 */
class DetailPresenter(intent: Intent?) : BasePresenter {

    /** What the user came to do: look and set, or set a charge animation or the text lock. */
    enum class TargetScene { COMMON, SET_CHARGE_ANIM, SET_TEXT_LOCK }

    private var previewArgs: PreviewArgs? = if (intent != null) takePending() else null
    private val wallpaperType: Int = intent?.getIntExtra(EXTRA_TYPE, 0) ?: 0
    private val targetScene: TargetScene =
        (intent?.getSerializableExtra(EXTRA_TARGET_SCENE) as? TargetScene) ?: TargetScene.COMMON
    private val category: CategoryBean? = intent?.getSerializableExtra(EXTRA_CATEGORY) as? CategoryBean

    fun getPreviewArgs(): PreviewArgs? = previewArgs

    fun getWallpaperType(): Int = wallpaperType

    fun getTargetScene(): TargetScene = targetScene

    fun getCategory(): CategoryBean? = category

    /** Takes the wallpapers of a newer start, if one came after this page was opened. */
    fun resetPreview() {
        takePending()?.let { previewArgs = it }
    }

    companion object {
        const val DETAIL_ACTIVITY = "com.dalritro.pipi.wallpaper.detail.activity.DetailActivity"
        const val EXTRA_TYPE = "detail_wallpaper_type"
        const val EXTRA_TARGET_SCENE = "detail_target_scene"
        const val EXTRA_CATEGORY = "detail_category"
        const val EXTRA_TAB_TYPE = "detail_tab_type"
        const val EXTRA_WALLPAPER_TYPES = "detail_wallpaper_types"
        const val EXTRA_FROM_TAG_CATEGORY_ID = "detail_from_tag_category_id"
        const val EXTRA_CHANNEL_ID = "detail_channel_id"
        const val EXTRA_DIRECT_SETTING = "detail_direct_setting"

        /** The list handed to the next detail page (too large for an intent). */
        private var pending: PreviewArgs? = null

        /** The category of the detail page opened last. */
        @get:JvmName("lastCategory")
        var currentCategory: CategoryBean? = null
            private set

        fun getCurrentCategory(): CategoryBean? = currentCategory

        fun getCategoryBean(): CategoryBean? = currentCategory

        fun getCategory(): CategoryBean? = currentCategory

        private fun takePending(): PreviewArgs? {
            val args = pending
            pending = null
            return args
        }

        /** Opens the detail screen at [args]; [type] (or [sourceType]) is the wallpaper type, 0 video, 1 picture. */
        fun start(
            context: Context,
            args: PreviewArgs,
            type: Int = 0,
            pageTag: PageTag = PageTag.UNKNOWN,
            category: CategoryBean? = null,
            tabType: Int = 0,
            wallpaperTypes: IntArray? = null,
            targetScene: TargetScene = TargetScene.COMMON,
            sourceType: Int = -1,
            fromTagCategoryId: Int = 0,
            channelId: Int = 0,
            startPageTag: PageTag? = null
        ) {
            context.startActivity(buildIntent(context, args, type, pageTag, category, tabType, wallpaperTypes, targetScene, sourceType, fromTagCategoryId, channelId, startPageTag))
        }

        /** Opens the detail screen straight at setting [args]'s wallpaper. */
        fun showDirectSetting(
            context: Context,
            args: PreviewArgs,
            type: Int = 0,
            pageTag: PageTag = PageTag.UNKNOWN,
            category: CategoryBean? = null,
            tabType: Int = 0,
            wallpaperTypes: IntArray? = null,
            targetScene: TargetScene = TargetScene.COMMON,
            sourceType: Int = -1,
            fromTagCategoryId: Int = 0,
            channelId: Int = 0,
            startPageTag: PageTag? = null
        ) {
            context.startActivity(buildIntent(context, args, type, pageTag, category, tabType, wallpaperTypes, targetScene, sourceType, fromTagCategoryId, channelId, startPageTag).putExtra(EXTRA_DIRECT_SETTING, true))
        }

        private fun buildIntent(
            context: Context,
            args: PreviewArgs,
            type: Int = 0,
            pageTag: PageTag = PageTag.UNKNOWN,
            category: CategoryBean? = null,
            tabType: Int = 0,
            wallpaperTypes: IntArray? = null,
            targetScene: TargetScene = TargetScene.COMMON,
            sourceType: Int = -1,
            fromTagCategoryId: Int = 0,
            channelId: Int = 0,
            startPageTag: PageTag? = null
        ): Intent {
            pending = args
            currentCategory = category
            val intent = Intent().setClassName(context.packageName, DETAIL_ACTIVITY)
                .putExtra(EXTRA_TYPE, if (sourceType >= 0) sourceType else type)
                .putExtra(EXTRA_TARGET_SCENE, targetScene)
                .putExtra(EXTRA_TAB_TYPE, tabType)
                .putExtra(EXTRA_FROM_TAG_CATEGORY_ID, fromTagCategoryId)
                .putExtra(EXTRA_CHANNEL_ID, channelId)
            if (category != null) intent.putExtra(EXTRA_CATEGORY, category)
            if (wallpaperTypes != null) intent.putExtra(EXTRA_WALLPAPER_TYPES, wallpaperTypes)
            PageTags.putPageTag(intent, startPageTag ?: pageTag)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }
}
