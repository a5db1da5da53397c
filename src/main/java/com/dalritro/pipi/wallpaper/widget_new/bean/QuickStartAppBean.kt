/*
 * In-memory quick-start app entry that may carry a loaded Bitmap; toDbBean converts it to
 * QuickStartApp4DbBean for storage.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Bitmap
import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class QuickStartAppBean(
    val appPackName: String,
    val appName: String,
    var bitmap: Bitmap? = null,                   //图片
    var fileUrl: String = "",
    var resId: Int = 0,
    var horizontalResId: Int = 0,
    var verticalResId: Int = 0
) {

    /**
     * The positional arguments fill fileUrl and resId. The bitmap is dropped, and horizontalResId
     * and verticalResId are not passed, so the stored bean keeps 0 for both.
     */
    fun toDbBean() = QuickStartApp4DbBean(
        appPackName, appName, fileUrl, resId,
    )

    override fun toString(): String {
        return "${StringDecoder.decode("") + appPackName + StringDecoder.decode("") + appName + StringDecoder.decode("") + bitmap + StringDecoder.decode("") + fileUrl + StringDecoder.decode("") + resId + StringDecoder.decode("") + horizontalResId + StringDecoder.decode("") + verticalResId}${")"}"
    }
}
