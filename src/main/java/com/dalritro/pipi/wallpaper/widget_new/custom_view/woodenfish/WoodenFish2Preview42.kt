/*
 * Preview view for the 4*2 wooden fish widget, built on WoodenFishPreview with its own layoutRes.
 * The overridden findCachedView memoises views found by id in viewCache, and clearViewCache drops
 * every entry.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R

/**
 *
 * 描述	      挂件预览：4*2的木鱼挂件
 */
class WoodenFish2Preview42 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : WoodenFishPreview(context, attrs, defStyle) {

    override val layoutRes: Int
        get() = R.layout.layout_widget_woodenfish2_preview_42_1

    /**
     * Entries stay until clearViewCache runs, so later lookups return the cached instance instead
     * of searching the view tree again.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    // Only views that were actually found are cached
    override fun findCachedView(resId: Int): View? {
        return viewCache[resId] ?: findViewById<View>(resId)?.also { viewCache[resId] = it }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
