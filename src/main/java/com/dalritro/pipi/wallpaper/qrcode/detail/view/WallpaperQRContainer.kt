/*
 * Shows a wallpaper bitmap center-cropped to fill the view and places a QR image view and an
 * inflated edit overlay over a rectangle kept in wallpaper pixel coordinates. The rectangle comes
 * from setQRPosition, or from setQrRect as 0..1 fractions converted once the bitmap size is known,
 * and scaleRect maps it to view pixels using cropOffsetX/Y and cropScale, which
 * updateScaleAndOffset derives from the view and bitmap sizes. setImageUrl loads the wallpaper,
 * and its arrival recomputes the crop and repositions both the QR view and the overlay.
 * setImagePath shows or clears the QR image. Taps not consumed by a child are hit-tested against
 * the mapped rectangle and forwarded to OnQrCodeOverlayClickListener. All geometry round-trips
 * through WallpaperQRContainerState, via viewState and via the saved-instance Bundle.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.WallpaperQRContainerState
import java.io.File
import unnamed.AppLogger
import unnamed.CustomTarget
import unnamed.EventTracker
import unnamed.ImageLoader
import com.bumptech.glide.request.RequestOptions
import unnamed.ImageTransition
import unnamed.StringDecoder

/**
 * Wallpaper background with a QR code image and an editing overlay on top of it.
 */
class WallpaperQRContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val logTag = StringDecoder.decode("")

    private val wallpaperView: ImageView = createWallpaperView()
    private val qrView: ImageView = createHiddenImageView()
    /**
     * Null until the first addOverlayLayout; every later call replaces it with a freshly inflated
     * layout.
     */
    private var overlayLayout: ScalableConstraintLayout? = null


    private var originalWallpaperWidth: Float = 0f
    private var originalWallpaperHeight: Float = 0f
    /**
     * cropScale converts wallpaper pixels to view pixels; the offsets are in wallpaper pixels and
     * give how much of the bitmap center-crop cuts off on the left and top.
     */
    private var cropOffsetX: Float = 0f
    private var cropOffsetY: Float = 0f
    private var cropScale: Float = 1f
    /**
     * Unrotated QR box in wallpaper pixels; the rotation in degrees is held separately in
     * qrRotation and applied as View.rotation.
     */
    private var qrRect: RectF? = null
    private var qrRotation: Float = 0f
    /**
     * Gates the relayout in onSizeChanged and decides whether applyViewState reloads the wallpaper
     * URL.
     */
    private var hasWallpaperBitmap: Boolean = false
    private var currentImagePath: String? = null
    private var currentImageUrl: String? = null

    /**
     * 当前关联的二维码id
     */
    var materialId: String = ""




    /**
     * The addView order sets the z-order: the wallpaper draws under the QR view, and an overlay
     * added later by addOverlayLayout draws above both.
     */
    init {
        addView(wallpaperView)
        addView(qrView)
    }

    interface OnQrCodeOverlayClickListener {
        fun onReplaceClick()
        fun onQrCodeClick()
        fun onReCropClick()

        // 点击二维码区域之外
        fun onOutsideClick()
    }

    var onQRCodeOverlayClickListener: OnQrCodeOverlayClickListener? = null

    // 按下时消费事件；抬起时根据触摸点是否落在二维码区域内分发点击
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true on ACTION_DOWN is what lets this view receive the matching ACTION_UP.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                return true
            }
            MotionEvent.ACTION_UP -> {
                // With no qrRect set, ACTION_UP falls through to super and neither callback fires.
                qrRect?.let { rect ->
                    if (scaleRect(rect).contains(event.x, event.y)) {
                        onQRCodeOverlayClickListener?.onQrCodeClick()
                        reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                        return true
                    }
                    onQRCodeOverlayClickListener?.onOutsideClick()
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * The getter builds a snapshot of the current fields; the setter goes through applyViewState,
     * which also rebuilds the overlay and reloads the images.
     */
    var viewState: WallpaperQRContainerState
        get() {
            return WallpaperQRContainerState(
                originalWallpaperWidth = originalWallpaperWidth,
                originalWallpaperHeight = originalWallpaperHeight,
                cropOffsetX = cropOffsetX,
                cropOffsetY = cropOffsetY,
                cropScale = cropScale,
                qrRect = qrRect,
                isWallpaperLoaded = hasWallpaperBitmap,
                qrCodePath = currentImagePath,
                wallpaperUrl = currentImageUrl,
                materialId = materialId,
                qrRotation = qrRotation
            )
        }
        set(state) {
            applyViewState(state)
        }


    /**
     * 设置二维码位置
     * @param qrCenterX 中心点坐标
     * @param qrCenterY 中心点坐标
     * @param qrWidth 二维码宽
     * @param qrHeight 二维码高
     * @param rotation 旋转角度
     */
    fun setQRPosition(
        qrCenterX: Float,
        qrCenterY: Float,
        qrWidth: Float,
        qrHeight: Float,
        rotation: Float
    ) {
        // Example: center (500, 800) with size 200x200 gives RectF(400, 700, 600, 900) in
        // wallpaper pixels.
        val halfWidth = qrWidth / 2
        val halfHeight = qrHeight / 2
        this.qrRect = RectF(
            qrCenterX - halfWidth,
            qrCenterY - halfHeight,
            qrCenterX + halfWidth,
            qrCenterY + halfHeight
        )
        this.qrRotation = rotation

        // Posted, so the overlay is rebuilt and the QR view positioned on a later main-thread pass
        // rather than inside the caller.
        post {
            addOverlayLayout()
            updateQrPosition()
        }
    }


    private fun addOverlayLayout() {
        // Removing the previous overlay keeps repeated calls from stacking overlays.
        overlayLayout?.let { removeView(it) }

        val layoutRes = R.layout.layout_qrcode_wp_container_replace_overlay
        // Captured because inside apply below, this refers to the inflated layout rather than the
        // container.
        val listener = this

        overlayLayout =
            LayoutInflater.from(context).inflate(layoutRes, this, false) as ScalableConstraintLayout


        overlayLayout?.apply {
            // 替换按钮
            findViewById<BLTextView>(R.id.tv_btn_replace_qrcode).setOnClickListener {
                reportOverlayButtonClick(StringDecoder.decode(""))
                listener.onQRCodeOverlayClickListener?.onReplaceClick()
            }
            // 重新裁剪按钮
            findViewById<BLTextView>(R.id.tv_btn_re_crop_qrcode).setOnClickListener {
                reportOverlayButtonClick(StringDecoder.decode(""))
                listener.onQRCodeOverlayClickListener?.onReCropClick()
            }
        }

        AppLogger.log(logTag, StringDecoder.decode(""))
        addView(overlayLayout)

        val layout = overlayLayout
        // Runs after the overlay has been added: it is positioned and then set to GONE, so it
        // stays hidden until a tap on the QR view toggles it.
        post {
            logLayoutSize(layout)
        }
    }

    private fun logLayoutSize(layout: ScalableConstraintLayout?) {

        layoutOverlay()
        layout?.visibility = View.GONE

        AppLogger.log(
            logTag,
            StringDecoder.decode("") + overlayLayout?.width + StringDecoder.decode("") + overlayLayout?.height
        )


    }

    /**
     * Puts the overlay's top-left at the mapped box's top-left and scales it by mapped width /
     * 160; a mapped width of 320 gives scaleFactor 2.
     */
    private fun layoutOverlay() {
        qrRect?.let { rect ->
            val scaledRect = scaleRect(rect)

            overlayLayout?.let {
                val params = it.layoutParams as LayoutParams

                // 更新位置
                params.leftMargin = scaledRect.left.toInt()
                params.topMargin = scaledRect.top.toInt()

                it.layoutParams = params


                val scaleFactor = scaledRect.width() / 160
                it.scaleFactor = scaleFactor

                AppLogger.log(
                    logTag,
                    StringDecoder.decode("") + scaledRect.width() + StringDecoder.decode("") + it.scaleFactor
                )

                // The pivot is the center of the mapped box, so the overlay turns about the same
                // point as qrView.
                it.pivotX = scaledRect.width() / 2f
                it.pivotY = scaledRect.height() / 2f
                it.rotation = qrRotation
            }
            AppLogger.log(logTag, StringDecoder.decode(""))
        }
    }




    fun isQrVisible(): Boolean {
        return qrView.visibility == View.VISIBLE
    }

    /**
     * The overlay is hidden first. An empty path or a missing file clears the QR view; otherwise
     * the QR view is shown and loaded. The QR view is repositioned in both cases.
     */
    fun setImagePath(imagePath: String) {
        overlayLayout?.visibility = View.GONE

        currentImagePath = imagePath


        if (imagePath.isNotEmpty() && File(imagePath).exists()) {
            showOverlay(imagePath)
        } else {
            clearQrImage()
        }
        updateQrPosition()
    }

    /**
     * @param isTemporarily true:隐藏遮罩 false:不处理
     */
    fun hideOverlay(isTemporarily: Boolean) {
        if (isTemporarily) {
            overlayLayout?.visibility = View.GONE
        }

    }

    /**
     * Makes the QR image view visible, attaches its tap toggle and loads the image; the edit
     * overlay's visibility is not changed here.
     */
    private fun showOverlay(imagePath: String) {
        qrView.visibility = View.VISIBLE
        setupClickListener()
        loadQrImage(imagePath)
    }

    /**
     * While qrView is visible with this listener, touches inside it are consumed by qrView before
     * the container's onTouchEvent sees them. Each tap flips the overlay between GONE and VISIBLE,
     * and nothing happens while no overlay exists.
     */
    private fun setupClickListener() {
        qrView.setOnClickListener {
            reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            overlayLayout?.visibility = when (overlayLayout?.isVisible) {
                true -> View.GONE
                false -> View.VISIBLE
                else -> View.VISIBLE
            }
        }
    }

    private fun reportEvent(category: String, action: String) {
        // The reported status reflects whether the QR image view is currently visible.
        val visibleStr = StringDecoder.decode(if (qrView.isVisible) "" else "")

        materialId.let {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    screen_name = StringDecoder.decode(""),
                    screen_status = visibleStr,
                    category = category,
                    action = action,
                    materialId = it
                )
            )
        }
    }

    private fun reportOverlayButtonClick(category: String) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                screen_name = StringDecoder.decode(""),
                screen_status = StringDecoder.decode(""),
                category = category,
                action = StringDecoder.decode(""),
                materialId = materialId
            )
        )
    }


    /**
     * Asks the loader to decode at the mapped size, truncated to whole pixels (200.6 gives 200);
     * nothing is loaded while qrRect is null.
     */
    private fun loadQrImage(imagePath: String) {
        qrRect?.let { rect ->

            val scaledRect = scaleRect(rect)
            ImageLoader.with(context)
                .load(imagePath)
                .apply(
                    RequestOptions()
                        .override(
                            scaledRect.width().toInt(),
                            scaledRect.height().toInt()
                        )
                )
                .into(qrView)
        }
    }


    private fun clearQrImage() {
        qrView.setImageDrawable(null)
        qrView.visibility = View.GONE
    }

    private fun createHiddenImageView(): ImageView {
        return ImageView(context).apply {
            visibility = View.GONE
        }
    }

    /**
     * Example: qrRect (400, 700, 600, 900) with offset (100, 0) and scale 0.5 maps to (150, 350,
     * 250, 450), so the view is 100x100 at margins 150, 350 and rotates about its center.
     */
    private fun updateQrPosition() {
        qrRect?.let { rect ->
            val scaledRect = scaleRect(rect)

            qrView.layoutParams = LayoutParams(
                scaledRect.width().toInt(),
                scaledRect.height().toInt()
            ).apply {
                leftMargin = scaledRect.left.toInt()
                topMargin = scaledRect.top.toInt()
            }
            qrView.pivotX = scaledRect.width() / 2f
            qrView.pivotY = scaledRect.height() / 2f
            qrView.rotation = qrRotation
        }
    }


    /**
     * 缩放矩形
     */
    private fun scaleRect(rect: RectF): RectF {
        // Works on a copy so the stored wallpaper-space qrRect is never changed. The offset is
        // subtracted before scaling because the offsets are in wallpaper pixels.
        val scaledRect = RectF(rect)
        scaledRect.offset(-cropOffsetX, -cropOffsetY)
        scaledRect.left *= cropScale
        scaledRect.top *= cropScale
        scaledRect.right *= cropScale
        scaledRect.bottom *= cropScale
        return scaledRect
    }

    /**
     * A decoded bitmap goes to setWallpaperBitmap; if the load is cleared, the wallpaper and its
     * loaded flag are reset.
     */
    fun setImageUrl(url: String) {
        currentImageUrl = url
        ImageLoader.with(context)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(drawable: Drawable?) {
                    onWallpaperLoadFailed()
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: ImageTransition<in Bitmap>?
                ) {
                    setWallpaperBitmap(resource)
                }
            })
    }

    /**
     * 创建背景壁纸
     */
    private fun createWallpaperView(): ImageView {
        return ImageView(context).apply {
            // CENTER_CROP is the scaling that updateScaleAndOffset reproduces, so mapped QR boxes
            // line up with the visible part of the bitmap.
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * 加载失败清除数据
     */
    private fun onWallpaperLoadFailed() {
        wallpaperView.setImageDrawable(null)
        hasWallpaperBitmap = false
    }

    private fun setWallpaperBitmap(bitmap: Bitmap) {
        wallpaperView.setImageBitmap(bitmap)
        // The bitmap sizes must be stored before applyRelativeQrRect, which returns early while
        // they are zero.
        originalWallpaperWidth = bitmap.width.toFloat()
        originalWallpaperHeight = bitmap.height.toFloat()
        hasWallpaperBitmap = true
        applyRelativeQrRect()
        // Recomputes the crop for the new bitmap and moves the QR view and overlay to match.
        refreshLayout()
    }

    /**
     * Geometry is restored first so the overlay and the QR image load use the saved crop. The
     * wallpaper is reloaded only if the state says it had loaded, and when that async load
     * finishes, refreshLayout recomputes the crop.
     */
    private fun applyViewState(state: WallpaperQRContainerState) {
        originalWallpaperWidth = state.originalWallpaperWidth
        originalWallpaperHeight = state.originalWallpaperHeight
        cropOffsetX = state.cropOffsetX
        cropOffsetY = state.cropOffsetY
        cropScale = state.cropScale
        qrRect = state.qrRect
        qrRotation = state.qrRotation
        addOverlayLayout()

        hasWallpaperBitmap = state.isWallpaperLoaded
        currentImagePath = state.qrCodePath
        currentImageUrl = state.wallpaperUrl

        if (hasWallpaperBitmap && currentImageUrl != null) {
            setImageUrl(currentImageUrl!!)

        }
        if (currentImagePath != null) {
            setImagePath(currentImagePath!!)
        }


    }




    /**
     * The crop must be computed first, because both following steps read it through scaleRect.
     */
    private fun refreshLayout() {
        updateScaleAndOffset()
        updateQrPosition()
        layoutOverlay()
    }


    /**
     * Example: a 1080x1920 view (ratio 0.5625) with a 1000x1000 bitmap (ratio 1.0) takes the else
     * branch, with scale 1920/1000 = 1.92 and offsetX = (1920 - 1080) / 2 / 1.92 = 218.75
     * wallpaper pixels, so wallpaper x 218.75 maps to view x 0.
     */
    private fun updateScaleAndOffset() {
        val containerAspectRatio = width.toFloat() / height
        val wallpaperAspectRatio = originalWallpaperWidth / originalWallpaperHeight

        if (containerAspectRatio > wallpaperAspectRatio) {
            cropScale = width / originalWallpaperWidth
            cropOffsetX = 0f
            cropOffsetY = (originalWallpaperHeight * cropScale - height) / 2 / cropScale
        } else {
            cropScale = height / originalWallpaperHeight
            cropOffsetX = (originalWallpaperWidth * cropScale - width) / 2 / cropScale
            cropOffsetY = 0f
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Skipped until a bitmap has arrived, since the wallpaper sizes are still zero before
        // then.
        if (hasWallpaperBitmap) {
            refreshLayout()
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val state = WallpaperQRContainerState(
            originalWallpaperWidth = originalWallpaperWidth,
            originalWallpaperHeight = originalWallpaperHeight,
            cropOffsetX = cropOffsetX,
            cropOffsetY = cropOffsetY,
            cropScale = cropScale,
            qrRect = qrRect,
            qrRotation = qrRotation,
            isWallpaperLoaded = hasWallpaperBitmap,
            qrCodePath = currentImagePath,
            wallpaperUrl = currentImageUrl,
            materialId = materialId,

            )
        // The parent's state and this view's state are stored under separate keys, so
        // onRestoreInstanceState can hand each to its owner.
        return Bundle().apply {
            putParcelable(StringDecoder.decode(""), superState)
            putParcelable(StringDecoder.decode(""), state)
        }


    }

    /**
     * The custom state is applied before the parent's; any non-Bundle state goes straight to
     * super.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            val savedQrState = state.getParcelable<WallpaperQRContainerState>(
                StringDecoder.decode("")
            )
            if (savedQrState != null) {
                applyViewState(savedQrState)
            }
            val superState = state.getParcelable<Parcelable>(StringDecoder.decode(""))
            super.onRestoreInstanceState(superState)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    // 相对壁纸的二维码位置（x、y 左上角，w、h 宽高，0..1），壁纸尺寸到手后换算成像素
    private var relativeQrRect: RectF? = null
    /**
     * Degrees, applied together with relativeQrRect once the wallpaper size is known.
     */
    private var relativeQrRotation: Float = 0f

    /**
     * Example: (0.25, 0.5, 0.5, 0.25) on a 1000x2000 bitmap gives center (500, 1250) and size
     * 500x500. It is applied now if the size is known, otherwise when setWallpaperBitmap runs.
     */
    fun setQrRect(relativeX: Float, relativeY: Float, relativeW: Float, relativeH: Float, rotation: Float) {
        relativeQrRect = RectF(relativeX, relativeY, relativeX + relativeW, relativeY + relativeH)
        relativeQrRotation = rotation
        applyRelativeQrRect()
    }

    private fun applyRelativeQrRect() {
        val rect = relativeQrRect ?: return
        if (originalWallpaperWidth <= 0f || originalWallpaperHeight <= 0f) return
        setQRPosition(
            rect.centerX() * originalWallpaperWidth,
            rect.centerY() * originalWallpaperHeight,
            rect.width() * originalWallpaperWidth,
            rect.height() * originalWallpaperHeight,
            relativeQrRotation
        )
    }

    /** 导出（合成图片）时隐藏编辑遮罩 */
    fun setExportMode(export: Boolean) {
        // Passing false does not bring the overlay back.
        if (export) hideOverlay(true)
    }

    /** 用户的二维码图片是否已放进壁纸 */
    fun partialImageCheck(): Boolean = isQrVisible() && !currentImagePath.isNullOrEmpty()
}
