package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import java.io.File

/**
 * 把用户选的背景（本地图片、颜色或内置图片）画到 ImageView 上；都没有时交给 fallback（样式默认背景）
 */
object BackgroundColorHelper {

    fun applyBackgroundColor(
        context: Context,
        bgView: ImageView,
        bgColor: BackgroundColorChoose?,
        fallback: () -> Unit
    ) {
        val choose = bgColor ?: return fallback()
        val path = choose.filePath
        if (!path.isNullOrEmpty() && File(path).exists()) {
            val bitmap = BitmapFactory.decodeFile(path)
            if (bitmap != null) {
                bgView.setImageBitmap(bitmap)
                return
            }
        }
        val color = parseColorOrNull(choose.color)
        when {
            color != null -> bgView.setImageDrawable(ColorDrawable(color))
            choose.resId != -1 && choose.resId != 0 -> bgView.setImageResource(choose.resId)
            else -> fallback()
        }
    }

    fun applyBackground(context: Context, bgView: ImageView, bgColor: BackgroundColorChoose?, fallback: () -> Unit) =
        applyBackgroundColor(context, bgView, bgColor, fallback)

    fun setBackground(context: Context, bgView: ImageView, bgColor: BackgroundColorChoose?, defaultBg: () -> Unit) =
        applyBackgroundColor(context, bgView, bgColor, defaultBg)

    fun loadBackground(context: Context, bgView: ImageView, bgColor: BackgroundColorChoose?, fallback: () -> Unit) =
        applyBackgroundColor(context, bgView, bgColor, fallback)

    fun load(context: Context, bgView: ImageView, bgColor: BackgroundColorChoose?, fallback: () -> Unit) =
        applyBackgroundColor(context, bgView, bgColor, fallback)

    fun bindBackground(context: Context, bgView: ImageView, bgColor: BackgroundColorChoose?, fallback: () -> Unit) =
        applyBackgroundColor(context, bgView, bgColor, fallback)

    private fun parseColorOrNull(color: String?): Int? {
        if (color.isNullOrEmpty()) return null
        return try {
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
