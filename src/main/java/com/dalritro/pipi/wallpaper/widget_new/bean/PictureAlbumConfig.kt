package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

@Keep
class PictureAlbumConfig(
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),
    val text: EditConfig.CustomText = EditConfig.CustomText("", "", 20),
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault()),
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromColor(StringDecoder.decode("")),
    var alpha: Int = 100
) {
    companion object {

        fun createForCode(code: String):PictureAlbumConfig{
            return  when(code){
                WidgetType.Picture_Vertail_Album_44.code -> PictureAlbumConfig(
                    photos = EditConfig.MultiPhotoSelect(
                        arrayListOf(
                            MultiPhotoListBean(rowCount = 4)
                        )
                    ),
                    text = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 20),
                    backgroundColor = BackgroundColorChoose.fromImage(R.mipmap.bg_widget_vertical_photo_album_44_1)
                )
                WidgetType.Picture_Scroll_42.code -> {
                    PictureAlbumConfig(
                        photos = EditConfig.MultiPhotoSelect(
                            arrayListOf(
                                MultiPhotoListBean(rowCount = 10),
                                MultiPhotoListBean(rowCount = 10)
                            )
                        ),
                        backgroundColor = BackgroundColorChoose.fromColor(StringDecoder.decode(""))
                    )
                }
                else -> {
                    PictureAlbumConfig()
                }

            }
        }

    }
}
