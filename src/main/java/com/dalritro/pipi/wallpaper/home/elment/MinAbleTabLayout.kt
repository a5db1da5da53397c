/*
 * Extends TabLayout so that each constructor, after calling the matching super constructor, writes
 * the value 10 into a declared TabLayout field by reflection. The field name comes from
 * StringDecoder.decode. Any reflection failure, such as a missing field or a type mismatch, is
 * caught and printed, and the TabLayout stays as constructed. The class also carries the id-keyed
 * child view cache used elsewhere in this package.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import com.google.android.material.tabs.TabLayout
import unnamed.StringDecoder

class MinAbleTabLayout : TabLayout {
    constructor(context: Context) : super(context) {
        applyTabLayoutOverride()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyTabLayoutOverride()
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyTabLayoutOverride()
    }

    /**
     * getDeclaredField searches TabLayout itself, not this subclass, and setting isAccessible
     * lifts the access check before set is called.
     */
    private fun applyTabLayoutOverride() {
        try {
            val declaredField =
                TabLayout::class.java.getDeclaredField(StringDecoder.decode(""))
            declaredField.isAccessible = true
            // The 10 is boxed to an Integer. A field whose type cannot take it throws
            // IllegalArgumentException, which is caught below.
            declaredField.set(this, 10)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Returns the cached view or finds it by id, caching only non-null results until
     * clearViewCache is called.
     */
    fun findViewCached(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById<View>(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }

    fun clearViewCache() = viewCache.clear()

}
