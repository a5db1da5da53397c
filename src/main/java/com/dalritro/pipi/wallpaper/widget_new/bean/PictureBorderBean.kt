/*
 * Describes a picture border by display name, record name and drawable resource, with a factory
 * for the default border that the picture configs use.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

@Keep
data class PictureBorderBean(
    val borderName : String,
    val recordName : String,
    val resId : Int,
) {
    companion object {
        @JvmField
        val DEFAULT_BORDER_NAME = StringDecoder.decode("")

        fun createDefault() = PictureBorderBean(
            StringDecoder.decode(""),
            "",
            R.mipmap.img_widget_detail_config_reduce
        )
    }

    /**
     * Joins all three fields into one readable string and closes it with a parenthesis.
     */
    override fun toString(): String {
        return StringDecoder.decode("") +borderName+StringDecoder.decode("")+recordName+StringDecoder.decode("")+resId+ ")"
    }
}
