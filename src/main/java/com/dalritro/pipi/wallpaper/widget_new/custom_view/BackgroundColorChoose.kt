/*
 * Describes one selectable background option: a color string, a drawable resource id or a file
 * path. The factories create items with index and itemType -1 and set only the color or resId
 * field. @Keep stops code shrinking from removing or renaming the class.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep
import unnamed.ChooseItem
import unnamed.StringDecoder

@Keep
class BackgroundColorChoose(
    var index: Int,
    override val itemType: Int = -1,
) : ChooseItem {

    var color: String? = StringDecoder.decode("")
    /**
     * Remains -1 on items built from a color, because only the resource factories set it.
     */
    var resId: Int = -1

    var filePath: String? = ""

    override fun toString(): String {
        return StringDecoder.decode("") + index +
            StringDecoder.decode("") + itemType +
            StringDecoder.decode("") + color +
            StringDecoder.decode("") + resId +
            StringDecoder.decode("") + filePath + ")"
    }

    companion object {
        fun ofColor(color: String): BackgroundColorChoose {
            return BackgroundColorChoose(-1, -1).apply {
                this.color = color
            }
        }

        fun ofResId(resId: Int): BackgroundColorChoose {
            return BackgroundColorChoose(-1, -1).apply {
                this.resId = resId
            }
        }

        /**
         * These aliases add no behaviour: the first three call ofColor and the last three call
         * ofResId.
         */
        fun fromColor(color: String) = ofColor(color)

        fun fromString(color: String) = ofColor(color)

        fun createDefault(color: String) = ofColor(color)

        fun fromResource(resId: Int) = ofResId(resId)

        fun fromImageRes(resId: Int) = ofResId(resId)

        fun fromImage(resId: Int) = ofResId(resId)
    }
}
