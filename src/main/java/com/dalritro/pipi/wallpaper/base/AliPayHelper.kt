/*
 * Re-checks an Alipay order each time the host activity resumes, but only while a payment is
 * marked pending. The init block registers a lifecycle observer when the activity is an
 * AppCompatActivity. That observer's onResume calls pay(), which reads and clears
 * PayManager.pendingFlag and then hands vipProduct and eventHelper to checkAliOrder. A successful
 * check runs aliPaySuccessfulAndClickSureCallBack. release() drops the product and callback and
 * unregisters the observer.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.PayCallback
import unnamed.StringDecoder

/**
 * AliPay Helper Class
 * 该类用于处理支付宝支付相关操作
 */
class AliPayHelper(var activity: Activity) {

    // 页面恢复时重新检测支付结果
    private val observer: LifecycleObserver by lazy {
        object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                pay()
            }
        }
    }
    var aliPaySuccessfulAndClickSureCallBack: () -> Unit = {}
    var eventHelper: EventHelper? = null
    var vipProduct: VipProductBean? = null

    init {
        registerLifecycle()
    }

    private fun pay() {
        // With no product set, a resume does nothing and the pending flag is left as it is.
        vipProduct?.let {
            PayManager.apply {
                if (pendingFlag) {
                    Tag.logTag(StringDecoder.decode(""))
                    // Cleared before the check starts, so a second resume while the check runs
                    // does not start another check.
                    pendingFlag = false
                    checkAliOrder(activity, it, eventHelper, object : PayCallback<Int> {

                        override fun onSuccess(result: Int) {
                            aliPaySuccessfulAndClickSureCallBack()
                        }

                        override fun onFailure(reason: Int) {}
                    })
                }
            }
        }
    }

    fun release() {
        aliPaySuccessfulAndClickSureCallBack = {}
        vipProduct = null
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).lifecycle.removeObserver(observer)
        }
    }

    /**
     * 注册生命周期观察者
     */
    fun registerLifecycle() {
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).lifecycle.addObserver(observer)
        }
    }
}
