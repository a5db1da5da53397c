/*
 * Lets the user tap the whole view to pick an image through WidgetHelper.pickImages, and passes
 * the first returned URI string to listener. The current aspect ratio is sent as width and height
 * floats and is read at tap time, so changing it after construction affects the next pick.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.WidgetHelper

/**
 * 图片选择视图，支持点击选择图片，可指定图片宽高比。
 */
class PhotoSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    var listener: OnPhotoSelectListener? = null
    
    /**
     * 内容区域宽高比，不设置则默认1 : 1
     */
    var aspectRatio: Size = Size(1, 1)

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_quick_start_photo_select, this)
        // The click listener is set on the view itself, so a tap anywhere inside it starts the
        // pick.
        setOnClickListener {
            pickImages(context, it)
        }
    }

    /**
     * 选择图片并回调结果
     * @param context 上下文
     */
    private fun pickImages(context: Context, it: View) {
        WidgetHelper.pickImages(
            context,
            1,
            aspectRatio.width.toFloat(),
            aspectRatio.height.toFloat(),
            object : WidgetHelper.ImagesCallback {
                override fun onResult(uris: List<String>) {
                    // An empty result is ignored and the listener is not called; with several URIs
                    // only the first is passed on.
                    if (uris.isNotEmpty()) {
                        listener?.onPhotoSelected(uris[0])
                    }
                }

            })
    }

    /**
     * 设置图片宽高比，若size为null则不处理
     * @param aspectRatio 宽高比
     */
    fun setAspectRatioIfNotNull(aspectRatio: Size?) {
        // A null argument keeps the current ratio, which starts at 1:1; Size(16, 9) would be sent
        // to the picker as 16f and 9f.
        aspectRatio ?: return
        this.aspectRatio = aspectRatio
    }

    /**
     * 图片选择回调接口
     */
    interface OnPhotoSelectListener {
        /**
         * 图片选择完成回调
         * @param url 选择的图片URI字符串
         */
        fun onPhotoSelected(url: String)
    }

    // 用于缓存View的Map
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * 根据ID查找视图，如果缓存中存在则直接返回，否则查找并缓存
     * @param viewId 视图ID
     * @return 找到的视图或null
     */
    fun findCachedView(viewId: Int): View? {
        // Only non-null lookups are stored, so an absent id is searched again each time.
        return viewCache[viewId] ?: findViewById<View>(viewId)?.also { 
            viewCache[viewId] = it 
        }
    }
    
    /**
     * 清空视图缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }
}
