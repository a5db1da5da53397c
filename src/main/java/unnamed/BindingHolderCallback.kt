package unnamed

import com.drake.brv.BindingAdapter

/**
 * ViewHolder生命周期
 */
interface BindingHolderCallback {

    /**
     * 绑定数据时
     */
    fun onHolderBind(holder: BindingAdapter.BindingViewHolder)

    /**
     * 回收ViewHolder时
     */
    fun onHolderRecycle(holder: BindingAdapter.BindingViewHolder)
}
