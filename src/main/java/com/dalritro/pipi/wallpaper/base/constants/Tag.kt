package com.dalritro.pipi.wallpaper.base.constants

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import unnamed.AccountState
import unnamed.StringDecoder

/**
 * description ：TAG
 *
 */

object  Tag {

    private val logTag = StringDecoder.decode("")

    private val defaultTag = StringDecoder.decode("")

    private val secondaryTag = StringDecoder.decode("")

    private val fallbackTag = StringDecoder.decode("")


    /**
     * 打印调试日志
     * @param msg String 需要打印的日志信息
     * @param showToast Boolean 是否弹出提示Toast
     */
    fun debug(msg: String, showToast: Boolean = false) {
        logAndToast(msg, logTag, showToast)
    }

    /**
     * 根据开关判断控制是否打印log
     *
     * @param msg 打印内容
     * @param toast 弹提示
     * @param tag TAG
     */
    fun log(msg: String, tag: String = fallbackTag, toast: Boolean = false) {
        logAndToast(msg, tag, toast)
    }

    /**
     * 打印日志
     * @param msg String 信息
     * @param showToast Boolean 是否弹出提示Toast
     * @param tag String 自定义打印tag
     */
    fun logAndToast(msg: String, tag: String = defaultTag, showToast: Boolean = false) {
        if (AccountState.isLogEnabled()) {
            Log.i(tag, msg)
            if (showToast) {
                ToastUtils.showShort(msg)

            }
        }
    }

    // The named log levels the callers use; all go through the same switch

    fun logTag(event: String, tag: String = logTag) = logAndToast(event, tag)

    fun defaultTag(msg: String) = logAndToast(msg, defaultTag)

    fun logMessage(msg: String) = logAndToast(msg, secondaryTag)

    fun logTagInfo(msg: String) = logAndToast(msg, secondaryTag)

    fun nnLog(msg: String) = logAndToast(msg, fallbackTag)

    fun logInfo(msg: String) = logAndToast(msg, defaultTag)

    fun logD(msg: String) = logAndToast(msg, defaultTag)

    fun logE(msg: String) {
        if (AccountState.isLogEnabled()) {
            Log.e(defaultTag, msg)
        }
    }
}
