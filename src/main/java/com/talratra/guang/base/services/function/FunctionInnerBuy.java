package com.talratra.guang.base.services.function;

import android.app.Activity;

import unnamed.PayError;

/**
 * The SDK's in-app purchase service: signs a renewal contract or pays for one product and answers with the
 * order, or with the error. The app's implementation is found through the service locator.
 */
public interface FunctionInnerBuy {

    interface SuccessCallback<T> {
        void onSuccess(T result);
    }

    interface ErrorCallback {
        void onError(PayError error);
    }

    /** The order the server made for a purchase. */
    class OrderResult {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }

    /** What to buy: the goods id and the purchase type. */
    class BuyParams {
        private String goodsId;
        private int type;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /** Signs an auto-renewal contract for the goods. */
    void signContract(BuyParams params, SuccessCallback<OrderResult> onOk, ErrorCallback onErr);

    /** Pays for the goods through the pay channel [payCode]. */
    void pay(Activity activity, String payCode, BuyParams params, SuccessCallback<OrderResult> onOk,
             ErrorCallback onErr);
}
