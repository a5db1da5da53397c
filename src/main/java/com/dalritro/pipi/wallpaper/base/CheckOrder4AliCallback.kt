/*
 * Handles the JSON reply of an order-status check for product. A confirmed order shows a success
 * dialog, chosen by product.isPay4Second, then hides the progress overlay and clears PayManager's
 * pending purchase state. A failed request or an unconfirmed order reports code 0 to callback.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.PayCallback
import unnamed.StringTable
import unnamed.VipPayPresenter
import unnamed.WallpaperAppState

class CheckOrder4AliCallback(
    private val product: VipProductBean,
    private val presenterRef: Ref.ObjectRef<VipPayPresenter>,
    private val callback: PayCallback<Int>?
) : ApiCallbacks.JsonCallback {
    override fun onFailure(obj: JSONObject?) {
        callback?.onFailure(0)
    }

    override fun onSuccess(obj: JSONObject?) {
        // A null reply, or a payload that Gson cannot turn into a CheckOrderBean, ends here
        // without notifying callback.
        obj?.run {
            val checkOrderBean = GsonUtils.fromJson(
                optString(StringTable.decode("SVBGUQ==")), CheckOrderBean::class.java
            )
            checkOrderBean?.run {
                if (checkStatus) {
                    if (product.isPay4Second) {
                        // presenterRef.element is read at this point, so a presenter set on the
                        // shared Ref after construction is the one used.
                        PayManager.showPaySuccessfulAutoRenewalDialog(
                            presenterRef.element, AutoRenewalSuccessAction(
                                callback
                            )
                        )
                    } else {
                        PayManager.showPaySuccessfulDialog(presenterRef.element, PaySuccessAction(callback))
                    }
                    WallpaperAppState.hideProgressOverlay()
                    PayManager.buyListener = null
                    PayManager.pendingFlag = false
                } else {
                    if (callback != null) {
                        callback.onFailure(0)
                    }
                }
            }
        }

    }
}
