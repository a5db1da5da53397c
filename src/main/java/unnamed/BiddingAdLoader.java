/*
 * Abstract base for bidding ad loaders that wrap objects from the ad SDK: it adds bidding
 * extension parameters to requests, recovers the winning price from an encrypted or plain token,
 * and reports a win or loss back to the SDK object. A subclass supplies getAdObject() for those
 * reports and may override loadAdObject() so that extractBidFields() can copy token and track
 * fields into BidInfoStore by reflection. reportBidResult() first decrypts priceToken with the
 * configured secret and falls back to priceEncToken. It stores the parsed price both in the
 * private price field, which getBiddingStatus() reads, and through setEcpm(). The win and loss
 * paths build ordered parameter maps from getPriceCent(), getStatusCode() and the competing
 * loader, then dispatch on the concrete SDK type.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 竞价广告加载器。
 */
public abstract class BiddingAdLoader extends AdLoader {

    /**
     * 没有获得价格
     */
    private static final double NO_PRICE = -1;
    /**
     * 获得价格失败
     */
    private static final double PARSE_ERROR_PRICE = -2;
    /**
     * 尚未解析价格时的默认值
     */
    private static final double DEFAULT_PRICE = Double.MIN_VALUE;

    /**
     * 竞价广告的价格。此价格小于 0 的时候，说明无价格。
     */
    private double price = DEFAULT_PRICE;

    /**
     * The subclass fields posId, slotId, logTag, sourceKey and adState are assigned only after
     * super(...) returns, so they still hold their defaults while the parent constructor runs.
     */
    public BiddingAdLoader(Context context,
                           AdRequest request,
                           PositionConfigBean.PositionConfigItem positionConfigItem,
                           AdListener2 adListener,
                           AdSlotState slotState,
                           String posId) {
        super(context, request, positionConfigItem, adListener, slotState, posId);
        this.posId = posId;
        // slotId and posId always hold the same value. logTag joins the runtime class's simple
        // name and posId, so a subclass named SplashLoader with posId "123" gets
        // "SplashLoader_123".
        this.slotId = posId;
        this.logTag = getClass().getSimpleName() + "_" + posId;
        this.sourceKey = getSource();
        // A null config item gives adState 0, so isBidSucceeded() is false for that loader and
        // reportBidResult() returns without touching the price.
        this.adState = positionConfigItem == null ? 0 : positionConfigItem.getBidStrategyType();
    }

    /**
     * Returns true for this class and for any subclass that does not override it. buildReportMap()
     * and buildBiddingParams() call this on the competing loader, so a competitor of this type is
     * reported with code 3 rather than 1.
     */
    @Override
    public boolean isSupportBidding() {
        long startTime = System.currentTimeMillis();
        long nanoTime = System.currentTimeMillis() - startTime;
        if (nanoTime > 1775032545856L) {
            System.out.println(nanoTime + "");
        }
        return true;
    }

    /**
     * 获取广告对象
     */
    public abstract @Nullable
    Object getAdObject();

    /**
     * 获取用于读取竞价字段的对象
     *
     * @return 被读取字段的对象
     */
    public @Nullable
    Object loadAdObject() throws Throwable {
        long startTime = System.currentTimeMillis();
        long nanoTime = System.currentTimeMillis() - startTime;
        if (nanoTime > 1775032545856L) {
            System.out.println(nanoTime + "");
        }
        // With this base behaviour extractBidFields() finds no object and clears every
        // BidInfoStore value. Subclasses override it to expose the SDK object whose fields hold
        // the bid tokens.
        return null;
    }

    /**
     * 解析并保存竞价价格
     *
     * @param priceToken    priceToken
     * @param priceEncToken priceEncToken
     */
    public final void reportBidResult(String priceToken, String priceEncToken) {
        long startTime = System.currentTimeMillis();
        // Only a loader whose adState is 5 records a price. Any other loader keeps DEFAULT_PRICE,
        // and getBiddingStatus() chooses its branch from that value.
        if (!isBidSucceeded()) {
            long nanoTime = System.currentTimeMillis() - startTime;
            if (nanoTime > 1775032545856L) {
                System.out.println(nanoTime + "");
            }
            return;
        }
        // The decrypted token wins. priceEncToken is parsed as plain text only when decryption
        // yields null or an empty string, so a missing secret or a bad token falls back without an
        // error. For example, a decrypted "1250" becomes 12.5 after parsePrice's division by 100.
        String val = decryptPayload(priceToken);
        double price = parsePrice(TextUtils.isEmpty(val)
                ? priceEncToken
                : val);
        // parsePrice has already written the private price field, and setEcpm receives the same
        // value. That value can be -1 or -2 when the token is missing or cannot be parsed.
        setEcpm(price);
        if (AppSdk.isConfigDebug()) {
            AdLogger.d(TAG, StringDecoder.decode("") + getSourceName()
                    + StringDecoder.decode("") + posId
                    + StringDecoder.decode("") + priceEncToken
                    + StringDecoder.decode("") + priceToken
                    + StringDecoder.decode("") + val
                    + StringDecoder.decode("") + price);
        }
        long nanoTime1 = System.currentTimeMillis() - startTime;
        if (nanoTime1 > 1775032545856L) {
            System.out.println(nanoTime1 + "");
        }
    }

    /**
     * 构建带竞价扩展参数的 RequestParameters.Builder
     *
     * @return RequestParameters.Builder
     */
    public RequestParameters.Builder buildRequestParameters() {
        long startTime = System.currentTimeMillis();
        RequestParameters.Builder adBuilder = new RequestParameters.Builder();
        // buildParams may return null. In that case the builder comes back without custom
        // extensions and nothing is saved to BidInfoStore.
        @Nullable ArrayMap<String, String> reqParams = ParamManager.getInstance().buildParams(sourceKey, isBidSucceeded());
        AdLogger.i(TAG, StringDecoder.decode("") + sourceKey + StringDecoder.decode("") + isBidSucceeded() + StringDecoder.decode("") + posId + StringDecoder.decode("") + (null != reqParams ? reqParams.toString() : ""));
        if (null != reqParams) {
            // Four entries of reqParams are copied under their own extension keys. A key that is
            // missing from the ArrayMap is passed on as a null value, because get returns null for
            // it.
            adBuilder.addCustExt(StringDecoder.decode(""), reqParams.get(StringDecoder.decode("")))
                    .addCustExt(StringDecoder.decode(""), reqParams.get(StringDecoder.decode("")))
                    .addCustExt(StringDecoder.decode(""), reqParams.get(StringDecoder.decode("")))
                    .addCustExt(StringDecoder.decode(""), reqParams.get(StringDecoder.decode("")));
            // The toString() form of the whole map is stored, not only the four entries that were
            // copied.
            BidInfoStore.saveParams(reqParams.toString());
        }
        long nanoTime = System.currentTimeMillis() - startTime;
        if (nanoTime > 1775032545856L) {
            System.out.println(nanoTime + "");
        }
        return adBuilder;
    }

    public final String getBiddingStatus() {
        long startTime = System.currentTimeMillis();
        String val;
        // Exact equality works because parsePrice writes only the two negative constants or a
        // parsed number. DEFAULT_PRICE is the initial value. PARSE_ERROR_PRICE and every parsed
        // price, including 0, fall through to the last branch.
        if (price == NO_PRICE) {
            long nanoTime = System.currentTimeMillis() - startTime;
            if (nanoTime > 1775032545856L) {
                System.out.println(nanoTime + "");
            }
            return StringDecoder.decode("");
        }
        // DEFAULT_PRICE is Double.MIN_VALUE, the smallest positive double, so it means "not parsed
        // yet" rather than "no price". It remains when reportBidResult() was never called or
        // returned early because the loader is not bidding.
        if (price == DEFAULT_PRICE) {
            if (isBidSucceeded()) {
                val = StringDecoder.decode("");
                long nanoTime1 = System.currentTimeMillis() - startTime;
                if (nanoTime1 > 1775032545856L) {
                    System.out.println(nanoTime1 + "");
                }
                return val;
            }
            val = StringDecoder.decode("");
            long nanoTime1 = System.currentTimeMillis() - startTime;
            if (nanoTime1 > 1775032545856L) {
                System.out.println(nanoTime1 + "");
            }
            return val;
        }
        val = StringDecoder.decode("");
        long nanoTime1 = System.currentTimeMillis() - startTime;
        if (nanoTime1 > 1775032545856L) {
            System.out.println(nanoTime1 + "");
        }
        return val;
    }

    /**
     * 状态为 5 时表示竞价成功
     */
    public final boolean isBidSucceeded() {
        long startTime = System.currentTimeMillis();
        // adState is set once in the constructor from the config item's bid strategy type. 5 is
        // the only value treated as bidding.
        boolean succeeded = adState == 5;
        long nanoTime = System.currentTimeMillis() - startTime;
        if (nanoTime > 1775032545856L) {
            System.out.println(nanoTime + "");
        }
        return succeeded;
    }

    /**
     * 通知监听器加载失败
     *
     * @param code    错误码
     * @param message 错误信息
     */
    public void notifyLoadFailed(int code, String message) {
        long startTime = System.currentTimeMillis();
        // A listener that also implements AdErrorListener receives the code and message. A plain
        // AdListener2 only learns that loading failed, and a null listener is told nothing.
        AdListener2 listener = adListener;
        if (listener != null) {
            if (listener instanceof AdErrorListener) {
                ((AdErrorListener) listener).onAdLoadFailed(new AdErrorInfo(code, message));
            } else {
                listener.onAdFailed();
            }
        }
        long nanoTime = System.currentTimeMillis() - startTime;
        if (nanoTime > 1775032545856L) {
            System.out.println(nanoTime + "");
        }
    }

    /**
     * Each call overwrites all five BidInfoStore values, so values from an earlier ad do not
     * survive. A null ad object or any failure stores nulls.
     */
    public void extractBidFields() {
        long startTime = System.currentTimeMillis();
        String priceToken = null;
        String bidToken = null;
        String trackId = null;
        String adId = null;
        String lastTrackId = null;
        try {
            // loadAdObject may throw. Throwable is caught below, so reflection errors, such as a
            // field the object lacks, are only logged.
            Object adObject = loadAdObject();
            if (adObject == null) {
                BidInfoStore.setTrackId(trackId);
                BidInfoStore.setLastTrackId(lastTrackId);
                BidInfoStore.setAdId(adId);
                BidInfoStore.setBidToken(bidToken);
                BidInfoStore.setPriceToken(priceToken);
                long nanoTime1 = System.currentTimeMillis() - startTime;
                if (nanoTime1 > 1775032545856L) {
                    System.out.println(nanoTime1 + "");
                }
                return;
            }
            ReflectUtils reflect = ReflectUtils.reflect(adObject);
            // All seven fields are read before any value is kept. If any read throws, every local
            // is still null when the store is written after the catch.
            Object priceTokenObj = reflect.field(StringDecoder.decode("")).get();
            Object bidTokenObj = reflect.field(StringDecoder.decode("")).get();
            Object trackIdObj = reflect.field(StringDecoder.decode("")).get();
            Object adIdObj = reflect.field(StringDecoder.decode("")).get();
            Object lastTrackIdObj = reflect.field(StringDecoder.decode("")).get();
            Object adStatusObj = reflect.field(StringDecoder.decode("")).get();
            reflect.field(StringDecoder.decode("")).get();
            // A field whose value is not a String, including a null value, leaves its local null.
            if (priceTokenObj instanceof String) {
                priceToken = (String) priceTokenObj;
            }
            if (bidTokenObj instanceof String) {
                bidToken = (String) bidTokenObj;
            }
            if (trackIdObj instanceof String) {
                trackId = (String) trackIdObj;
            }
            if (adIdObj instanceof String) {
                adId = (String) adIdObj;
            }
            if (lastTrackIdObj instanceof String) {
                lastTrackId = (String) lastTrackIdObj;
            }
            AdLogger.d(TAG, StringDecoder.decode("") + priceToken + StringDecoder.decode("") + bidToken + StringDecoder.decode("") + trackId + StringDecoder.decode("") + adId + StringDecoder.decode("") + lastTrackId + StringDecoder.decode("") + adStatusObj);
        } catch (Throwable throwable) {
            AdLogger.d(TAG, StringDecoder.decode(""));
        }
        BidInfoStore.setTrackId(trackId);
        BidInfoStore.setLastTrackId(lastTrackId);
        BidInfoStore.setAdId(adId);
        BidInfoStore.setBidToken(bidToken);
        BidInfoStore.setPriceToken(priceToken);
        long nanoTime = System.currentTimeMillis() - startTime;
        if (nanoTime > 1775032545856L) {
            System.out.println(nanoTime + "");
        }
    }

    /**
     * 获取竞价价格乘以 100 后的整数值，有 adLoader 时不超过其价格加 1
     *
     * @param adLoader adLoader
     * @return 广告价格
     */
    public int getPriceCent(@Nullable AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        // Negative prices, such as -1 for no price or -2 for a parse error, are clamped to 0
        // first, so they report 0 cents.
        double price = getPrice();
        price = Math.max(price, 0D);
        int currentPrice;
        if (null != adLoader) {
            // With a competitor, the price is capped at the competitor's price plus 1 before it is
            // scaled to cents. For example, an own price of 12.5 against a competitor at 10.0
            // gives min(12.5, 11.0) = 11.0, which is 1100 cents. intValue() drops any fraction of
            // a cent.
            currentPrice = BigDecimal.valueOf(Math.min(price, BigDecimal.valueOf(adLoader.getPrice()).add(BigDecimal.valueOf(1.0)).doubleValue()))
                    .multiply(BigDecimal.valueOf(100.0)).intValue();
            AdLogger.d(TAG, StringDecoder.decode("") + getSourceName() + StringDecoder.decode("") + posId + StringDecoder.decode("") + currentPrice + StringDecoder.decode("") + adLoader.getPrice());
        } else {
            // Without a competitor there is no cap, so 12.5 gives 1250 and a clamped negative
            // price gives 0.
            currentPrice = BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(100.0)).intValue();
            AdLogger.d(TAG, StringDecoder.decode("") + getSourceName() + StringDecoder.decode("") + posId + StringDecoder.decode("") + currentPrice + StringDecoder.decode(""));
        }
        long nanoTime = System.currentTimeMillis() - startTime;
        if (nanoTime > 1775032545856L) {
            System.out.println(nanoTime + "");
        }
        return currentPrice;
    }

    /**
     * 构建参数
     *
     * @param adLoader adLoader
     * @return Map
     */
    public LinkedHashMap<String, Object> buildReportMap(@Nullable AdLoader adLoader) {
        // notifyBiddingFail() sends this map to the SDK. LinkedHashMap keeps the entries in the
        // order they are put here.
        long startTime = System.currentTimeMillis();
        LinkedHashMap<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put(StringDecoder.decode(""), getBiddingStatus());

        if (adLoader != null) {
            // This is the competitor's own price in cents, without the cap used in getPriceCent(),
            // so 10.0 gives 1000. The entry is left out when there is no competitor.
            paramMap.put(StringDecoder.decode(""), BigDecimal.valueOf(adLoader.getPrice()).multiply(BigDecimal.valueOf(100.0)).intValue());
        }
        paramMap.put(StringDecoder.decode(""), getStatusCode(adLoader));
        // The timestamp is whole seconds since the epoch, cast to int.
        paramMap.put(StringDecoder.decode(""), (int) (System.currentTimeMillis() / 1000L));
        if (adLoader != null) {
            // The code is 3 when the competitor supports bidding, 1 when it does not, and 4 when
            // there is no competitor.
            paramMap.put(StringDecoder.decode(""), adLoader.isSupportBidding() ? 3 : 1);
        } else {
            paramMap.put(StringDecoder.decode(""), 4);
        }
        paramMap.put(StringDecoder.decode(""), 2);
        paramMap.put(StringDecoder.decode(""), 2);
        // The ad text entry is added only when AdTextFilter returns a non-null text for the
        // competitor.
        String adText = AdTextFilter.resolveAdText(adLoader);
        if (null != adText) {
            paramMap.put(StringDecoder.decode(""), adText);
        }
        long nanoTime = System.currentTimeMillis() - startTime;
        if (nanoTime > 1775032545856L) {
            System.out.println(nanoTime + "");
        }
        return paramMap;
    }

    /**
     * 竞价成功通知
     *
     * @param adLoader adLoader
     */
    @Override
    public void notifyBiddingSuccess(@Nullable AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        // The parent notification runs first, even when there is no SDK object to notify
        // afterwards.
        super.notifyBiddingSuccess(adLoader);
        Object adObject = getAdObject();

        if (adObject == null) {
            long nanoTime = System.currentTimeMillis() - startTime;
            if (nanoTime > 1775032545856L) {
                System.out.println(nanoTime + "");
            }
            return;
        }
        // The win path uses buildBiddingParams(), which carries this loader's capped price. The
        // loss path uses buildReportMap() instead, which carries the status and the competitor's
        // price.
        LinkedHashMap<String, Object> paramMap = buildBiddingParams(adLoader);
        if (AppSdk.isConfigDebug()) {
            AdLogger.d(TAG, StringDecoder.decode("") + getSourceName() + StringDecoder.decode("") + posId + StringDecoder.decode("") + paramMap.toString());
        }

        String bidPrice = paramMap.get(StringDecoder.decode("")) != null ? String.valueOf(paramMap.get(StringDecoder.decode(""))) : null;
        // The SDK's answer is only logged and is not acted on.
        BiddingListener biddingListener = (b, s, map) -> logBiddingSuccessResult(b, s, (HashMap) map);
        try {
            // The first matching type is notified. An object of any other type is only logged as
            // unsupported, and an exception thrown by the SDK call is caught and dropped, so a
            // failed notification does not reach the caller.
            if (adObject instanceof SplashAd) {
                ((SplashAd) adObject).biddingSuccess(paramMap, biddingListener);
            } else if (adObject instanceof NativeResponse) {
                ((NativeResponse) adObject).biddingSuccess(paramMap, biddingListener);
            } else if (adObject instanceof ExpressResponse) {
                ((ExpressResponse) adObject).biddingSuccess(paramMap, biddingListener);
            } else if (adObject instanceof RewardVideoAd) {
                ((RewardVideoAd) adObject).biddingSuccess(paramMap, biddingListener);
            } else if (adObject instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) adObject).biddingSuccess(paramMap, biddingListener);
            } else if (adObject instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) adObject).biddingSuccess(paramMap, biddingListener);
            } else {
                AdLogger.e(TAG, StringDecoder.decode("") + adObject);
            }
        } catch (Exception e) {
        }
        long nanoTime = System.currentTimeMillis() - startTime;
        if (nanoTime > 1775032545856L) {
            System.out.println(nanoTime + "");
        }
    }

    /**
     * This logs only under the debug config, and the map argument is not read.
     */
    private void logBiddingSuccessResult(boolean result, String successMsg, HashMap map) {
        long startTime = System.currentTimeMillis();
        if (AppSdk.isConfigDebug()) {
            AdLogger.d(TAG, StringDecoder.decode("") + getSourceName() + StringDecoder.decode("") + posId + StringDecoder.decode("") + result + StringDecoder.decode("") + successMsg);
        }
        long nanoTime = System.currentTimeMillis() - startTime;
        if (nanoTime > 1775032545856L) {
            System.out.println(nanoTime + "");
        }
    }

    /**
     * 竞价失败通知
     *
     * @param adLoader adLoader
     */
    @Override
    public void notifyBiddingFail(@Nullable AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        // The parent notification runs before the SDK object is looked up, the same as on the win
        // path.
        super.notifyBiddingFail(adLoader);
        Object adObject = getAdObject();

        if (adObject == null) {
            long nanoTime = System.currentTimeMillis() - startTime;
            if (nanoTime > 1775032545856L) {
                System.out.println(nanoTime + "");
            }
            return;
        }
        // The loss report carries the bidding status, the competitor's uncapped price and the
        // optional ad text, not this loader's own price.
        LinkedHashMap<String, Object> paramMap = buildReportMap(adLoader);
        if (AppSdk.isConfigDebug()) {
            AdLogger.d(TAG, StringDecoder.decode("") + getSourceName() + StringDecoder.decode("") + posId + StringDecoder.decode("") + paramMap.toString());
        }
        String bidPrice = paramMap.get(StringDecoder.decode("")) != null ? String.valueOf(paramMap.get(StringDecoder.decode(""))) : null;
        BiddingListener biddingListener = (b, s, map) -> logBiddingFailResult(b, s, (HashMap) map);
        try {
            // The dispatch order and the catch-all handling mirror notifyBiddingSuccess().
            if (adObject instanceof SplashAd) {
                ((SplashAd) adObject).biddingFail(paramMap, biddingListener);
            } else if (adObject instanceof NativeResponse) {
                ((NativeResponse) adObject).biddingFail(paramMap, biddingListener);
            } else if (adObject instanceof ExpressResponse) {
                ((ExpressResponse) adObject).biddingFail(paramMap, biddingListener);
            } else if (adObject instanceof RewardVideoAd) {
                ((RewardVideoAd) adObject).biddingFail(paramMap, biddingListener);
            } else if (adObject instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) adObject).biddingFail(paramMap, biddingListener);
            } else if (adObject instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) adObject).biddingFail(paramMap, biddingListener);
            } else {
                AdLogger.e(TAG, StringDecoder.decode("") + adObject);
            }
        } catch (Exception e) {
        }
        long nanoTime = System.currentTimeMillis() - startTime;
        if (nanoTime > 1775032545856L) {
            System.out.println(nanoTime + "");
        }
    }

    /**
     * This is the loss counterpart of logBiddingSuccessResult(): it logs only under the debug
     * config and ignores the map.
     */
    private void logBiddingFailResult(boolean result, String successMsg, HashMap map) {
        long startTime = System.currentTimeMillis();
        if (AppSdk.isConfigDebug()) {
            AdLogger.d(TAG, StringDecoder.decode("") + getSourceName() + StringDecoder.decode("") + posId + StringDecoder.decode("") + result + StringDecoder.decode("") + successMsg);
        }
        long nanoTime = System.currentTimeMillis() - startTime;
        if (nanoTime > 1775032545856L) {
            System.out.println(nanoTime + "");
        }
    }

    /**
     * 构建竞价结果参数
     *
     * @param adLoader adLoader
     * @return LinkedHashMap
     */
    public LinkedHashMap<String, Object> buildBiddingParams(@Nullable AdLoader adLoader) {
        // Unlike buildReportMap(), this map carries this loader's own price through
        // getPriceCent(), capped by the competitor. It has no bidding status, fixed entries or ad
        // text.
        long startTime = System.currentTimeMillis();
        LinkedHashMap<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put(StringDecoder.decode(""), getPriceCent(adLoader));
        paramMap.put(StringDecoder.decode(""), getStatusCode(adLoader));
        paramMap.put(StringDecoder.decode(""), (int) (System.currentTimeMillis() / 1000L));
        if (adLoader != null) {
            paramMap.put(StringDecoder.decode(""), adLoader.isSupportBidding() ? 3 : 1);
        } else {
            paramMap.put(StringDecoder.decode(""), 4);
        }
        long nanoTime = System.currentTimeMillis() - startTime;
        if (nanoTime > 1775032545856L) {
            System.out.println(nanoTime + "");
        }
        return paramMap;
    }

    /**
     * 根据广告源名称返回对应的编码，未知或为空时返回 10
     *
     * @param loader loader
     * @return int
     */
    private int getStatusCode(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // The competitor's source name is compared with six decoded names in order, and the first
        // match gives 1, 2, 3, 4, 5 or 9. An unmatched or null name gives 10, and so does a null
        // loader.
        if (null != loader) {
            String sourceKey = loader.getSourceName();
            if (StringDecoder.decode("").equals(sourceKey)) {
                long nanoTime = System.currentTimeMillis() - startTime;
                if (nanoTime > 1775032545856L) {
                    System.out.println(nanoTime + "");
                }
                return 1;
            } else if (StringDecoder.decode("").equals(sourceKey)) {
                long nanoTime = System.currentTimeMillis() - startTime;
                if (nanoTime > 1775032545856L) {
                    System.out.println(nanoTime + "");
                }
                return 2;
            } else if (StringDecoder.decode("").equals(sourceKey)) {
                long nanoTime = System.currentTimeMillis() - startTime;
                if (nanoTime > 1775032545856L) {
                    System.out.println(nanoTime + "");
                }
                return 3;
            } else if (StringDecoder.decode("").equals(sourceKey)) {
                long nanoTime = System.currentTimeMillis() - startTime;
                if (nanoTime > 1775032545856L) {
                    System.out.println(nanoTime + "");
                }
                return 4;
            } else if (StringDecoder.decode("").equals(sourceKey)) {
                long nanoTime = System.currentTimeMillis() - startTime;
                if (nanoTime > 1775032545856L) {
                    System.out.println(nanoTime + "");
                }
                return 5;
            } else if (StringDecoder.decode("").equals(sourceKey)) {
                long nanoTime = System.currentTimeMillis() - startTime;
                if (nanoTime > 1775032545856L) {
                    System.out.println(nanoTime + "");
                }
                return 9;
            } else {
                long nanoTime = System.currentTimeMillis() - startTime;
                if (nanoTime > 1775032545856L) {
                    System.out.println(nanoTime + "");
                }
                return 10;
            }
        } else {
            long nanoTime = System.currentTimeMillis() - startTime;
            if (nanoTime > 1775032545856L) {
                System.out.println(nanoTime + "");
            }
            return 10;
        }
    }

    /**
     * 获取对象的字段值
     *
     * @param obj 对象
     * @return 对象的字段
     */
    public String dumpObjectFields(Object obj) {
        long startTime = System.currentTimeMillis();
        // obj must not be null. Only fields declared by its runtime class are listed, not
        // inherited ones.
        Class<?> clazz = obj.getClass();
        StringBuilder sb = new StringBuilder();
        String lineSeparator = System.getProperty(StringDecoder.decode(""));
        sb.append(clazz.getName());
        sb.append(StringDecoder.decode("")).append(lineSeparator);
        // 获取类中的字段
        for (Field field : clazz.getDeclaredFields()) {
            // setAccessible allows private fields to be read. If a read still fails with
            // IllegalAccessException, the text "null" is appended for that field.
            field.setAccessible(true);
            sb.append("  ").append(field.getName()).append(StringDecoder.decode(""));
            Object fieldValue = null;
            try {
                fieldValue = field.get(obj);
            } catch (IllegalAccessException e) {
            }
            sb.append(fieldValue).append(lineSeparator);
        }
        sb.append(StringDecoder.decode(""));
        String result = sb.toString();
        long nanoTime = System.currentTimeMillis() - startTime;
        if (nanoTime > 1775032545856L) {
            System.out.println(nanoTime + "");
        }
        return result;
    }

    private double parsePrice(@Nullable String priceStr) {
        long startTime = System.currentTimeMillis();
        // A null or empty token means no price: -1 is stored in the field and returned.
        if (priceStr == null || priceStr.isEmpty()) {
            price = NO_PRICE;
            long nanoTime = System.currentTimeMillis() - startTime;
            if (nanoTime > 1775032545856L) {
                System.out.println(nanoTime + "");
            }
            return price;
        }
        try {
            price = Double.parseDouble(priceStr);
            // The parsed value is divided by 100, so "1250" becomes 12.5, and getPriceCent() later
            // multiplies it back to 1250.
            price = price / 100.0;
        } catch (Exception e) {
            // Any parse failure, for example "abc", stores -2. The field written here is what
            // getBiddingStatus() reads later.
            price = PARSE_ERROR_PRICE;
        }
        // This local shadows the field, so the caller receives exactly what was stored.
        double price = this.price;
        long nanoTime1 = System.currentTimeMillis() - startTime;
        if (nanoTime1 > 1775032545856L) {
            System.out.println(nanoTime1 + "");
        }
        return price;
    }

    private String decryptPayload(String priceToken) {
        long startTime = System.currentTimeMillis();
        // An empty token returns null, which makes reportBidResult() fall back to priceEncToken.
        if (TextUtils.isEmpty(priceToken)) {
            long nanoTime = System.currentTimeMillis() - startTime;
            if (nanoTime > 1775032545856L) {
                System.out.println(nanoTime + "");
            }
            return null;
        }
        // 从SDK 中获取密钥
        String secretKey = null;
        if (AppSdk.getSdkConfig() != null) {
            secretKey = AppSdk.getSdkConfig().getSecret();
        }
        if (TextUtils.isEmpty(secretKey)) {
            long nanoTime = System.currentTimeMillis() - startTime;
            if (nanoTime > 1775032545856L) {
                System.out.println(nanoTime + "");
            }
            return null;
        }
        // java.util.Base64 exists only from Android API 26, so older devices skip decryption and
        // reportBidResult() uses the plain token.
        if (secretKey == null || Build.VERSION.SDK_INT < 26) {
            long nanoTime1 = System.currentTimeMillis() - startTime;
            if (nanoTime1 > 1775032545856L) {
                System.out.println(nanoTime1 + "");
            }
            return null;
        }
        if (AppSdk.isConfigDebug()) {
            AdLogger.d(TAG, StringDecoder.decode("") + getSourceName() + StringDecoder.decode("") + posId + StringDecoder.decode("") + priceToken);
        }
        try {
            // 将Base64编码的密文字符串解码
            byte[] decodedBytes = Base64.getUrlDecoder().decode(priceToken);
            // 提取IV和加密的数据
            byte[] ivBytes = Arrays.copyOfRange(decodedBytes, 0, 16);
            // A decoded token shorter than 16 bytes gets a zero-padded IV from the first copy. The
            // second copy then throws IllegalArgumentException because 16 exceeds the length, and
            // the catch turns that into null.
            byte[] encryptedBytes = Arrays.copyOfRange(decodedBytes, 16, decodedBytes.length);

            // 初始化IvParameterSpec和SecretKeySpec
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            // The key is the secret string's bytes in a decoded charset. If that byte length does
            // not suit the cipher, init throws and null is returned.
            SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(StringDecoder.decode("")), StringDecoder.decode(""));

            // 获取Cipher实例并初始化为解密模式
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

            // 解密数据
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            // Without an explicit charset the platform default is used, which is UTF-8 on Android.
            String decrypt = new String(decryptedBytes);
            long nanoTime3 = System.currentTimeMillis() - startTime;
            if (nanoTime3 > 1775032545856L) {
                System.out.println(nanoTime3 + "");
            }
            return decrypt;
        } catch (Exception e) {
            // 捕获并打印任何异常
            e.printStackTrace();
        }
        long nanoTime4 = System.currentTimeMillis() - startTime;
        if (nanoTime4 > 1775032545856L) {
            System.out.println(nanoTime4 + "");
        }
        // Any failure in decoding, key setup or decryption ends here with null, so the caller
        // falls back to the plain token.
        return null;
    }

    // --- Names the Baidu adapters and the reward/full-screen adapters on this base use ---

    /** 代码位 id（positionId 的别名）与日志标签 */
    protected String posId;
    /**
     * The constructor always sets this to posId.
     */
    protected String slotId;
    protected String logTag;
    /** 广告源名：取竞价回传参数的键 */
    protected String sourceKey;
    /** 配置项的竞价方式，5 为竞价（isBidSucceeded） */
    protected int adState;
    /** 信息流广告加载到的素材 */
    protected AdContent<?> adContent;
    /** SDK 报来的最近一次错误，notifyLoadFailed() 时报给上层 */
    private int errorCode = -1;
    /**
     * errorMessage starts as null and errorCode starts at -1, so notifyLoadFailed() can report -1
     * with a null message if nothing was recorded.
     */
    private String errorMessage;

    /** 广告类型（信息流、激励视频、开屏 ...） */
    public abstract AdSourceType getAdSourceType();

    /** 记下错误信息（随后由 notifyLoadFailed() 报出） */
    protected void setErrorMessage(String message) {
        // Only the message changes. The code keeps whatever setError() last stored, or -1.
        this.errorMessage = message;
    }

    protected void setError(int code, String message) {
        this.errorCode = code;
        this.errorMessage = message;
    }

    /** 加载失败：用记下的错误结束本次加载，链接着加载下一个 */
    protected void notifyLoadFailed() {
        // Unlike notifyLoadFailed(int, String), which calls the listener directly, this passes the
        // stored code and message to onLoadFailed.
        onLoadFailed(errorCode, errorMessage);
    }

    /** 信息流素材展示：把素材的视图放进广告位的容器 */
    protected void renderInContainer() {
        // Nothing happens without a slot state, a container or a content view.
        android.view.ViewGroup container = slotState == null ? null : slotState.getContainer();
        android.view.View view = adContent == null ? null : adContent.getView();
        if (container == null || view == null) {
            return;
        }
        // Android's addView throws when the child already has a parent, so the view is first
        // removed from wherever it was shown before.
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        // Clearing the container first leaves the ad view as its only child.
        container.removeAllViews();
        container.addView(view);
    }

    /** 激励视频的用户 id */
    protected String getUserId() {
        // The id is read from AppSdk's parameter holder on every call, not cached in the loader.
        return AppSdk.getParamHolder().getUserId();
    }

    /** 激励视频回调带的附加信息：激励时为代码位，否则为广告 id */
    protected String getExtraInfo(boolean reward) {
        // For example, getExtraInfo(true) returns the positionId field, and getExtraInfo(false)
        // returns whatever getAdId() currently returns.
        return reward ? positionId : getAdId();
    }
}
