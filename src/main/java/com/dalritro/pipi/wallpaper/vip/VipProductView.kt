/*
 * Shows the VIP offer as one vertical view. The constructor inflates the layout, sets up the
 * horizontal product list and the pay-channel helper, and wires the clicks. The first attach
 * fetches the products once, and the adapter's chosen product is bound to the pay helper and the
 * agreement box. A list tap changes the selection and binds again. The open button sends the
 * selected product, if there is one, to the callback until destroy clears it.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * The VIP offer as one view: the product list (loaded when the view is shown), the pay-channel chooser,
 * the renewal agreement box and the open button, which hands the chosen product to [setOpenVipCallback].
 */
class VipProductView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Where the offer is shown. */
    enum class Scene { DEFAULT, LAUNCH_VIP }

    var scene = Scene.DEFAULT

    private val adapter = VipProductAdapter()
    private val payTypeHelper: PayTypeViewHelper
    private var openVipCallback: ((VipProductBean) -> Unit)? = null
    private var loaded = false

    /**
     * Read live from the helper, so it always reflects the channel chosen at the moment of
     * reading.
     */
    val payType: PayType
        get() = payTypeHelper.payType

    init {
        orientation = VERTICAL
        // attachToRoot is true, so the layout's views become children of this LinearLayout and
        // findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_vip_product, this, true)
        findViewById<RecyclerView>(R.id.rcvVipProduct).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@VipProductView.adapter
        }
        payTypeHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot)).apply { execute() }
        adapter.setOnItemClickListener { _, _, position -> select(position) }
        findViewById<View>(R.id.tvOpenVip).setOnClickListener {
            // If no row is selected, or the index is out of range, getOrNull yields null and the
            // tap does nothing.
            adapter.data.getOrNull(adapter.selectedIndex)?.let { openVipCallback?.invoke(it) }
        }
    }

    fun setOpenVipCallback(callback: (VipProductBean) -> Unit) {
        openVipCallback = callback
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!loaded) {
            // The flag is set before the request goes out, so detaching and re-attaching never
            // fetches again.
            loaded = true
            PayManager.fetchProductList { list ->
                adapter.filterAndSelect(list, payType) { bindProduct(it) }
            }
        }
    }

    private fun select(position: Int) {
        // A position past the loaded data is ignored.
        val product = adapter.data.getOrNull(position) ?: return
        adapter.selectedIndex = position
        // Rebinds every row, so both the previously and the newly selected rows redraw.
        adapter.notifyDataSetChanged()
        bindProduct(product)
    }

    private fun bindProduct(product: VipProductBean) {
        payTypeHelper.bindProduct(product)
        // The agreement box is shown only for products PayManager treats as subscriptions, and is
        // hidden otherwise.
        findViewById<View>(R.id.cbAgree).visibility =
            if (PayManager.isSubscription(product)) View.VISIBLE else View.GONE
    }

    fun destroy() {
        // After this call, the open button does nothing, and the view no longer holds the caller's
        // lambda.
        openVipCallback = null
    }
}
