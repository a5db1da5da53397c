/*
 * Runs reward-video ads from the GDT SDK as a bidding source and reports how each bid ends. loadAd
 * picks the path: in server bidding it runs requestBid on the main thread, which gets a buyer id
 * and bids through GdtBidder. A priced reply goes to onBidSuccess, which stores the token in
 * bidTemplate and the price in cachedPrice, then requests the ad. Any failed bid goes through
 * finishBid, which marks the load failed and reports a loss. In the other modes loadAd clears
 * bidTemplate and cachedPrice and requests the ad at once, and the loader callbacks forward to
 * onBidReady or onBidFailed. Win and loss notices fill placeholders in URL templates stored in
 * fields and send them as HTTP requests.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 优量汇激励视频竞价广告的基类。
 * 负责发起服务器竞价请求、发送竞胜/竞败通知以及记录竞价信息。
 */
public abstract class RewardVideoBidAd extends BaseBiddingAd {

    /**
     * 竞价相关的状态常量。
     */
    public interface BidStatus {

        /**
         * When bidType equals this value, isServerBidding, loadAd, onPriceReceived, reportWinPrice
         * and reportLoss take their server-bidding branches.
         */
        int SERVER_BIDDING = 1;

        /**
         * Holds the same number, -1, that onPriceReceived treats as "no price" when it checks
         * errCode.
         */
        int NO_PRICE = -1;

        int BID_FAILED = 4;

        int BID_SUCCESS = 3;

        int BID_PENDING = 2;

        int READY = 5;
    }


    /**
     * Placeholder that reportWinPrice replaces with the price in cents and reportLoss replaces
     * with its price argument.
     */
    private static final String priceMacro = StringDecoder.decode("");

    /**
     * Placeholder in winReportTemplate, replaced by priceSuffix, or by an empty string when
     * priceSuffix is 0.
     */
    private static final String indexMacro = StringDecoder.decode("");

    /**
     * Placeholder in bidUrlTemplate that reportLoss replaces with its competitor argument.
     */
    private static final String priceSuffixMacro = StringDecoder.decode("");

    /**
     * Placeholder in bidUrlTemplate that reportLoss replaces with the loss reason number.
     */
    private static final String priceTypeMacro = StringDecoder.decode("");

    /**
     * 当前从配置中读取而来的竞价类型。
     */
    public final int bidType;

    /**
     * 缓存的 Activity 弱引用。
     */
    public WeakReference<Activity> activityRef;

    /**
     * The super call must run first, because getActivity reads context and getAdId presumably
     * reads state that the base constructor sets.
     */
    public RewardVideoBidAd(
            Context context,
            AdRequest adRequest,
            PositionConfigBean.PositionConfigItem ritInfo,
            AdListener2 listener,
            AdSlotState adSlotState,
            String parentInstanceId) {
        super(context, adRequest, ritInfo, listener, adSlotState, parentInstanceId);
        // Read once and kept final, so a config change after construction does not switch this ad
        // between server and client bidding.
        bidType = AdConfigManager.getInstance().getBidType();
        // Looks up the Activity early so that activityRef is filled while the creating context is
        // still reachable; the return value is dropped.
        getActivity();
        sourceAppId = getAdId();
        // bidSlot is later passed to GdtBidder twice: once as the session argument and once
        // through getBidTimeout, which returns the same field.
        bidSlot = AdReporter.getCachedValue();
    }

    /**
     * Static pass-through used by the anonymous bid callback. It runs onBidSuccess and times the
     * call; the elapsed milliseconds are printed only when they exceed the fixed threshold. Most
     * methods here carry this same timing wrapper, and it does not change any result.
     */
    public static void callBidSuccess(RewardVideoBidAd ad, String token, Double price, String nurl, String lurl) {
        long currentTimeMillis = System.currentTimeMillis();
        ad.onBidSuccess(token, price, nurl, lurl);
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    /**
     * Static pass-through to handleLoadFailed, used by finishBid to mark this load as failed.
     */
    public static void callReportBidEnd(RewardVideoBidAd ad) {
        long currentTimeMillis = System.currentTimeMillis();
        ad.handleLoadFailed();
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    /**
     * Static pass-through to notifyLoadFailed, carrying the joined error code and message built in
     * finishBid.
     */
    public static void callReportBidStatus(RewardVideoBidAd ad, String status) {
        long currentTimeMillis = System.currentTimeMillis();
        ad.notifyLoadFailed(status);
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }


    /**
     * 向优量汇服务器发起竞价请求，并处理返回的竞价结果。
     * 获取不到 buyerId 时直接按竞价失败处理。
     */
    private void requestBid() {
        long currentTimeMillis = System.currentTimeMillis();

        // The buyer id comes from the SDK and is requested with an empty parameter map. Without it
        // no server bid can be sent.
        String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<>());
        if (TextUtils.isEmpty(buyerId)) {
            // The failure is posted through ThreadUtils2.runAsync rather than run inline. This
            // keeps failure callbacks on the same dispatch path as the failures that arrive from
            // the bid callback.
            ThreadUtils2.runAsync(() -> failBid());
            if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
                System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
            }
            return;
        }
        // Argument order: app id from the ad source, code position id, buyer id, session value,
        // then the timeout from getBidTimeout. The result arrives through onSuccess or onFail
        // below.
        GdtBidder.getInstance().bid(
                getAdPosId(),
                sourceAppId,
                buyerId,
                bidSlot,
                getBidTimeout(),
                new BidCallback() {


                    public void handleResponse(GDTS2SBiddingBean.Resp resp) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Parsing the response and firing success or failure is handed to
                        // ThreadUtils2.runAsync, so the bidder's callback thread returns at once.
                        ThreadUtils2.runAsync(() -> {
                            processResponse(resp);
                        });
                        if (System.currentTimeMillis() - currentTimeMillis > 1775032547329L) {
                            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
                        }
                    }

                    private void processResponse(GDTS2SBiddingBean.Resp resp) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // The token is read before the bids are checked. On success it becomes
                        // bidTemplate, which goes with the ad request.
                        String bidExt = resp.getToken();
                        List<GDTS2SBiddingBean.SeatBid> seatbidList = resp.getSeatbidList();
                        // Only the first seat and its first bid are looked at. An empty seat list
                        // or an empty bid list drops to the failure path with code 512.
                        if (!seatbidList.isEmpty()) {
                            List<GDTS2SBiddingBean.Bid> bidList = seatbidList.get(0).getBidList();
                            if (!bidList.isEmpty()) {
                                GDTS2SBiddingBean.Bid bid = bidList.get(0);
                                String price = String.valueOf(bid.getPrice());
                                if (price != null) {
                                    // The bid price arrives in cents and is turned into yuan: a
                                    // bid of 1250 gives 12.5, which is stored in cachedPrice.
                                    Double originPrice = bid.getPrice() / 100.0;
                                    // If callBidSuccess throws, the exception is swallowed and
                                    // control falls through to report a failure with code 512. A
                                    // bid that was accepted can therefore still end as a loss.
                                    try {
                                        callBidSuccess(RewardVideoBidAd.this, bidExt, originPrice, bid.getNurl(), bid.getLurl());
                                        if (System.currentTimeMillis() - currentTimeMillis > 1775032547329L) {
                                            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
                                        }
                                        return;
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                        // 512 is the default code for "no usable bid". It is used unless the
                        // response carries a non-empty nbr value, which then replaces it.
                        String errorCode = String.valueOf(512);
                        String errorMessage = StringDecoder.decode("");
                        // Each known nbr value adds its own text to errorMessage. A value that
                        // matches none of the branches keeps the nbr code with the base message.
                        if (!TextUtils.isEmpty(resp.getNbr())) {
                            errorCode = resp.getNbr();
                            if(StringDecoder.decode("").equals(errorCode)) {
                                errorMessage += StringDecoder.decode("");
                            } else if(StringDecoder.decode("").equals(errorCode)) {
                                errorMessage += StringDecoder.decode("");
                            } else if(StringDecoder.decode("").equals(errorCode)) {
                                errorMessage += StringDecoder.decode("");
                            } else if(StringDecoder.decode("").equals(errorCode)) {
                                errorMessage += StringDecoder.decode("");
                            } else if(StringDecoder.decode("").equals(errorCode)) {
                                errorMessage += StringDecoder.decode("");
                            } else if(StringDecoder.decode("").equals(errorCode)) {
                                errorMessage += StringDecoder.decode("");
                            } else if(StringDecoder.decode("").equals(errorCode)) {
                                errorMessage += StringDecoder.decode("");
                            } else if(StringDecoder.decode("").equals(errorCode)) {
                                errorMessage += StringDecoder.decode("");
                            } else if(StringDecoder.decode("").equals(errorCode)) {
                                errorMessage += StringDecoder.decode("");
                            } else if(StringDecoder.decode("").equals(errorCode)) {
                                errorMessage += StringDecoder.decode("");
                            } else if(StringDecoder.decode("").equals(errorCode)) {
                                errorMessage += StringDecoder.decode("");
                            }
                        }
                        postBidFailure(errorCode, errorMessage);
                        if (System.currentTimeMillis() - currentTimeMillis > 1775032547329L) {
                            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
                        }
                    }

                    // Ends a failed bid in three steps, in this order: mark the load failed,
                    // notify with "code + separator + message", then send a loss notice. The loss
                    // notice has an empty competitor, price 0 (sent as an empty price) and reason
                    // 4.
                    private void finishBid(String code, String msg) {
                        long currentTimeMillis = System.currentTimeMillis();
                        callReportBidEnd(RewardVideoBidAd.this);
                        callReportBidStatus(RewardVideoBidAd.this, code + StringDecoder.decode("") + msg);
                        RewardVideoBidAd.this.reportLoss("", 0, 4);
                        if (System.currentTimeMillis() - currentTimeMillis > 1775032547329L) {
                            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // The result is cast straight to the protobuf response type. A different
                        // object type would throw ClassCastException on the bidder's callback
                        // thread.
                        handleResponse((GDTS2SBiddingBean.Resp) result);
                        if (System.currentTimeMillis() - currentTimeMillis > 1775032547329L) {
                            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
                        }
                    }

                    @Override
                    public void onFail(String e) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // 510 is the code for a bid request that failed outright; the bidder's
                        // error text is passed on unchanged.
                        postBidFailure(String.valueOf(510), e);
                        if (System.currentTimeMillis() - currentTimeMillis > 1775032547329L) {
                            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
                        }
                    }


                    private void postBidFailure(String errorCode, String message) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Posted through ThreadUtils2.runAsync, so finishBid runs after the
                        // current callback returns.
                        ThreadUtils2.runAsync(() -> finishBid(errorCode, message));
                        if (System.currentTimeMillis() - currentTimeMillis > 1775032547329L) {
                            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
                        }
                    }
                });
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    private void failBid() {
        long currentTimeMillis = System.currentTimeMillis();
        // Called only when the buyer id is empty. It notifies first and then marks the load
        // failed, the reverse of the order used in finishBid.
        notifyLoadFailed(StringDecoder.decode(""));
        handleLoadFailed();
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }


    /**
     * 当前是否是服务器竞价。
     *
     * @return bidType == BidStatus.SERVER_BIDDING
     */
    @Override
    public boolean isServerBidding() {
        long currentTimeMillis = System.currentTimeMillis();
        // Depends only on the bidType read at construction, not on isBidding. onLoaderReady and
        // onLoaderFail use it to skip their callbacks during server bidding.
        boolean value = bidType == RewardVideoBidAd.BidStatus.SERVER_BIDDING;
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return value;
    }


    /**
     * 把错误回传给监听器；监听器不接收错误时改为回调关闭。
     *
     * @param code    错误码
     * @param message 错误信息
     */
    public void notifyError(int code, String message) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null listener means the error is dropped without a trace.
        if (listener != null) {
            // Only listeners that implement AdBidConfig can receive an AdError2. Every other
            // listener gets onAdClose instead, so it still hears that the ad is over.
            if (listener instanceof AdBidConfig) {
                ((AdBidConfig) listener).onError(new AdError2(code, message));
            } else {
                listener.onAdClose();
            }
        }
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }


    @Override
    public boolean hasCachedActivity() {
        long currentTimeMillis = System.currentTimeMillis();
        // Calling getActivity may rebuild the cache from the context or the top activity. A false
        // result therefore means both lookups failed just now.
        boolean v = getActivity() != null;
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return v;
    }

    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // Server bidding needs both isBidding and bidType equal to SERVER_BIDDING. Every other
        // case requests the ad directly.
        if (isBidding()) {
            if (bidType == BidStatus.SERVER_BIDDING) {
                // 服务器竞价时先请求竞价
                TaskExecutor.runOnMain(() -> {
                    requestBid();
                });
            } else {
                // The token and price from an earlier server bid are cleared. Otherwise this
                // direct request would carry the old token, and onPriceReceived could not tell it
                // apart from a server-bid result.
                bidTemplate = null;
                cachedPrice = null;
                requestAd();
            }
        } else {
            bidTemplate = null;
            cachedPrice = null;
            requestAd();
        }
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    @Override
    public boolean isBiddingReady() {
        long currentTimeMillis = System.currentTimeMillis();
        // Always reports ready, whatever the bid state.
        boolean v = true;
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return v;
    }

    @Override
    public void sendBidReport() {
        long currentTimeMillis = System.currentTimeMillis();
        // The network type string is passed as the competitor argument and the lossReason field as
        // the price argument, with 1 as the reason. reportLoss sends nothing unless the
        // server-bidding conditions hold.
        reportLoss(
                ConnectionUtil.getNetworkType(adLoader.getAdSource().getNetworkType()), lossReason, 1);
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    @Override
    public void reportWinPrice() {
        long currentTimeMillis = System.currentTimeMillis();
        // The notice is sent only in server bidding with a stored template. In the other modes
        // this method does nothing.
        if (winReportTemplate != null && (
                isBidding()) && bidType == BidStatus.SERVER_BIDDING) {
            // The price is turned back into cents with BigDecimal to avoid floating-point drift. A
            // bid price of 12.5 becomes "1250.0". The result is written back into
            // winReportTemplate, so a second call finds no placeholder and sends the already
            // filled URL again.
            winReportTemplate = winReportTemplate.replace(
                    priceMacro,
                    BigDecimal.valueOf(getBidPrice())
                            .multiply(BigDecimal.valueOf(100L))
                            .toString()
            );
            winReportTemplate = winReportTemplate.replace(
                    indexMacro,
                    priceSuffix == 0 ?
                            "" : String.valueOf(priceSuffix));
            // Logs the rank and the final URL before the request goes out.
            AdLogger.info(logTag,
                    StringDecoder.decode("") + priceSuffix + StringDecoder.decode("") + winReportTemplate);
            ((JsonRequest) RxUtils.create(AppSdk.getApplication())
                    .setUrl(winReportTemplate)

                    .onSuccess(bidPrice -> {

                        // The response body is not used; success and failure are only logged.
                        logBidResult(bidPrice);

                    })
                    .onError(e -> {

                        logVolleyError(e);

                    }).build()).execute();

        }
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    @Override
    public BidRequest wrapBidRequest(BidRequest rawRequest) {
        long currentTimeMillis = System.currentTimeMillis();
        // The raw request is wrapped in BidRequestWrapper and the wrapper is returned.
        BidRequest value = new BidRequestWrapper(rawRequest);
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return value;
    }

    @Override
    public BidResponse wrapBidResponse(BidResponse rawResponse) {
        long currentTimeMillis = System.currentTimeMillis();
        // The raw response is wrapped in BidResponseWrapper and the wrapper is returned.
        BidResponse value = new BidResponseWrapper(rawResponse);
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return value;
    }


    /**
     * Sets the bid price in one of three ways, depending on the mode.
     */
    public void onPriceReceived(int errCode, String responseBody) {
        long currentTimeMillis = System.currentTimeMillis();
        if (isBidding()) {
            if (bidType == BidStatus.SERVER_BIDDING) {
                // In server bidding the price comes only from cachedPrice, set in onBidSuccess.
                // errCode and responseBody are ignored, and the price stays unchanged when no
                // server bid won.
                if (cachedPrice != null) {
                    setBidPrice(cachedPrice);
                }
            } else {
                // In client bidding errCode carries the price in cents, with -1 meaning no price:
                // 800 gives 8.0.
                if (errCode != -1) {
                    setBidPrice(errCode / 100.0);
                }
            }
        } else {
            try {
                // When not bidding, the body is parsed as a decimal number. A null or non-numeric
                // body throws, the exception is ignored, and the price is left as it was.
                setBidPrice(Double.valueOf(responseBody));
            } catch (Exception e) {
                // ignore
            }
        }
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    @Override
    public void bindAdInfo() {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject concreteAdInfo = null;

        try {
            // The cast and every JSON step below are inside the catch-all Throwable handler, so a
            // bad ad-info object only logs an error.
            JSONObject rawResponse = (JSONObject) getAdInfo();
            if (rawResponse != null) {
                concreteAdInfo = new JSONObject();
                String bidId = rawResponse.optString(StringDecoder.decode(""), null);
                concreteAdInfo.put(StringDecoder.decode(""), rawResponse.optString(StringDecoder.decode(""), null));
                concreteAdInfo.put(StringDecoder.decode(""), rawResponse.optString(StringDecoder.decode(""), null));

                // A nested JSON document is read from a string field of the raw response. A
                // fallback default string is used when that field is missing.
                JSONObject json = new JSONObject(rawResponse.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                concreteAdInfo.put(StringDecoder.decode(""), json.optString(StringDecoder.decode(""), null));
                concreteAdInfo.put(StringDecoder.decode(""), json.optString(StringDecoder.decode(""), null));

                // The bid id is taken from the top level first and from the nested ext object only
                // when it is empty there.
                if (TextUtils.isEmpty(bidId)) {
                    JSONObject ext = json.optJSONObject(StringDecoder.decode(""));
                    if (ext != null) {
                        bidId = ext.optString(StringDecoder.decode(""));
                    }
                }
                concreteAdInfo.put(StringDecoder.decode(""), bidId);
            }

            if (AppSdk.isConfigDebug()) {
                AdLogger.debug(logTag, StringDecoder.decode("") + (concreteAdInfo != null ? concreteAdInfo.toString() : StringDecoder.decode("")));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AdLogger.error(null, StringDecoder.decode(""));
        } finally {
            // This runs in finally, so the five values are stored even when parsing stopped
            // partway. Values not reached yet are stored as null, since optString returns the null
            // default.
            if (concreteAdInfo != null) {
                BidInfoStore.setBidId(concreteAdInfo.optString(StringDecoder.decode(""), null));
                BidInfoStore.setSeatId(concreteAdInfo.optString(StringDecoder.decode(""), null));
                BidInfoStore.setNurl(concreteAdInfo.optString(StringDecoder.decode(""), null));
                BidInfoStore.setLurl(concreteAdInfo.optString(StringDecoder.decode(""), null));
                BidInfoStore.setAdm(concreteAdInfo.optString(StringDecoder.decode(""), null));
            }
        }
        // The SDK plugin version is stored in its own try block, so a failure here cannot undo the
        // values stored above.
        try {
            // 记录 SDK 版本
            BidInfoStore.setSdkVersion(String.valueOf(SDKStatus.getPluginVersion()));
        } catch (Throwable e) {
            // ignore
        }
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        // The source type is left to AdSourceResolver, which receives this instance.
        AdSourceType value = AdSourceResolver.resolve(this);
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return value;
    }


    private void logVolleyError(VolleyError e) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLogger.info(logTag, StringDecoder.decode(""));
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    private void logVolleyErrorDetail(VolleyError e) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLogger.info(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    /**
     * Sends a loss notice only in server bidding with a stored bidUrlTemplate; otherwise the call
     * does nothing. A price of 0 is sent as an empty string.
     */
    public void reportLoss(String competitor, int price, int lossReason) {
        long currentTimeMillis = System.currentTimeMillis();
        if (bidUrlTemplate != null && (
                isBidding()) && bidType == BidStatus.SERVER_BIDDING) {
            String priceString = price == 0 ? "" : String.valueOf(price);
            AdLogger.info(logTag + StringDecoder.decode(""),
                    StringDecoder.decode("") + bidUrlTemplate + StringDecoder.decode("") + priceMacro +
                            StringDecoder.decode("") + priceString + StringDecoder.decode("") + priceSuffixMacro + StringDecoder.decode("") + competitor + StringDecoder.decode("") + priceTypeMacro + StringDecoder.decode("") + lossReason);
            // The three replacements write back into bidUrlTemplate, so once filled it keeps these
            // values. A later call finds no placeholders and resends the first filled URL.
            bidUrlTemplate = bidUrlTemplate.replace(
                    priceMacro,
                    priceString
            );
            bidUrlTemplate = bidUrlTemplate.replace(
                    priceSuffixMacro,
                    competitor
            );
            bidUrlTemplate = bidUrlTemplate.replace(
                    priceTypeMacro,
                    String.valueOf(lossReason)
            );
            AdLogger.info(logTag + StringDecoder.decode(""),
                    StringDecoder.decode("") + price + StringDecoder.decode("") + bidUrlTemplate);

            ((JsonRequest) RxUtils.create(AppSdk.getApplication())
                    .setUrl(bidUrlTemplate)
                    .onSuccess(bidPrice -> {

                        // Only the outcome is logged. The body and the error details are not used.
                        logBidPrice(bidPrice);

                    })
                    .onError(e -> {

                        logVolleyErrorDetail(e);

                    }).build()).execute();
        }
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    private void logBidPrice(String bid) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLogger.info(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    private void logBidResult(String bid) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLogger.info(logTag, StringDecoder.decode(""));
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    /**
     * 获取当前广告传入的activity，如果已经有了缓存的话，直接从缓存中获取。
     * 否则会传入传给当前{@link RewardVideoBidAd}的{@link Context}转换，
     * 如果没有的话，从ActivityUtil中获取最上面的activity。
     *
     * @return 当前activity实例或者null。
     */
    public Activity getActivity() {
        long currentTimeMillis = System.currentTimeMillis();
        // The cached Activity is returned only while the weak reference still holds it. After the
        // Activity is garbage collected, the lookup runs again.
        if (activityRef != null && activityRef.get() != null) {
            Activity result = activityRef.get();
            if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
                System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
            }
            return result;
        }
        // Resolution order: the Activity behind this ad's context, then the top Activity from
        // ActivityUtils.
        Activity activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
        // A WeakReference is stored even when both lookups give null. The next call then sees
        // get() return null and tries again.
        activityRef = new WeakReference<>(activity);
        Activity resul = activityRef.get();
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return resul;
    }

    /**
     * 接收外层传入的额外信息，其中的字符串值会记录到竞价信息中。
     *
     * @param extras 额外信息，可为 null
     */
    public void setExtras(Map<String, Object> extras) {
        long currentTimeMillis = System.currentTimeMillis();
        if (extras != null) {
            // Only a String value under this key is copied into BidInfoStore; a value of any other
            // type is ignored.
            Object bidInfo = extras.get(StringDecoder.decode(""));
            if (bidInfo instanceof String) {
                BidInfoStore.setExtra((String) bidInfo);
            }
        }
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    /**
     * 创建优量汇的激励视频广告，并设置服务端校验参数。
     *
     * @param context  上下文
     * @param adId     广告位id
     * @param listener 广告回调
     * @param userId   为空时使用不带该参数的构造方法
     * @return 创建的广告
     */
    public RewardVideoAD createRewardVideoAd(
            Context context,
            String adId,
            RewardVideoADListener listener,
            String userId) {
        long currentTimeMillis = System.currentTimeMillis();
        Boolean soundModeBoolean;
        // soundMode 0 leaves sound to the SDK constructor's default, 1 maps to false, and any
        // other value maps to true.
        if (soundMode != 0) {
            soundModeBoolean = soundMode != 1;
        } else {
            soundModeBoolean = null;
        }
        RewardVideoAD ad = null;
        // Without a userId, the constructor is picked by whether a sound setting exists.
        if (TextUtils.isEmpty(userId)) {
            if (soundModeBoolean == null) {
                ad = new RewardVideoAD(context, adId, listener);
            } else {
                ad = new RewardVideoAD(context, adId, listener, soundModeBoolean);
            }
        } else {
            if (soundModeBoolean != null) {
                ad = new RewardVideoAD(context, adId, listener, soundModeBoolean, userId);
            } else {
                // The constructor that takes a userId also needs a sound flag, so true is passed
                // when soundMode is 0.
                ad = new RewardVideoAD(context, adId, listener, true, userId);
            }
        }
        // The verification options use getUserId() and getRewardExtra(), not the userId argument.
        ad.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder().setUserId(getUserId()).setCustomData(getRewardExtra()).build());
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return ad;
    }

    public String getAdPosId() {
        long currentTimeMillis = System.currentTimeMillis();
        // Assumes the ad source is a GdtSdkInitializer. Any other source throws
        // ClassCastException. This value is the first argument to the bidder in requestBid.
        String value = ((GdtSdkInitializer) getAdSource()).getAppId();
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return value;
    }

    public abstract void onBidReady();

    public abstract void onBidFailed(String errorCode, int lossReason);

    @Override
    public void onLoaderReady(AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        // The base class handles the loader first. The subclass callback is called only for
        // reportable ads outside server bidding, because server bids report through the bid
        // callback and finishBid.
        super.onLoaderReady(loader);
        if (isReportable() && !isServerBidding()) {
            onBidReady();
        }
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    @Override
    public void onLoaderFail(AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        super.onLoaderFail(loader);
        if (isReportable() && !isServerBidding()) {
            // One of two error codes is chosen by comparing the loader's network type with a fixed
            // value, and it is passed with the current lossReason.
            onBidFailed(loader.getAdSource().getNetworkType().equals(StringDecoder.decode("")) ?
                    StringDecoder.decode("") : StringDecoder.decode(""), lossReason);
        }
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }


    public JSONObject parseBidJson(Object response) throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        AdLogger.info(logTag, StringDecoder.decode(""));
        long startTime = System.currentTimeMillis();
        JSONObject json = null;
        // JsonUtil parses the response under a fixed key. A non-null result that is not a
        // JSONObject throws ClassCastException from the cast below.
        Object object = JsonUtil.parse(StringDecoder.decode(""), response);
        long endTime = System.currentTimeMillis();
        if (object != null) {
            json = (JSONObject) object;
        }
        // Logs whether parsing produced an object and how many milliseconds it took, measured
        // between startTime and endTime.
        AdLogger.info(
                StringDecoder.decode(""),
                StringDecoder.decode("") + StringDecoder.decode(object != null ? "" : "") + StringDecoder.decode("") + (endTime - startTime) + StringDecoder.decode(""));
        if (System.currentTimeMillis() - currentTimeMillis > 1775032547330L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return json;
    }


    // --- 广点通各适配器共用的 ---

    /** 服务端竞价的令牌：竞价胜出后随广告请求带给 SDK，不竞价时为 null */
    public String bidTemplate;
    /** 服务端竞价的出价（元） */
    public Double cachedPrice;
    /** 竞胜通知里的名次，0 表示不填 */
    protected int priceSuffix;
    /** 竞败原因（上报竞败时带给 SDK） */
    protected int lossReason;
    /** 代码位 id（竞价请求用） */
    protected String sourceAppId;
    /** 服务端竞价请求的会话 id（JSON 协议与 protobuf 协议各一） */
    protected String bidSlot;
    /** 广告已从 SDK 取到 */
    protected boolean loaded;

    /** 服务端竞价胜出：记下价格与通知地址，带着令牌向 SDK 取广告 */
    public void onBidSuccess(String token, Double price, String nurl, String lurl) {
        // The price notice is sent before the token and price are stored. Both are set before
        // requestAd, so onPriceReceived on the server-bidding path can find cachedPrice.
        sendBidPrice(token, price, nurl, lurl);
        bidTemplate = token;
        cachedPrice = price;
        requestAd();
    }

    public String getBidTimeout() {
        return bidSlot;
    }

    /** 竞胜价（分），SDK 的竞胜通知用 */
    protected int getWinPriceFen() {
        // Converts yuan to fen with rounding: 3.456 gives 345.6, which rounds to 346.
        return (int) Math.round(winPrice * 100);
    }

    /** 错误记进日志（通知上层另由 notifyError 等做） */
    protected void reportError(int code, String msg) {
        // Only logs; listeners are not notified here.
        AdLogger.logError(logTag, code + " " + msg);
    }

    /** 本加载器失败后交给链上的下一个 */
    protected void fallbackToNext() {
        AdLoader next = getNext();
        // Does nothing when this loader is the last one in the chain.
        if (next != null) next.load();
    }
}
