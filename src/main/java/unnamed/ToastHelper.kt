package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.dalritro.pipi.wallpaper.R

/** Tells the user, shortly after the settings page opens, to turn the permission on there. */
object ToastHelper {

    fun show(context: Context, delayMillis: Int) {
        val appContext = context.applicationContext
        Handler(Looper.getMainLooper()).postDelayed({
            Toast.makeText(appContext, R.string.toast_open_permission, Toast.LENGTH_LONG).show()
        }, delayMillis.toLong())
    }

    fun showToast(context: Context, delayMillis: Int) = show(context, delayMillis)
}
