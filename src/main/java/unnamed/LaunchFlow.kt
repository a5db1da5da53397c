/*
 * Asks the server for this user's source material, keeps the parsed result in memory, and later
 * opens its wallpapers on the detail page. Call runWithCallback first and wait for onFinish, which
 * fires on success and failure alike. After that, canRun tells whether runOn has anything to open.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.launcher.UserSourceMaterialBean
import org.json.JSONObject

/**
 * First start from an ad for one wallpaper: the server names the wallpapers the user came for (source
 * material), and the start opens them instead of the home page.
 */
object LaunchFlow {
    interface FinishCallback {
        fun onFinish()
    }

    private var material: UserSourceMaterialBean? = null

    fun runWithCallback(callback: FinishCallback) {
        EventTracker2().trackKeyedEvent(JSONObject(), EVENT_SOURCE_MATERIAL, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // The data field is a JSON string parsed by Gson; missing, empty or unparsable
                // data leaves material null, so canRun then returns false.
                material = json?.optString("data")?.takeIf { it.isNotEmpty() }?.let {
                    try {
                        GsonUtils.fromJson(it, UserSourceMaterialBean::class.java)
                    } catch (e: Exception) {
                        null
                    }
                }
                callback.onFinish()
            }

            override fun onFailure(json: JSONObject?) {
                callback.onFinish()
            }
        })
    }

    /**
     * True only when the wallpaper list exists and is not empty.
     */
    fun canRun(): Boolean = material?.wps?.isNotEmpty() == true

    fun runOn(activity: Activity) {
        val wallpapers = material?.wps ?: return
        // The material is cleared before opening so it is used once; a second runOn then does
        // nothing.
        material = null
        DetailPresenter.start(activity, PreviewArgs(wallpapers, 0), pageTag = PageTag.LAUNCH)
    }

    private const val EVENT_SOURCE_MATERIAL = "userSourceMaterial"
}
