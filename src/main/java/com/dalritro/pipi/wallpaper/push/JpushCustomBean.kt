/*
 * Holds the fields shared by custom push payloads: a message id, a background image or color, a
 * copywriting id, an image list and a numeric target page. Each field defaults to an empty value
 * or zero, so a payload that lacks a field still yields usable values. The class is Serializable
 * and open so that subclasses can add their own fields.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep

import java.io.Serializable
import java.util.ArrayList

import unnamed.StringDecoder

/**
 * DEC       极光推送-基础自定义消息内容bean
 *
 */
@Keep
open class JpushCustomBean : Serializable {

    /**
     * 消息ID
     */
    var messageId: String = ""

    /**
     * 背景大图
     */
    var backgroundImage: String = ""

    /**
     * 背景颜色
     */
    var backgroundColor: String = ""

    /**
     * 文案id
     */
    var copywritingId: String = ""

    /**
     * 图片列表
     */
    var imageArrList: ArrayList<String> = arrayListOf()

    /**
     * 目标页面-见[PageTag]
     */
    var targetPage = 0

    /**
     * Puts the result of a StringDecoder.decode call before each field value and ends with a
     * closing parenthesis; the image list prints in ArrayList form, such as [a, b].
     */
    override fun toString(): String {
        return "${StringDecoder.decode("")}$messageId" +
                "${StringDecoder.decode("")}$backgroundImage" +
                "${StringDecoder.decode("")}$backgroundColor" +
                "${StringDecoder.decode("")}$copywritingId" +
                "${StringDecoder.decode("")}$imageArrList" +
                "${StringDecoder.decode("")}$targetPage)"
    }
}
