/*
 * Forwards a non-empty media selection to onMediaSelected, together with the request code and
 * target class stored earlier through the update methods. A null or empty list goes to onCancel
 * instead.
 */
package com.dalritro.pipi.wallpaper.make.util

import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.luck.picture.lib.interfaces.OnResultCallbackListener as ResultCallback

abstract class OnResultCallbackListener<T> : BaseActivity(), ResultCallback<LocalMedia> {

    private var requestCode: Int = -1
    private var targetClass: Class<*>? = null

    fun updateRequestCode(code: Int) {
        requestCode = code
    }

    fun updateTargetClass(clazz: Class<*>?) {
        targetClass = clazz
    }

    override fun onResult(list: java.util.ArrayList<LocalMedia>?) {
        if (list == null || list.size <= 0) {
            onCancel()
            return
        }
        // updateTargetClass must have stored a non-null class before a non-empty result arrives,
        // or this assertion throws.
        onMediaSelected(requestCode, targetClass!!, list)
    }

    abstract fun onMediaSelected(
        code: Int,
        clazz: Class<*>,
        list: java.util.ArrayList<LocalMedia>
    )

}
