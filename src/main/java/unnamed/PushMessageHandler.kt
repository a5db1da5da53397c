/*
 * Handles custom push messages. It parses the message extras as JSON and reads an integer type and
 * a text field. For type 1 or 2 it records a tracking event, then passes the text to the custom
 * notification manager or to the widget helper. Empty extras or empty text stop it early, and any
 * other type is ignored. It can also refresh every MainActivity on the activity stack and check
 * two boolean Intent extras to tell whether the app was launched from a notification.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.jpush.android.api.CustomMessage
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import org.json.JSONObject

/**
 * 极光推送消息处理工具
 * 用于处理推送消息并分发到不同的业务处理
 */
object PushMessageHandler {
    var lastPushText = StringDecoder.decode("")
    
    /**
     * 处理推送消息
     * 根据消息类型调用不同的处理方法，并上报相应事件
     * 
     * @param context 应用上下文
     * @param message 推送自定义消息
     */
    fun handleMessage(context: Context, message: CustomMessage) {
        // A null extra becomes empty, so the check below returns before any JSON is parsed.
        val messageExtras = message.extra ?: ""
        if (TextUtils.isEmpty(messageExtras)) return
        
        Tag.logTagInfo(StringDecoder.decode("") + message)
        
        // 解析消息类型和内容
        val jsonObject = JSONObject(messageExtras)
        // A missing type reads as 0, which matches no branch, so nothing is tracked or dispatched.
        val messageType = jsonObject.optInt(StringDecoder.decode(""), 0)
        val text = jsonObject.optString(StringDecoder.decode(""))

        Tag.logTag( StringDecoder.decode("") + text)
        
        // Returns before any event is tracked when the text field is missing or empty.
        if (TextUtils.isEmpty(text)) return

        val jsonText = text.toString()
        
        // In each branch the event is tracked before the handler runs, so the event is recorded
        // even if the handler later fails.
        when (messageType) {
            // 类型1：自定义通知
            1 -> {
                // 上报事件
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                // 通过PushNotificationCustomManager显示自定义通知
                PushNotificationCustomManager.showCustomNotification(context, jsonText)
            }
            
            // 类型2：添加小组件
            2 -> {
                // 上报事件
                EventTracker.trackEvent(
                    StringDecoder.decode(""), 
                    EventTracker.buildEvent(
                        StringDecoder.decode(""), 
                        StringDecoder.decode(""), 
                        StringDecoder.decode(""), 
                        StringDecoder.decode("")
                    )
                )
                // 使用WidgetLaunchHelper添加小组件
                WidgetLaunchHelper.addWidgetFromJson(context, jsonText)
            }
        }
    }
    
    /**
     * 更新主活动
     * 通知MainActivity刷新数据
     */
    fun refreshMainActivity() {
        // 获取当前活动栈中的所有活动
        val activities = ActivityUtils.getActivityList()
        // 遍历并找到MainActivity，调用其刷新方法
        activities.forEach {
            // Every MainActivity instance in the list is refreshed, not only the top one.
            if (it is MainActivity) {
                it.refresh()
            }
        }
    }

    
    /**
     * 判断是否从Intent启动（从通知栏点击）
     * 
     * @param intent 应用启动Intent
     * @return 是否是从通知栏点击启动的
     */
    fun isFromNotification(intent: Intent): Boolean {
        // True when either extra is true; a missing extra counts as false.
        return intent.getBooleanExtra(StringDecoder.decode(""), false) ||
                intent.getBooleanExtra(StringDecoder.decode(""), false)
    }
}
