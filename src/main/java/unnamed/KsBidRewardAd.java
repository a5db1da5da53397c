/*
 * Runs a server-to-server bid for a Kuaishou rewarded ad and reports the outcome. startBidRequest
 * gets a token from the SDK load manager and asks S2SBidRequester for a bid. On success it
 * rewrites the first returned bid, stores it as JSON in bidResponse and passes its price on to
 * sendBidPrice. Token, network and response failures go through reportBidError, which runs
 * doBidRequest on a background thread. buildScene feeds bidResponse back into the SDK scene, so a
 * scene built before a successful bid carries no bid response; result and win reports are filled
 * URL templates sent without waiting for the caller.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class KsBidRewardAd extends BaseBiddingAd {

    /**
     * JSON form of the rewritten origin response, set only after a successful bid and read by
     * buildScene; null or empty means no bid response is attached.
     */
    public String bidResponse;

    public KsBidRewardAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener2 adListener, AdSlotState adSlotState, String adSourceId) {
        super(context, adRequest, positionConfig, adListener, adSlotState, adSourceId);
    }

    /**
     * Static bridge used from the anonymous callback to hand the winning bid to sendBidPrice on
     * the given ad.
     */
    public static void reportBid(KsBidRewardAd ad, String bidResponse, Double winPrice, String winNoticeUrl, String lossNoticeUrl) {

        ad.sendBidPrice(bidResponse,winPrice,winNoticeUrl,lossNoticeUrl);
    }

    private void logBidEvent(String ksAdBidError) {
        AdLogger.log(logTag +StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Maps three recognised network types to their own status values and any other type, including
     * empty, to a default.
     */
    private String resolveStatus(String networkType) {
        if(StringDecoder.decode("").equals(networkType)) {
            return StringDecoder.decode("");
        }else if(StringDecoder.decode("").equals(networkType)) {
            return StringDecoder.decode("");
        }else if(StringDecoder.decode("").equals(networkType)) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    private void logBidError(VolleyError volleyError) {
        AdLogger.log(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logBidResponse(String s) {
        AdLogger.log(logTag +StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Error codes used here are 504 for an empty token, 510 for a request failure and either 512
     * or the server's result code for a bad response.
     */
    public static void reportBidError(KsBidRewardAd ksBidRewardAd, String calculatedCode, String msg) {
        ksBidRewardAd.runInBackground(calculatedCode,msg);
    }

    private void runInBackground(String calculatedCode, String msg) {
        ThreadUtils2.execute(() -> doBidRequest(calculatedCode,msg));
    }

    private void logBidFailure(VolleyError error) {
        AdLogger.log(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Returns null when the SDK has no load manager; otherwise the token is built from buildScene,
     * so it includes bidResponse if one is already stored.
     */
    private String fetchBidToken() {
        if(KsAdSDK.getLoadManager() == null) return null;
        return KsAdSDK.getLoadManager().getBidRequestToken(buildScene().build());
    }

    private void doBidRequest(String calculatedCode, String msg) {
        // A bid already marked in progress makes a second failure report a no-op, so prepareBid,
        // logging and the report run at most once per in-progress state.
        if (bidInProgress) {
            return;
        }
        prepareBid();
        String norSplit = calculatedCode + StringDecoder.decode("") + msg;
        logBid(norSplit);
        sendBidReport();
    }

    /**
     * Returns 1 only for one specific network type and 2 for everything else; sendBidReport uses 2
     * to decide whether a status must be resolved.
     */
    private int classifyResult(String networkType) {
        if(StringDecoder.decode("").equals(networkType)) {
            return 1;
        }else {
            return 2;
        }
    }

    @Override
    public boolean canShowAd() {
        return checkBidEnabled();
    }

    /**
     * A null map or a missing entry leaves BidInfoStore unchanged; any other value is stored by
     * its toString.
     */
    public void saveExtras(Map<String, Object> extraMessageMap) {
        if (extraMessageMap == null) {
            return;
        }
        Object json = extraMessageMap.get(StringDecoder.decode(""));
        if (json != null) {
            BidInfoStore.save(json.toString());
        }
    }

    /**
     * Disabled bidding fails at once, and a missing token is reported as code 504 without any
     * network request.
     */
    @Override
    public void startBidRequest() {
        if (!checkBidEnabled()) {
            failBidRequest();
            return;
        }

        String bidRequestToken = fetchBidToken();
        if(TextUtils.isEmpty(bidRequestToken)) {
            reportBidError(this,String.valueOf(504),StringDecoder.decode(""));
            return;
        }
        S2SBidRequester.getInstance().requestBid(bidRequestToken, positionId, bidParam, getAdListener(), new BidCallback() {
            @Override
            public void onSuccess(Object successData) {
                handleBidResponse((KuaiShouS2SBiddingBean.Resp) successData);
            }

            @Override
            public void onFail(String msg) {
                reportBidError(KsBidRewardAd.this,String.valueOf(510),msg);
            }

            // Takes only the first AdBids entry; a result other than 1 or an empty list is
            // reported as an error and nothing is stored.
            public void handleBidResponse(KuaiShouS2SBiddingBean.Resp response) {

                KuaiShouS2SBiddingBean.KsOriginResponse originResponse = response.getKsOriginResponse();
                String errorCode = String.valueOf(originResponse.getResult());
                String errorMsg = originResponse.getErrorMsg();
                List<KuaiShouS2SBiddingBean.AdBids> bidListList = originResponse.getAdBidsList();
                if (originResponse.getResult() != 1 || bidListList.isEmpty()) {
                    //处理兜底错误码
                    errorCode = TextUtils.isEmpty(errorCode) ? String.valueOf(512) : errorCode;
                    errorMsg = TextUtils.isEmpty(errorMsg) ? StringDecoder.decode("") : errorMsg;
                    reportBidError(KsBidRewardAd.this, errorCode, errorMsg);
                    return;
                }
                KuaiShouS2SBiddingBean.AdBids firstReward = bidListList.get(0);
                String bidEcpmString = String.valueOf(firstReward.getBidEcpm());
                if (TextUtils.isEmpty(bidEcpmString)) {
                    //处理兜底错误码
                    errorCode = TextUtils.isEmpty(errorCode) ? String.valueOf(512) : errorCode;
                    errorMsg = TextUtils.isEmpty(errorMsg) ? StringDecoder.decode("") : errorMsg;
                    reportBidError(KsBidRewardAd.this, errorCode, errorMsg);
                    return;
                }
                String winNoticeUrl = firstReward.getWinNoticeUrl();
                // The win notice placeholder is replaced with the raw ecpm, and the same ecpm
                // overwrites bidEcpm in the rebuilt entry.
                long targetPrice = firstReward.getEcpm();
                if (!TextUtils.isEmpty(winNoticeUrl)) {
                    winNoticeUrl = winNoticeUrl.replace(StringDecoder.decode(""), String.valueOf(targetPrice));
                }
                try {
                    // Rebuilding and printing can throw, and any exception there is reported as
                    // code 512 instead of the bid being passed on.
                    KuaiShouS2SBiddingBean.KsOriginResponse buodleBidResponse = originResponse.toBuilder().setAdBids(0, originResponse.getAdBids(0).toBuilder().setBidEcpm(targetPrice).setWinNoticeUrl(winNoticeUrl).build()).build();
                    bidResponse = JsonFormat.printToString(buodleBidResponse);
                    // ecpm is divided by 100, so an ecpm of 1250 gives a bid price of 12.5.
                    Double bidPrice = firstReward.getEcpm() / 100.0;
                    reportBid(KsBidRewardAd.this, bidResponse, bidPrice, winNoticeUrl, firstReward.getLossNoticeUrl());
                } catch (Exception e) {
                    //处理兜底错误码
                    errorCode = String.valueOf(512);
                    errorMsg = StringDecoder.decode("");
                    errorMsg = TextUtils.isEmpty(errorMsg) ? StringDecoder.decode("") : errorMsg;
                    reportBidError(KsBidRewardAd.this, errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public boolean isBiddingReady() {
        return true;
    }

    /**
     * Does nothing when no bid URL template is set.
     */
    @Override
    public void sendBidReport() {
        if (bidUrlTemplate != null) {
            // With no adLoader the network type is empty, which classifyResult turns into flag 2
            // and resolveStatus into the default status.
            String networkType = adLoader != null ? adLoader.getAdSource().getNetworkType() : "";
            int resultFlag = classifyResult(networkType);
            String status = StringDecoder.decode("");
            if (resultFlag == 2) {
                status = resolveStatus(networkType);
            }
            // Fills three placeholders in order: ad type, result flag, then status; with flag 1
            // the status keeps its default value.
            String filledUrl = bidUrlTemplate.replace(StringDecoder.decode(""), String.valueOf(adType))
                    .replace(StringDecoder.decode(""), String.valueOf(resultFlag))
                    .replace(StringDecoder.decode(""), status);
            AdLogger.log(logTag +  StringDecoder.decode(""), StringDecoder.decode("") + bidUrlTemplate);
            AdLogger.log(logTag +  StringDecoder.decode(""), StringDecoder.decode("") + adType + StringDecoder.decode("") + resultFlag + StringDecoder.decode("") + status);
            AdLogger.log(logTag +  StringDecoder.decode(""), StringDecoder.decode("") + filledUrl);
            // The request is fire-and-forget; its reply and errors are only logged.
            RxUtils.create(AppSdk.getContext())
                    .setUrl(filledUrl)
                    .doOnNext(this::logBidResponse)
                    .onError(this::logBidError)
                    .build().execute();
        }
    }

    /**
     * When the SDK load manager is missing, the runnable is skipped and the bid is marked and
     * logged in its place.
     */
    public void runWithLoadManager(Runnable runnable) {
        if (KsAdSDK.getLoadManager() == null) {
            prepareBid();
            logBid(StringDecoder.decode(""));
        } else {
            runnable.run();
        }
    }

    /**
     * Substitutes the client bid from getBidPrice and the stored winPrice into the template; a
     * null template skips the report.
     */
    @Override
    public void reportWinPrice() {
        if (winReportTemplate != null) {
            double clientBid = getBidPrice();
            String finalUrl = winReportTemplate.replace(StringDecoder.decode(""), String.valueOf(clientBid))
                    .replace(StringDecoder.decode(""), String.valueOf(winPrice))
                    ;
            AdLogger.log(logTag +  StringDecoder.decode(""), StringDecoder.decode("") + clientBid + StringDecoder.decode("") + winPrice + finalUrl);

            RxUtils.create(AppSdk.getContext())
                    .setUrl(finalUrl)
                    .doOnNext(this::logBidEvent)
                    .onError(this::logBidFailure)
                    .build().execute();
        }
    }

    /**
     * Draws an integer from 1 to 5, subtracts that many hundredths from the bid price and converts
     * to hundredths, truncating and clamping at 0; a bid of 10.0 with a draw of 2 gives about 998.
     */
    @Override
    public int getBidFloor() {
        //设置竞胜比例
        double reportWinPriceRatio = Math.floor(Math.random() * 5 + 1);
        int floor  = Math.max(0,BigDecimal.valueOf(getBidPrice() - reportWinPriceRatio * 0.01).multiply(BigDecimal.valueOf(100L)).intValue());
        return floor;
    }

    /**
     * A null ad info or a failing cast or getter leaves BidInfoStore untouched.
     */
    @Override
    public void bindAdInfo() {
        AdInfo adInfo;
        try {
            adInfo = (AdInfo) getAdInfo();
            if (adInfo == null) {
                return;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            AdLogger.logError(null, StringDecoder.decode(""));
            return;
        }
        AdInfo.AdBaseInfo adBaseInfo = adInfo.adBaseInfo;
        if (adBaseInfo != null) {
            // Corporation and package are stored only when an app name exists; otherwise the
            // product name stands in as the name.
            if (!TextUtils.isEmpty(adBaseInfo.appName)) {
                BidInfoStore.setAppName(adInfo.adBaseInfo.appName);
                BidInfoStore.setCorporation(adInfo.adBaseInfo.corporationName);
                BidInfoStore.setAppPackage(adInfo.adBaseInfo.appPackageName);
            } else {
                BidInfoStore.setAppName(adInfo.adBaseInfo.productName);
            }
            // The description is stored whenever base info is present, whichever name branch ran.
            BidInfoStore.setDescription(adInfo.adBaseInfo.adDescription);
        }
    }

    public KsScene.Builder buildScene() {
        // positionId must parse as a long, or this throws NumberFormatException.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(positionId));
        HashMap<String, String> callbackExtraData = new HashMap<>();
        callbackExtraData.put(StringDecoder.decode(""), getRewardExtra());
        callbackExtraData.put(StringDecoder.decode(""), getExtraData());
        builder.rewardCallbackExtraData(callbackExtraData);
        // The stored bid response is attached only after a successful bid has set it.
        if (!TextUtils.isEmpty(bidResponse)) {
            builder.setBidResponse(bidResponse);
        }
        return builder;
    }

}
