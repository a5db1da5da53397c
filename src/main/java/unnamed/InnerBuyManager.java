/*
 * Wraps product queries and purchases made through BuyRequest behind a single shared instance, and
 * passes every outcome to a Payments.PayCallback. A successful product query writes the current
 * elapsed-realtime clock to an MmkvStore entry, and getCooldownSeconds later reads that entry to
 * compute the seconds left in a 60-second window. A successful purchase asks the inner-buy
 * function, when one is present, for the order status. It then stores the product id under the
 * token key read by getStoredToken and hasStoredToken, calls back with success and reports an
 * analytics event. Failures on both paths go through notifyFailure, but only purchase failures are
 * reported.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色：应用内购物管理器（单例）。
 *     - 封装 `BuyRequest` 的产品查询与购买请求；
 *     - 记录产品查询时间用于冷却计算，并缓存购买结果；
 *     - 统一回调给支付结果，并上报埋点。
 */
public class InnerBuyManager {

    /** 单例 */
    public static InnerBuyManager getInstance() {
        // The instance is created once, when InstanceHolder is first initialized, so the JVM's
        // class-initialization rules make the first call thread-safe without locking.
        return InstanceHolder.get();
    }

    private InnerBuyManager() {
    }

    /**
     * requestProduct：请求产品信息，成功后记录请求时间用于冷却计算。
     *
     * @param productId  商品 id
     * @param callback   结果回调
     */
    public void requestProduct(String productId, Payments.PayCallback callback) {
        BuyRequest request = new BuyRequest(AppSdk.getApplication());
        request.queryProduct(productId, result -> {
            // The timestamp is written before the callback runs, so a caller that checks
            // getCooldownSeconds inside the callback already sees a full 60-second window.
            MmkvStore.get(StringDecoder.decode("")).encode(PREF_KEY_COOLDOWN, SystemClock.elapsedRealtime());
            if (callback != null) {
                callback.onResult(true, StringDecoder.decode(""), StringDecoder.decode(""), result);
            }
        }, error -> failWithError(callback, error));
    }

    /**
     * requestBuy：请求购买某个产品。
     *
     * @param productId  商品 id
     * @param orderInfo  订单信息
     * @param callback   结果回调
     */
    public void requestBuy(String productId, String orderInfo, Payments.PayCallback callback) {
        BuyRequest request = new BuyRequest(AppSdk.getApplication());
        // Success goes to onBuySuccess and failure to handleError, which also reports the failure,
        // unlike the query path.
        request.buy(productId, orderInfo, result -> onBuySuccess(productId, callback, result), error -> handleError(callback, error));
    }

    /** 获取剩余冷却秒数（冷却时长 60s） */
    public long getCooldownSeconds() {
        // The value comes from the 60-second constant and is rounded up to whole seconds by
        // remainingCooldown.
        long times = remainingCooldown(CHECK_COOLDOWN_MIN_SECONDS);
        return times;
    }

    /** 读取上次缓存的购买 token */
    public String getStoredToken() {
        String str = MmkvStore.get(StringDecoder.decode("")).decodeString(PREF_KEY_TOKEN, "");
        return str;
    }

    /** 判断是否已有购买 token */
    public boolean hasStoredToken() {
        // A missing entry decodes to the empty default, so this is false until a purchase has
        // succeeded.
        boolean flag = !TextUtils.isEmpty(getStoredToken());
        return flag;
    }

    private static final int CHECK_COOLDOWN_MIN_SECONDS = 60;


    private static final String PREF_KEY_TOKEN = StringDecoder.decode("");
    private static final String PREF_KEY_COOLDOWN = StringDecoder.decode("");

    /**
     * The token write, the success callback and the report run whether or not the inner-buy
     * function exists, and they do not depend on the order-status callbacks, which leave their
     * results unused.
     */
    private void onBuySuccess(String productId, Payments.PayCallback callback, JSONObject result) {
        FunctionInnerBuy function = AppSdk.getInnerBuy();
        if (function != null) {
            function.queryOrderStatus(productId, new FunctionInnerBuy.SuccessCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleResult((String) o);
                }

                public void handleResult(String s) {
                }
            }, new FunctionInnerBuy.ErrorCallback() {
                @Override
                public void onError(PayError error) {
                }
            });
        }
        MmkvStore.get(StringDecoder.decode("")).encode(PREF_KEY_TOKEN, productId);
        if (callback != null) {
            callback.onResult(true, StringDecoder.decode(""), StringDecoder.decode(""), result);
        }
        reportResult(true);
    }

    private long remainingCooldown(long minSeconds) {
        // A non-positive argument falls back to the 60-second constant.
        long fromSeconds = minSeconds > 0 ? minSeconds : CHECK_COOLDOWN_MIN_SECONDS;
        long lastTime = MmkvStore.get(StringDecoder.decode("")).decodeLong(PREF_KEY_COOLDOWN, 0L);
        // A zero stored value means no product query has succeeded yet, so there is no cooldown.
        if (lastTime == 0) {
            return 0;
        }
        long times = SystemClock.elapsedRealtime() - lastTime;
        // elapsedRealtime restarts at boot, so a timestamp from before a reboot can be larger than
        // the current clock; that case yields no cooldown.
        if (times <= 0) {
            return 0;
        }
        // For example, with 60 s and 12,300 ms elapsed, (60000 - 12300) / 1000 = 47.7, which
        // rounds up to 48; with 75,000 ms elapsed the result is -15, which the next line clamps to
        // 0.
        long total = (long) Math.ceil((fromSeconds * 1000.0 - times) / 1000.0);
        long path = total >= 0 ? total : 0;
        return path;
    }

    private void notifyFailure(VolleyError error, Payments.PayCallback callback) {
        String code = StringDecoder.decode("");
        String message = StringDecoder.decode("");
        // Only YGServerError supplies an error code and message; any other VolleyError keeps the
        // default values.
        if (error instanceof YGServerError) {
            YGServerError serverError = (YGServerError) error;
            code = String.valueOf(serverError.getErrorCode());
            message = serverError.getMessage();
        }
        if (callback != null) {
            // An empty JSONObject is passed so that failure callbacks never receive a null
            // payload.
            callback.onResult(false, code, message, new JSONObject());
        }
    }

    private void handleError(Payments.PayCallback callback, VolleyError error) {
        notifyFailure(error, callback);
        reportResult(false);
    }

    /**
     * Query failures are passed to the callback without an analytics report.
     */
    private void failWithError(Payments.PayCallback callback, VolleyError error) {
        notifyFailure(error, callback);
    }

    private void reportResult(boolean success) {
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(""), StringDecoder.decode(""));
            data.put(StringDecoder.decode(""), StringDecoder.decode(success ? "" : ""));
            // The event is sent only when a FunctionAnalysis is registered; if a put throws, the
            // exception is printed and the debug log still shows whatever fields were added.
            FunctionAnalysis functionAnalysis = ServiceLocator.get(FunctionAnalysis.class);
            if (functionAnalysis != null) {
                functionAnalysis.report(StringDecoder.decode(""), data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AppSdk.isConfigDebug()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + data.toString());
        }
    }

    public static final class InstanceHolder {
        private static final InnerBuyManager INSTANCE = new InnerBuyManager();

        private InstanceHolder() {
        }

        public static InnerBuyManager get() {
            InnerBuyManager inBuyManager = INSTANCE;
            return inBuyManager;
        }
    }

}
