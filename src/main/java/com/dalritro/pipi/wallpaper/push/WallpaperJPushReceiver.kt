/*
 * Receives JPush SDK callbacks. Registration reports the new registration id, and custom messages
 * pass null checks before going to PushMessageHandler. The remaining notification and command
 * callbacks only write a log line.
 */
package com.dalritro.pipi.wallpaper.push

import android.content.Context
import android.content.Intent

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.dalritro.pipi.wallpaper.base.constants.Tag

import org.json.JSONException

import unnamed.JPushHelper
import unnamed.PushMessageHandler
import unnamed.StringDecoder

/**
 * DEC       极光推送通知-原始消息的接收类
 *
 */
class WallpaperJPushReceiver : JPushMessageReceiver() {

    /**
     * 可以在RSID的回调里实现您需要的逻辑
     */
    override fun onRegister(context: Context?, registrationId: String?) {
        Tag.log(StringDecoder.decode("") + registrationId)
        // registrationId must be non-null here, because the !! operator throws
        // NullPointerException otherwise.
        JPushHelper.reportEvent(registrationId!!)
    }

    /**
     * 极光推送-接收原始自定义消息
     */
    @Throws(JSONException::class)
    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        // A null context or message ends the call quietly, so PushMessageHandler always receives
        // non-null arguments.
        if (context == null) {
            return
        }

        if (customMessage == null) {
            return
        }
        Tag.logAndToast(StringDecoder.decode("") + customMessage)
        PushMessageHandler.handleMessage(context, customMessage)
    }

    override fun onNotifyMessageOpened(p0: Context?, p1: NotificationMessage?) {
        Tag.log(StringDecoder.decode(""))
    }

    override fun onNotifyMessageArrived(p0: Context?, p1: NotificationMessage?) {
        Tag.log(StringDecoder.decode(""))
    }

    override fun onMultiActionClicked(p0: Context?, p1: Intent?) {
        Tag.log(StringDecoder.decode(""))
    }

    override fun onCommandResult(p0: Context?, p1: CmdMessage?) {
        // The command is read null-safely, so a null message logs the decoded prefix followed by
        // the text null.
        Tag.log(StringDecoder.decode("") + p1?.cmd)
    }
}
