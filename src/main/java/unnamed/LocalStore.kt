package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import com.blankj.utilcode.util.SPUtils
import java.io.File
import java.io.FileOutputStream

/** The app's local storage: its key-value store and the bitmap/file helpers of the make screens. */
object LocalStore {

    @get:JvmName("prefsValue")
    @JvmStatic
    val prefs: SPUtils
        get() = SPUtils.getInstance()

    @JvmStatic
    fun getPrefs(): SPUtils = prefs

    @JvmStatic
    fun prefs(): SPUtils = prefs

    @JvmStatic
    fun getSpUtils(): SPUtils = prefs

    @JvmStatic
    fun getPreferences(): SPUtils = prefs

    /** Decodes the picture at [path], null when there is none. */
    @JvmStatic
    fun loadBitmap(path: String?): Bitmap? =
        if (path.isNullOrEmpty() || !File(path).exists()) null else BitmapFactory.decodeFile(path)

    @JvmStatic
    fun loadBitmap(context: Context?, path: String?): Bitmap? = loadBitmap(path)

    /** Decodes the picture at [path] with its corners rounded by [radius] px (an icon). */
    @JvmStatic
    fun loadBitmap(path: String?, radius: Int): Bitmap? {
        val bitmap = loadBitmap(path) ?: return null
        val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = android.graphics.BitmapShader(bitmap, android.graphics.Shader.TileMode.CLAMP, android.graphics.Shader.TileMode.CLAMP)
        Canvas(out).drawRoundRect(
            android.graphics.RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
            radius.toFloat(), radius.toFloat(), paint
        )
        return out
    }

    /** Writes [bitmap] to [dir]/[name] (JPEG for .jpg/.jpeg names, else PNG); false when it could not. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, dir: String, name: String): Boolean = try {
        val file = File(dir, name)
        file.parentFile?.mkdirs()
        val jpeg = name.endsWith(".jpg", true) || name.endsWith(".jpeg", true)
        FileOutputStream(file).use {
            bitmap.compress(if (jpeg) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG, 100, it)
        }
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    fun copyFile(from: String?, to: String?): Boolean = try {
        if (from.isNullOrEmpty() || to.isNullOrEmpty()) false else {
            val target = File(to)
            target.parentFile?.mkdirs()
            File(from).copyTo(target, overwrite = true)
            true
        }
    } catch (e: Exception) {
        false
    }

    /** The centre square of [bitmap] scaled to [width] x [height]. */
    @JvmStatic
    fun cropSquare(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        val side = minOf(bitmap.width, bitmap.height)
        val square = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
        return Bitmap.createScaledBitmap(square, width, height, true)
    }

    /** A blurred copy of [bitmap]: scaled down by [radius] and back up. */
    @JvmStatic
    fun blur(context: Context?, bitmap: Bitmap, radius: Int): Bitmap {
        val factor = radius.coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(
            bitmap, (bitmap.width / factor).coerceAtLeast(1), (bitmap.height / factor).coerceAtLeast(1), true
        )
        return Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true)
    }

    /** [top] drawn centred over [background]. */
    @JvmStatic
    fun overlay(background: Bitmap, top: Bitmap): Bitmap {
        val out = background.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(out)
        canvas.drawBitmap(top, (out.width - top.width) / 2f, (out.height - top.height) / 2f, Paint(Paint.FILTER_BITMAP_FLAG))
        return out
    }
}
