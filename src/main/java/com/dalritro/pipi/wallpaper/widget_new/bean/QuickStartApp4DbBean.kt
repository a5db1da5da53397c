/*
 * Storable form of a quick-start app entry, without a bitmap. getPath derives a local file path
 * from the package name, and toBean rebuilds QuickStartAppBean, taking its resource id from
 * AppEnum rather than from the stored resId.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import unnamed.PathHelper
import unnamed.StringDecoder

@Keep
data class QuickStartApp4DbBean(
    val appPackName: String,
    val appName: String,
    var fileUrl: String = "",
    var resId: Int = 0,
    var horizontalResId: Int = 0,
    val verticalResId: Int = 0
) {

    /**本地文件路径，由包名生成*/
    fun getPath(): String {
        return PathHelper.buildPath(
            MainApplication.instance,
            appPackName.replace(StringDecoder.decode(""), StringDecoder.decode(""))
        )
    }

    fun toBean() =
        QuickStartAppBean(
            appPackName, appName,
            fileUrl = fileUrl,
            resId = AppEnum.values()
                .find {
                    it.appPackage == appPackName
                }?.resId ?: 0
        )

    override fun toString(): String {
        return "${StringDecoder.decode("") + appPackName + StringDecoder.decode("") + appName + StringDecoder.decode("") + fileUrl + StringDecoder.decode("") + resId + StringDecoder.decode("") + horizontalResId + StringDecoder.decode("") + verticalResId}${")"}"
    }
}
