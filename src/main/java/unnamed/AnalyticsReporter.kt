package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

internal object AnalyticsReporter {
    fun report(event: ReportEvent) {
        val root = JSONObject()
        root.put(StringCodec.decode(""), StringCodec.decode(""))

        val data = JSONObject()
        data.put(StringCodec.decode(""), event.action)
        data.put(StringCodec.decode(""), event.voice.voiceId)
        data.put(StringCodec.decode(""), event.effect.effectName)
        data.put(StringCodec.decode(""), event.label)
        data.put(StringCodec.decode(""), event.count)
        data.put(StringCodec.decode(""), event.enabled)

        root.put(StringCodec.decode(""), data)
        val rootStr: String = root.toString()
        Tag.log(rootStr, StringCodec.decode(""))

        JsonSender().send(root, object : RequestCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {}
            override fun onFailure(error: JSONObject?) {}
        })
    }
}
