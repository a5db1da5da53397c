/*
 * A RelativeLayout that inflates the same unlock layout into itself, switches its TextLockerView
 * to UNLOCK mode and caches child views by id. Setup is posted, so it runs after the constructor
 * returns.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import unnamed.StringTable

class UnLockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    val viewCache = mutableMapOf<Int, View>()

    init {
        // Being clickable makes the view take taps itself rather than passing them to views
        // underneath.
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.layout_text_un_lock_view, this)
        this.post {
            setupView(this)
        }
    }

    private fun init() {

    }

    private fun setupView(view: UnLockView) {
        view.init()
        setupLocker()
        setupClickListener()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // If the id matches no view, this returns null without caching, so the lookup runs
            // again next time; found views stay cached until clearViewCache.
            findViewById(id) ?: return null
        }
    }

    private fun setupLocker() {
        val textLockView = findCachedView(R.id.textLockView) as TextLockerView
        textLockView.setLockViewMode(LockViewMode.UNLOCK)
    }

    private fun setupClickListener() {
        // A tap anywhere on the view only writes a log entry.
        setOnClickListener { v -> onForgetPwdClicked(v) }
    }

    companion object {
        private fun onForgetPwdClicked(v: View) {
            Tag.log(StringTable.decode(""))
        }
    }
}
