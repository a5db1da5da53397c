package unnamed

import android.view.View

/**
 * 视图状态接口
 */
interface ViewStateCallback {

    /**
     * 显示视图
     *
     * @param view 待显示的视图
     */
    fun showView(view: View)

    /**
     * 隐藏视图
     *
     * @param view 待隐藏的视图
     */
    fun hideView(view: View)
}
