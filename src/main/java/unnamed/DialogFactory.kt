/*
 * Supplies the dialog to show for a FragmentActivity; the companion default returns a
 * ProgressDialog whose message comes from the net_dialog_msg string resource.
 */
package unnamed

import android.app.Dialog
import android.app.ProgressDialog
import androidx.fragment.app.FragmentActivity
import com.drake.net.R

/**
 * 对话框工厂
 */
fun interface DialogFactory {

    /**
     * 新建对话框生成器
     *
     * @param activity 视图容器
     * @return 对话框
     */
    fun createDialog(activity: FragmentActivity): Dialog

    /**
     * Naming the companion lets DialogFactory itself be passed as the default.
     */
    companion object DEFAULT : DialogFactory {

        override fun createDialog(activity: FragmentActivity): Dialog {
            return ProgressDialog(activity).apply {
                setMessage(activity.getString(R.string.net_dialog_msg))
            }
        }
    }
}
