/*
 * Builds the default settings of a photo-album widget from a widget type code. The constructor
 * defaults give the no-argument photo selection, a text entry of size 20, the default border,
 * black text, a color background and alpha 100. createForCode overrides some of these for two
 * codes and falls back to the plain defaults for every other code. The three companion aliases
 * forward to it, so each call returns a new instance.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

/**
 * Keep stops the shrinker from removing or renaming this class.
 */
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
        // other names the widget code asks for the default config under
        fun create(code: String): PictureAlbumConfig = createForCode(code)
        fun fromCode(code: String): PictureAlbumConfig = createForCode(code)
        fun parse(code: String): PictureAlbumConfig = createForCode(code)


        fun createForCode(code: String):PictureAlbumConfig{
            return  when(code){
                // Vertical album: one photo list capped at 4 pictures, its own text entry of size
                // 20, and an image resource background in place of a color; text color, alpha and
                // border keep their constructor defaults.
                WidgetType.Picture_Vertail_Album_44.code -> PictureAlbumConfig(
                    photos = EditConfig.MultiPhotoSelect(
                        arrayListOf(
                            MultiPhotoListBean(maxNum = 4)
                        )
                    ),
                    text = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 20),
                    backgroundColor = BackgroundColorChoose.fromImage(R.mipmap.bg_widget_vertical_photo_album_44_1)
                )
                // Scroll: two separate photo lists of up to 10 pictures each and a color
                // background, while text, border, text color and alpha stay at the constructor
                // defaults.
                WidgetType.Picture_Scroll_42.code -> {
                    PictureAlbumConfig(
                        photos = EditConfig.MultiPhotoSelect(
                            arrayListOf(
                                MultiPhotoListBean(maxNum = 10),
                                MultiPhotoListBean(maxNum = 10)
                            )
                        ),
                        backgroundColor = BackgroundColorChoose.fromColor(StringDecoder.decode(""))
                    )
                }
                else -> {
                    // Any code not matched above, unknown ones included, yields every constructor
                    // default rather than failing.
                    PictureAlbumConfig()
                }

            }
        }

    }
}
