/*
 * Holds a snapshot of the wallpaper crop, the QR code placement and the source identifiers so the
 * container can be saved and restored, and flattens that snapshot into an Android Parcel. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.vm

import android.graphics.RectF

/**
 * 容器状态数据类（用于保存和恢复状态）
 * 
 * @param originalWallpaperWidth 壁纸原始宽度
 * @param originalWallpaperHeight 壁纸原始高度
 * @param cropOffsetX 裁切偏移 X
 * @param cropOffsetY 裁切偏移 Y
 * @param cropScale 裁切缩放
 * @param qrRect 二维码位置矩形
 * @param qrRotation 二维码旋转角度
 * @param isWallpaperLoaded 壁纸是否已加载
 * @param qrCodePath 二维码图片路径
 * @param wallpaperUrl 壁纸 URL
 * @param materialId 壁纸 ID
 */
data class WallpaperQRContainerState(
    val originalWallpaperWidth: Float,
    val originalWallpaperHeight: Float,
    val cropOffsetX: Float,
    val cropOffsetY: Float,
    val cropScale: Float,
    val qrRect: RectF?,
    val qrRotation: Float,
    val isWallpaperLoaded: Boolean,
    val qrCodePath: String?,
    val wallpaperUrl: String?,
    val materialId: String?
) : android.os.Parcelable {

    /**
     * Reads must mirror the write order field for field; reordering or adding a field on only one
     * side shifts every later value into the wrong property.
     */
    constructor(parcel: android.os.Parcel) : this(
        originalWallpaperWidth = parcel.readFloat(),
        originalWallpaperHeight = parcel.readFloat(),
        cropOffsetX = parcel.readFloat(),
        cropOffsetY = parcel.readFloat(),
        cropScale = parcel.readFloat(),
        qrRect = parcel.readParcelable(RectF::class.java.classLoader),
        qrRotation = parcel.readFloat(),
        isWallpaperLoaded = parcel.readByte() != 0.toByte(),
        qrCodePath = parcel.readString(),
        wallpaperUrl = parcel.readString(),
        materialId = parcel.readString()
    )

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeFloat(originalWallpaperWidth)
        parcel.writeFloat(originalWallpaperHeight)
        parcel.writeFloat(cropOffsetX)
        parcel.writeFloat(cropOffsetY)
        parcel.writeFloat(cropScale)
        // A null qrRect is written as a null marker, so readParcelable hands back null on restore.
        parcel.writeParcelable(qrRect, flags)
        parcel.writeFloat(qrRotation)
        // The Boolean travels as a single byte, 1 or 0, which the constructor turns back with its
        // nonzero check.
        parcel.writeByte(if (isWallpaperLoaded) 1 else 0)
        parcel.writeString(qrCodePath)
        parcel.writeString(wallpaperUrl)
        parcel.writeString(materialId)
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int = 0

    /**
     * The Parcelable framework finds this companion by the name CREATOR; newArray returns a
     * null-filled array of the requested size.
     */
    companion object CREATOR : android.os.Parcelable.Creator<WallpaperQRContainerState> {
        override fun createFromParcel(parcel: android.os.Parcel) = WallpaperQRContainerState(parcel)
        override fun newArray(size: Int): Array<WallpaperQRContainerState?> = arrayOfNulls(size)
    }
}
