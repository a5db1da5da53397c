/*
 * Shares a webpage to WeChat. shareWebpage builds a WXWebpageObject message with a fixed title and
 * description, turns the app icon into a 150x150 PNG thumbnail through compressBitmap, tags the
 * request with a timestamp-based transaction id, and sends it through the IWXAPI instance. That
 * instance is created lazily on the first send from the application context, so it is not tied to
 * the Context passed in, which is used only to load the icon.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import java.io.ByteArrayOutputStream
import unnamed.StringTable

object ShareManager {

    private val shareTitle: String = StringTable.decode("") // 分享标题
    private val shareDescription: String = StringTable.decode("") // 分享描述

    // 微信API实例
    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(
            MainApplication.appContext(),
            StringTable.decode(""),
            false
        )
    }

    /**
     * 将bitmap压缩为PNG字节数组
     */
    private fun compressBitmap(bitmap: Bitmap, recycle: Boolean): ByteArray {
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        // When recycle is true, the caller must not use bitmap afterwards.
        if (recycle) {
            bitmap.recycle()
        }
        // The bytes are copied out before close, and a failure to close is only logged, never
        // thrown.
        val result = baos.toByteArray()
        try {
            baos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 生成请求唯一标识
     */
    private fun generateTransaction(type: String?): String {
        // For example, type "s" at 12345 ms gives "s12345", and null gives "12345". Two calls in
        // the same millisecond produce the same id.
        return if (type == null) {
            System.currentTimeMillis().toString()
        } else {
            type + System.currentTimeMillis()
        }
    }

    /**
     * 分享网页到微信
     */
    fun shareWebpage(context: Context, sendType: Int = 0) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = ""

        val msg = WXMediaMessage(webpage)
        msg.title = shareTitle
        msg.description = shareDescription

        // 缩略图支持：直接从资源加载
        val bitmap = BitmapFactory.decodeResource(
            context.resources,
            R.mipmap.icon
        )
        // 缩放bitmap到150x150
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true)
        bitmap.recycle() // 清理原始bitmap

        msg.thumbData = compressBitmap(scaledBitmap, true) // 压缩并回收bitmap

        // 构建发送请求
        val req = SendMessageToWX.Req().apply {
            transaction = generateTransaction(StringTable.decode(""))
            message = msg
            scene = when (sendType) {
                0 -> SendMessageToWX.Req.WXSceneSession    // 发给好友
                1 -> SendMessageToWX.Req.WXSceneTimeline   // 发到朋友圈
                else -> SendMessageToWX.Req.WXSceneSession // 默认发给好友
            }
        }

        // 发送请求到微信
        api.sendReq(req)
    }
}
