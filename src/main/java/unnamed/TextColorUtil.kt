/*
 * Applies the bean's colour to the view when it is enabled; when disabled, it runs the fallback
 * instead.
 */
package unnamed

import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

internal object TextColorUtil {

    fun applyColorBean(view: TextView, bean: ColorBean, function: () -> Unit) {
        if (bean.disable) {
            function.invoke()
        } else {
            view.setTextColor(bean.color)
        }
    }

}
