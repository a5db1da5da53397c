/*
 * Runs the in-app purchase service: it places orders and starts payments through a server client,
 * redeems activation codes, and tracks a subscription expiry time. The expiry, the accepted code,
 * the last fetch time and a device fingerprint are read from an MMKV store in the constructor and
 * kept in fields that the methods share. Both pay and signContract save the expiry from each
 * server reply. fetchExpireInfo then serves that expiry from memory, from a time-limited cache or
 * from the server. pay picks one of three follow-up paths by mode. Every public operation returns
 * its result only through the callbacks it is given.
 */
package unnamed;

import com.talratra.guang.convert.Convert;
import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 内购服务，处理下单、支付、激活码与到期信息
 */
public class PurchaseManager implements FunctionInnerBuy {
    /**
     * Server client shared by every network call, built once in the constructor from the
     * application.
     */
    private ApiRequestClient apiClient;
    private Application application;
    /**
     * Sent with the signContract, pay and fetchUserOrders requests. It stays null until a caller
     * uses setUserId.
     */
    private String userId;
    /**
     * Expiry in milliseconds as returned by the server. 0 means none is known. fetchExpireInfo
     * treats any positive value as a cache hit without comparing it to the clock.
     */
    private long expireTime;
    /**
     * Wall-clock millis of the last successful expiry fetch. 0 means never, which skips the
     * time-limited cache branch in fetchExpireInfo.
     */
    private long fetchTime;
    /**
     * Last activation code accepted by the server or returned with the expiry. An empty string
     * means none, which sends activateCode to the server.
     */
    private String cachedCode;
    /**
     * Fingerprint read at construction. fetchExpireInfo compares this value with a freshly built
     * one to detect a changed device field, channel code or SDK version.
     */
    private String deviceFingerprint;

    public PurchaseManager(Application application) {
        this.application = application;
        apiClient = new ApiRequestClient(application);
        // Restores cached state. Reads with an explicit default fall back to 0 or an empty string,
        // so a first launch starts with no expiry and no code. The two reads without a default use
        // MMKV's own defaults.
        MMKV store = MmkvStore.getStore(StringDecoder.decode(""));
        expireTime = store.decodeLong(StringDecoder.decode(""), 0L);
        fetchTime = store.decodeLong(StringDecoder.decode(""));
        cachedCode = store.decodeString(StringDecoder.decode(""), "");
        deviceFingerprint = store.decodeString(StringDecoder.decode(""));
    }

    @Override
    public void setUserId(String s) {
        userId = s;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void fetchOrdersByKey(String s, SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback) {
        // The orders are expected as an array under one response key. A missing or non-array value
        // becomes a -1 error rather than an empty success.
        apiClient.sendBodylessRequest(s, response -> {
            JSONArray json = response.optJSONArray(StringDecoder.decode(""));
            if (json != null) {
                successCallback.onSuccess(json);
            } else {
                errorCallback.onError(new PayError(-1, StringDecoder.decode("")));
            }
        }, error -> {
            errorCallback.onError(PayError.fromError(error));
        });
    }

    @Override
    public void activateCode(String code, SuccessCallback<String> successCallback, ErrorCallback errorCallback) {
        // A null or empty code fails before any request. Only this path checks the error callback
        // for null; the other paths call it unconditionally.
        if (TextUtils.isEmpty(code)) {
            if (errorCallback != null) {
                errorCallback.onError(new PayError(-1, StringDecoder.decode("")));
            }
            return;
        }
        // Once a code is cached, the server is not asked again. The same code succeeds locally,
        // and any other code fails with code 2, the same number used for a type-2 server reply.
        if (!TextUtils.isEmpty(cachedCode)) {
            if (cachedCode.equals(code)) {
                successCallback.onSuccess(StringDecoder.decode(""));
            } else {
                errorCallback.onError(new PayError(2, StringDecoder.decode("")));
            }
        } else {
            apiClient.sendTokenRequest(code, new Listeners.JsonResponseListener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // optInt yields 0 for a missing field. Type 1 accepts and caches the code,
                    // types 2 and 3 become errors with the same numbers, and anything else,
                    // including 0, becomes error 0.
                    int type = response.optInt(StringDecoder.decode(""));
                    if (type == 1) {
                        // Setting the field makes every later call on this instance take the local
                        // comparison branch above.
                        cachedCode = code;
                        MMKV store = MmkvStore.getStore(StringDecoder.decode(""));
                        store.encode(StringDecoder.decode(""), code);
                        successCallback.onSuccess(StringDecoder.decode(""));
                    } else if (type == 2) {
                        errorCallback.onError(new PayError(2, StringDecoder.decode("")));
                    } else if (type == 3) {
                        errorCallback.onError(new PayError(3, StringDecoder.decode("")));
                    } else {
                        errorCallback.onError(new PayError(0, StringDecoder.decode("")));
                    }
                }
            }, new Listeners.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Transport failures always map to code 500 and carry the Volley message,
                    // which may be null.
                    errorCallback.onError(new PayError(500, error.getMessage()));
                }
            });
        }
    }

    @Override
    public void signContract(BuyParams params, SuccessCallback<OrderResult> successCallback, ErrorCallback errorCallback) {
        // Signing requires one specific package to be installed. Without it the call fails with -1
        // before any request is sent.
        if (!PackageHelper.isPackageInstalled(application, StringDecoder.decode(""))) {
            errorCallback.onError(new PayError(-1, StringDecoder.decode("")));
            return;
        }
        // The goods id comes from params; the constant 2 is passed as the third request argument.
        apiClient.sendPagedRequest(userId, params.getGoodsId(), 2, new Listeners.JsonResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    errorCallback.onError(new PayError(-1, StringDecoder.decode("")));
                    return;
                }
                String encodedToken = response.optString(StringDecoder.decode(""));
                String message = response.optString(StringDecoder.decode(""));
                long expiry = response.optLong(StringDecoder.decode(""));
                // The expiry is saved before decryption. It is therefore persisted even when the
                // token fails to decrypt and the caller receives an error.
                saveExpireTime(expiry);
                try {
                    // An exception from decrypting or from saving the token is reported to the
                    // caller as -1.
                    String token = Convert.decrypt(encodedToken);
                    ServiceLocator.get(UserService.class).saveToken(AppSdk.getApplication(), token);
                    OrderResult result = new OrderResult();
                    // The order id given back is the response's message field, not a value taken
                    // from params.
                    result.setOrderId(message);
                    successCallback.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCallback.onError(new PayError(-1, StringDecoder.decode("")));
                }
            }
        }, error -> {
            errorCallback.onError(PayError.fromError(error));
        });
    }

    /**
     * 功能描述: 设置过期时间并记录耗时
     */
    private long setExpireTime(long millis) {
        // Only updates the field, with no persistence. fetchExpireInfo writes the store itself
        // right after calling this.
        long start = System.currentTimeMillis();
        try {
            expireTime = millis;
            return millis;
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1775032541376L) {
                System.out.println(cost + "");
            }
        }
    }

    @Override
    public void pay(Activity activity, int mode, BuyParams params, SuccessCallback<OrderResult> successCallback, ErrorCallback errorCallback) {
        // Only modes 0, 1, 2 and 4 are accepted. For example, mode 3 fails at once with -1 and no
        // request is made.
        if (mode != 0 && mode != 1 && mode != 2 && mode != 4) {
            errorCallback.onError(new PayError(-1, StringDecoder.decode("")));
            return;
        }

        // Mode 0 is treated as 1. So pay(..., 0, ...) and queryPayment both take the code-check
        // branch below.
        int finalMode = (mode == 0) ? 1 : mode;
        // Despite its name, this holds the goods id. It is sent with the request and later
        // forwarded to startPayInner in mode 4.
        String orderId = params.getGoodsId();

        apiClient.sendSearchRequest(userId, orderId, params.getType(), finalMode, params.getExtra(), new Listeners.JsonResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    errorCallback.onError(new PayError(-1, StringDecoder.decode("")));
                    return;
                }
                String tradeNo = response.optString(StringDecoder.decode(""));
                String encodedParam = response.optString(StringDecoder.decode(""));
                long expiry = response.optLong(StringDecoder.decode(""));
                // As in signContract, the expiry is persisted before decryption, regardless of
                // whether the later steps succeed.
                saveExpireTime(expiry);

                try {
                    String param = Convert.decrypt(encodedParam);
                    // Mode 1 verifies the decrypted value through CodeService, with the trade
                    // number as order id. Mode 2 passes the decrypted value to the Alipay payment
                    // in startBuy. Mode 4 goes to startPurchase, which fails. Because mode 0 was
                    // mapped to 1, every accepted mode reaches exactly one branch.
                    if (finalMode == 1) {
                        checkCodeInner(tradeNo, param, finalMode, successCallback, errorCallback);
                    } else if (finalMode == 2) {
                        startBuyInner(activity, tradeNo, finalMode, param, successCallback, errorCallback);
                    } else if (finalMode == 4) {
                        startPayInner(activity, tradeNo, orderId, finalMode, successCallback, errorCallback);
                    }
                } catch (Exception e) {
                    // Decryption failures go to both the log reporter and the caller, each as -1.
                    AdLogReporter.reportErrorAction(-1, StringDecoder.decode(""));
                    errorCallback.onError(new PayError(-1, StringDecoder.decode("")));
                }
            }
        }, error -> {
            // The network error is converted once. The same code is then sent to the log reporter,
            // with a prefixed message, and to the caller.
            PayError payError = PayError.fromError(error);
            AdLogReporter.reportErrorAction(payError.code(), StringDecoder.decode("") + payError.message());
            errorCallback.onError(payError);
        });
    }

    /**
     * 功能描述: 保存过期时间并记录耗时
     */
    public void saveExpireTime(long millis) {
        // Public entry for storing an expiry. It updates both the field and the store through
        // persistExpireTime.
        long start = System.currentTimeMillis();
        try {
            persistExpireTime(millis);
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1775032541376L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * 功能描述: 持久化过期时间并记录耗时
     */
    private void persistExpireTime(long millis) {
        long start = System.currentTimeMillis();
        try {
            // The field is set before the store writes, so memory holds the new value even if a
            // write throws.
            expireTime = millis;
            MMKV store = MmkvStore.getStore(STORE_NAME);
            store.encode(KEY_EXPIRE_TIME, millis);
            // Storing the current fingerprint next to the expiry ties the saved expiry to this
            // device field, channel and SDK version.
            store.encode(KEY_DEVICE_INFO, buildDeviceFingerprint());
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1775032541376L) {
                System.out.println(cost + "");
            }
        }
    }

    @Override
    public void fetchExpireInfo(SuccessCallback<ExpireInfo> callback) {
        // The check runs only when a fingerprint was stored; isEmpty also covers null. On a
        // mismatch the whole store is cleared and all three cached values are reset. This forces
        // the request path below.
        if (!TextUtils.isEmpty(deviceFingerprint) && !buildDeviceFingerprint().equals(deviceFingerprint)) {
            clearCache();
            expireTime = 0L;
            cachedCode = "";
            fetchTime = 0L;
        }

        // A positive expiry is returned as-is, with no network call and no comparison with the
        // current time.
        if (expireTime > 0L) {
            ExpireInfo info = new ExpireInfo();
            info.setExpireTime(expireTime);
            info.setCode(cachedCode);
            callback.onSuccess(info);
            return;
        }

        long now = System.currentTimeMillis();
        // Otherwise, a fetch recent enough for SyncHelper.isWithinLimit returns the cached values,
        // which here means expiry 0. This keeps repeated calls from reaching the server.
        if (fetchTime > 0L && SyncHelper.isWithinLimit(now, fetchTime)) {
            ExpireInfo info = new ExpireInfo();
            info.setExpireTime(expireTime);
            info.setCode(cachedCode);
            callback.onSuccess(info);
            return;
        }

        apiClient.sendEmptyRequest(new Listeners.JsonResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String code = response.optString(StringDecoder.decode(""));
                long expiry = response.optLong(StringDecoder.decode(""));
                // One specific code value from the server is normalised to an empty string before
                // it is cached or returned.
                if (StringDecoder.decode("").equals(code)) {
                    code = "";
                }
                ExpireInfo info = new ExpireInfo();
                info.setExpireTime(expiry);
                info.setCode(code);

                // The fields are set first and then persisted together with the fetch time and the
                // current fingerprint. The next constructor restores them, and the fingerprint
                // check then matches.
                setExpireTime(expiry);
                setCachedCode(code);
                setFetchTime(System.currentTimeMillis());

                MMKV store = MmkvStore.getStore(StringDecoder.decode(""));
                store.encode(StringDecoder.decode(""), expiry);
                store.encode(StringDecoder.decode(""), code);
                store.encode(StringDecoder.decode(""), getFetchTime());
                store.encode(StringDecoder.decode(""), getDeviceFingerprint());

                callback.onSuccess(info);
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request still reports success, with expiry 0 and an empty code. Nothing
                // is cached or stored and fetchTime is left unchanged, so the next call asks the
                // server again.
                ExpireInfo info = new ExpireInfo();
                info.setExpireTime(0L);
                info.setCode("");
                callback.onSuccess(info);
            }
        });

    }

    /**
     * 功能描述: 设置拉取时间并记录耗时
     */
    private long setFetchTime(long millis) {
        long start = System.currentTimeMillis();
        try {
            // Memory only. The caller persists the value through getFetchTime right after.
            fetchTime = millis;
            return millis;
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1775032541376L) {
                System.out.println(cost + "");
            }
        }
    }

    @Override
    public void fetchUserOrders(SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback) {
        // Queries orders for the current userId. A missing array becomes a -1 error, as in
        // fetchOrdersByKey.
        apiClient.sendKeyedRequest(userId, response -> {
            JSONArray orderArray = response.optJSONArray(StringDecoder.decode(""));
            if (orderArray != null) {
                successCallback.onSuccess(orderArray);
            } else {
                errorCallback.onError(new PayError(-1, StringDecoder.decode("")));
            }
        }, error -> {
            errorCallback.onError(PayError.fromError(error));
        });
    }

    @Override
    public void fetchAllOrders(SuccessCallback<JSONArray> callback, ErrorCallback errorCallback) {
        // A null key requests all orders through the same response handling as fetchOrdersByKey.
        fetchOrdersByKey(null, callback, errorCallback);
    }

    @Override
    public void queryPayment(BuyParams params, SuccessCallback<OrderResult> successCallback, ErrorCallback errorCallback) {
        // The top activity is passed along, but mode 1 routes to the code check, which never uses
        // it.
        Activity topActivity = ActivityUtils.getTopActivity();
        pay(topActivity, 1, params, successCallback, errorCallback);
    }

    @Override
    public void queryOrderStatus(String id, SuccessCallback<OrderStatus> callback, ErrorCallback errorCallback) {
        apiClient.sendOptionalRequest(id, new Listeners.JsonResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // fastjson maps the whole response body onto OrderStatus. A null result becomes a
                // -1 error.
                OrderStatus status = JSON.parseObject(response.toString(), OrderStatus.class);
                if (status != null) {
                    callback.onSuccess(status);
                } else {
                    errorCallback.onError(new PayError(-1, StringDecoder.decode("")));
                }
            }
        }, error -> {
            errorCallback.onError(PayError.fromError(error));
        });
    }

    /**
     * 功能描述: 设置缓存码并记录耗时
     */
    private String setCachedCode(String code) {
        long start = System.currentTimeMillis();
        try {
            // Memory only. fetchExpireInfo writes the store itself.
            cachedCode = code;
            return code;
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1775032541376L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * 功能描述: 开始内部支付并记录耗时
     */
    public void startPayInner(Activity activity, String orderId, String intentName, int payType, SuccessCallback<OrderResult> successCallback, ErrorCallback errorCallback) {
        long start = System.currentTimeMillis();
        try {
            // Forwards every argument unchanged to startPurchase.
            startPurchase(activity, orderId, intentName, payType, successCallback, errorCallback);
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1775032541376L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * 功能描述: 不支持的支付方式，直接回调失败并记录耗时
     */
    private void startPurchase(Activity activity, String orderId, String intentName, int payType, SuccessCallback<OrderResult> successCallback, ErrorCallback errorCallback) {
        long start = System.currentTimeMillis();
        try {
            // Every call fails with -1. No payment is started and nothing is reported.
            errorCallback.onError(new PayError(-1, StringDecoder.decode("")));
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1775032541376L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * 功能描述: 上报支付数据
     */
    private void reportPurchase(String orderId, int payType, int result, String message) {
        // Builds a four-field report of order id, pay type, result and message. A JSONException is
        // only printed, and the partly filled payload is still handed on.
        JSONObject payload = new JSONObject();
        try {
            payload.put(StringDecoder.decode(""), orderId);
            payload.put(StringDecoder.decode(""), payType);
            payload.put(StringDecoder.decode(""), result);
            payload.put(StringDecoder.decode(""), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The report goes to DefaultContextSource under a single key, not to the server client.
        ServiceLocator.get(DefaultContextSource.class).putObject(StringDecoder.decode(""), payload);
    }

    /**
     * 功能描述: 内部上报支付数据并记录耗时
     */
    private void reportPurchaseInner(String orderId, int payType, int result, String message) {
        long start = System.currentTimeMillis();
        try {
            reportPurchase(orderId, payType, result, message);
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1775032541376L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * 功能描述: 开始购买流程
     */
    private void startBuy(Activity activity, String orderId, int payType, String extra, SuccessCallback<OrderResult> callback, ErrorCallback errorCallback) {
        long start = System.currentTimeMillis();
        try {
            // Starts an Alipay payment through UserService, with extra as the payment parameter.
            // The outcome arrives later through the listener.
            ServiceLocator.get(UserService.class).payAlipay(activity, extra, orderId, new PurchaseListener() {
                @Override
                public void onSuccess() {
                    long callbackStart = System.currentTimeMillis();
                    try {
                        // On success: log the id, notify the caller, then report result 200 with
                        // an empty message. A caller callback that throws therefore skips the
                        // report.
                        AdLogReporter.logStringMessage(orderId);
                        OrderResult result = new OrderResult();
                        result.setOrderId(orderId);
                        callback.onSuccess(result);
                        reportPurchaseInner(orderId, payType, 200, "");
                    } finally {
                        long cost = System.currentTimeMillis() - callbackStart;
                        if (cost > 1775032541375L) {
                            System.out.println(cost + "");
                        }
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    long callbackStart = System.currentTimeMillis();
                    try {
                        // The failure code and message go unchanged to the log reporter, the
                        // caller and the purchase report.
                        AdLogReporter.reportErrorAction(code, message);
                        errorCallback.onError(new PayError(code, message));
                        reportPurchaseInner(orderId, payType, code, message);
                    } finally {
                        long cost = System.currentTimeMillis() - callbackStart;
                        if (cost > 1775032541375L) {
                            System.out.println(cost + "");
                        }
                    }
                }
            });
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1775032541376L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * 功能描述: 内部开始购买并记录耗时
     */
    private void startBuyInner(Activity activity, String orderId, int payType, String extra, SuccessCallback<OrderResult> callback, ErrorCallback errorCallback) {
        long start = System.currentTimeMillis();
        try {
            // Forwards every argument unchanged. From pay, orderId is the server trade number and
            // extra is the decrypted parameter.
            startBuy(activity, orderId, payType, extra, callback, errorCallback);
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1775032541376L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * 功能描述: 内部校验授权码并记录耗时
     */
    private void checkCodeInner(String orderId, String content, int payType, SuccessCallback<OrderResult> callback, ErrorCallback errorCallback) {
        long start = System.currentTimeMillis();
        try {
            // Passes the trade number first and the decrypted value second. checkCode uses the
            // first as order id and verifies the second.
            checkCode(orderId, content, payType, callback, errorCallback);
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1775032541376L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * 功能描述: 校验授权码并记录耗时
     */
    private void checkCode(String content, String message, int payType, SuccessCallback<OrderResult> callback, ErrorCallback errorCallback) {
        long start = System.currentTimeMillis();
        try {
            // The decrypted value is verified by CodeService against the application context. On
            // success the trade number becomes the order id, and the report follows the caller
            // callback, as in startBuy.
            ServiceLocator.get(CodeService.class).verifyCode(application, message, new CodeListener() {
                @Override
                public void onSuccess() {
                    long callbackStart = System.currentTimeMillis();
                    try {
                        AdLogReporter.logStringMessage(content);
                        OrderResult result = new OrderResult();
                        result.setOrderId(content);
                        callback.onSuccess(result);
                        reportPurchaseInner(content, payType, 200, "");
                    } finally {
                        long cost = System.currentTimeMillis() - callbackStart;
                        if (cost > 1775032541374L) {
                            System.out.println(cost + "");
                        }
                    }
                }

                @Override
                public void onFailure(int code, String errorMessage) {
                    long callbackStart = System.currentTimeMillis();
                    try {
                        // The failure code and message go unchanged to the log reporter, the
                        // caller and the purchase report.
                        AdLogReporter.reportErrorAction(code, errorMessage);
                        errorCallback.onError(new PayError(code, errorMessage));
                        reportPurchaseInner(content, payType, code, errorMessage);
                    } finally {
                        long cost = System.currentTimeMillis() - callbackStart;
                        if (cost > 1775032541374L) {
                            System.out.println(cost + "");
                        }
                    }
                }
            });
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1775032541376L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * 功能描述: 清空本地缓存并记录耗时
     */
    private void clearCache() {
        long start = System.currentTimeMillis();
        try {
            // clearAll removes every key in this store, including the stored code and fetch time,
            // not only the expiry.
            MmkvStore.getStore(STORE_NAME).clearAll();
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1775032541376L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * 功能描述: 获取拉取时间并记录耗时
     */
    private long getFetchTime() {
        long start = System.currentTimeMillis();
        try {
            return fetchTime;
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1775032541376L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * 功能描述: 构建设备指纹并记录耗时
     */
    private String buildDeviceFingerprint() {
        long start = System.currentTimeMillis();
        try {
            // Concatenates one field of the device JSON, the channel code and the SDK config
            // version. A change to any of the three alters the fingerprint and triggers the reset
            // in fetchExpireInfo.
            JSONObject deviceInfo = SdkInfoUtils.buildDeviceJson(application);
            return deviceInfo.optString(StringDecoder.decode("")) + AppSdk.getChannelCode() + AppSdk.getSdkConfig().getVersion();
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1775032541376L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * 功能描述: 获取设备指纹并记录耗时
     */
    private String getDeviceFingerprint() {
        long start = System.currentTimeMillis();
        try {
            // Rebuilds the fingerprint on each call instead of returning the field. The stored
            // value therefore reflects the current device, channel and version.
            return buildDeviceFingerprint();
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1775032541376L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Store name and keys used by persistExpireTime and clearCache.
     */
    private static final String STORE_NAME = StringDecoder.decode("");
    private static final String KEY_EXPIRE_TIME = StringDecoder.decode("");
    private static final String KEY_FETCH_TIME = StringDecoder.decode("");
    private static final String KEY_FINGERPRINT = StringDecoder.decode("");
    private static final String KEY_DEVICE_INFO = StringDecoder.decode("");

}
