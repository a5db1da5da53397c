/*
 * Uses a text view as a switch whose background image changes between an "open" and a "close"
 * drawable. The initial images and state come from XML attributes. The drawn state changes only
 * through `setCheck`.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dalritro.pipi.wallpaper.R

class SelectTextView @JvmOverloads constructor(context: Context,attrs : AttributeSet ?= null):AppCompatTextView(context,attrs) {
    var openRes = R.mipmap.ic_common_switch_open
    var closeRes = R.mipmap.ic_common_switch_close
    /**
     * Renames the property getter on the JVM so it does not clash with the explicit `isChecked()`
     * function below, since both would otherwise compile to the same signature.
     */
    @get:JvmName("isCheckedValue")
    var isChecked = false
        private set

    init {
        // attribute indices within R.styleable.SelectTextView
        context.obtainStyledAttributes(attrs, R.styleable.SelectTextView).run {
            // The numbers are positions within the `SelectTextView` styleable array, and each
            // falls back to the default drawable or to false.
            openRes = getResourceId(2, R.mipmap.ic_common_switch_open)
            closeRes = getResourceId(1, R.mipmap.ic_common_switch_close)
            // Reading the flag here sets no background; nothing is drawn until `setCheck` is
            // called.
            isChecked = getBoolean(0, false)
            recycle()
        }
    }
    /**
     * Stores the state and shows `openRes` when checked or `closeRes` when not.
     */
    fun setCheck(checked : Boolean) {
        isChecked = checked
        if (isChecked){
            setBackgroundResource(openRes)
        }else{
            setBackgroundResource(closeRes)
        }

    }

    fun isChecked() = isChecked


    private  var viewCache:MutableMap<Int,View> = LinkedHashMap()
    fun clearViewCache() {
        viewCache.clear()
    }
    fun findCachedView(id:Int): View? {
        // Child views are cached by id after the first successful `findViewById`, and misses are
        // not stored.
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
