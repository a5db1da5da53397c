package com.talratra.guang.base.services.function;

import android.app.Activity;

import org.json.JSONArray;

import unnamed.PayError;

/**
 * The in-app purchase service of the pay SDK: orders, payment, activation codes and the VIP expiry.
 * AppSdk hands out its implementation ({@code unnamed.PurchaseManager}).
 */
public interface FunctionInnerBuy {

    /** A step's result. */
    interface SuccessCallback<T> {
        void onSuccess(T result);
    }

    /** A step's failure. */
    interface ErrorCallback {
        void onError(PayError error);
    }

    /** What to buy: the goods id and the order type, with the extra data sent along. */
    class BuyParams {
        private String goodsId;
        private int type;
        private String extra;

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

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }
    }

    /** An order the server made or a payment that went through. */
    class OrderResult {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }

    /** The VIP expiry the server reports, with the activation code it came from. */
    class ExpireInfo {
        private long expireTime;
        private String code;

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /** An order's state as the server answers it (parsed from its JSON). */
    class OrderStatus {
    }

    void setUserId(String userId);

    String getUserId();

    void fetchOrdersByKey(String key, SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback);

    void activateCode(String code, SuccessCallback<String> successCallback, ErrorCallback errorCallback);

    /** Makes an order (or a subscription contract) for the goods. */
    void signContract(BuyParams params, SuccessCallback<OrderResult> successCallback, ErrorCallback errorCallback);

    /** Pays for the goods with the pay channel [code]. */
    void pay(Activity activity, int code, BuyParams params, SuccessCallback<OrderResult> successCallback, ErrorCallback errorCallback);

    void fetchExpireInfo(SuccessCallback<ExpireInfo> callback);

    void fetchUserOrders(SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback);

    void fetchAllOrders(SuccessCallback<JSONArray> callback, ErrorCallback errorCallback);

    void queryPayment(BuyParams params, SuccessCallback<OrderResult> successCallback, ErrorCallback errorCallback);

    void queryOrderStatus(String id, SuccessCallback<OrderStatus> callback, ErrorCallback errorCallback);
}
