/*
 * Edit preview for the spell and Christmas picture widgets, all drawn with one layout. The photo
 * state is restored from the WidgetInfo's saved config and replaced when a file is picked.
 * refreshView shows it and toJson saves it back as JSON. Only the three Christmas codes offer the
 * photo as an edit option.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 符咒与圣诞照片组件的编辑预览：圣诞样式可以换照片，符咒样式只显示图案
 */
class ChristmasEditProvider(dn: WidgetInfo) : BaseWidgetEditProvider(dn) {

    /**
     * Falls back to an empty PhotoSelect when the stored config gives none.
     */
    private var photo: EditConfig.PhotoSelect =
        dn.fromConfig(EditConfig.PhotoSelect::class.java) ?: EditConfig.PhotoSelect()

    private val withPhoto: Boolean
        get() = appWidgetPo.code == WidgetType.Picture_Christmas_Cake_22.code ||
                appWidgetPo.code == WidgetType.Picture_Christmas_Atmosphere_22.code ||
                appWidgetPo.code == WidgetType.Picture_Christmas_Tree_22.code

    /**
     * Every code gets the same layout; the code argument is not consulted.
     */
    override fun getLayoutRes(code: String): Int = R.layout.layout_widget_spell_picture_22_w2

    override fun toJson(): String = GsonUtils.toJson(photo)

    /**
     * Spell styles get no edit options, so no photo can be picked for them.
     */
    override fun getEditConfigs(): List<EditConfig> =
        if (withPhoto) listOf(photo) else emptyList()

    override fun refreshView(context: Context) {
        val image = widgetView.findViewById<ImageView>(R.id.image) ?: return
        // An empty URL clears the image, so a photo shown earlier does not remain.
        if (photo.fileUrl.isNotEmpty()) {
            WidgetHelper.loadBitmapInto(photo.fileUrl, image)
        } else {
            image.setImageDrawable(null)
        }
    }

    override fun setSelectedFileUrl(fileUrl: String) {
        // The new PhotoSelect replaces the old one, and the next toJson saves this URL.
        photo = EditConfig.PhotoSelect(fileUrl)
    }
}
