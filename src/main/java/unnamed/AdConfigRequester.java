/*
 * Builds and sends the SDK's ad configuration requests to a server. Each public request method
 * builds its URL through encrypt, which joins a status value, the base URL from getBaseUrl and a
 * decoded path. It then posts a body with the persistent operation counter and hands results to
 * the caller's Volley-style success and error callbacks. The per-position request is sent as a
 * protobuf message, and the other requests send JSON bodies. The first-ad and first-position
 * markers in FirstAdManager change state on every position request, so repeated calls send
 * different flags.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdConfigProto;

import org.json.JSONObject;

public class AdConfigRequester extends AbstractConfigProvider {
    private static final String sKey = StringDecoder.decode("");

    /**
     * Passes the Context straight to the superclass; no other state is kept per instance.
     */
    public AdConfigRequester(Context service) {
        super(service);
    }

    /**
     * Builds the protobuf request for one ad position and posts it. The response is parsed into a
     * result object before successListener sees it.
     */
    private void sendPositionRequest(AdRequest3 ad,
                                     ApiCallbacks2.SuccessCallback successListener,
                                     ApiCallbacks2.ErrorCallback errorListener) {
        long start = System.currentTimeMillis();
        String url = AppSdk.getSdkConfig().isEncryptEnabled() ? this.encrypt(StringDecoder.decode("")) : this.encrypt(StringDecoder.decode(""));
        AdConfigProto.AdConfigRequest.Builder builder = AdConfigProto.AdConfigRequest.newBuilder();
        // Realtime bid is always requested here; the operation count is narrowed from the
        // counter's long value to int.
        builder.setPosition(StringWrapper.wrap(ad.getPositionId())).setSessionId(StringWrapper.wrap(ad.getSessionId())).setRealtimeBid(true).setNetworkType(StringWrapper.wrap(DeviceInfo2.getNetworkType(AppSdk.getApplication()))).setOperationCount((int) PersistentCounter.getInstance().getCounter()).setRealTimeBidType(ad.getRealTimeBidType());
        // Blocked positions carry their stored strategy id; other positions send none and only log
        // an event at level 2.
        if (AdConfigManager.isBlockedPosition(ad.getPositionId())) {
            builder.setPreStgId(StringWrapper.wrap(AdConfigManager.getStrategyId(ad.getPositionId())));
        } else {
            AdLogger.logEvent(StringDecoder.decode("") + ad.getPositionId(), StringDecoder.decode("") + ad.getPositionId() + StringDecoder.decode(""), 2);
        }

        AdCacheManager2.VersionInfo versionInfo;
        // Bid support is flagged only when version info exists and its version is at least 220.
        // With 219 or no info, the field stays unset.
        if ((versionInfo = AdCacheManager2.getVersionInfo(StringDecoder.decode(""))) != null && versionInfo.version >= 220) {
            builder.setBidSupport(true);
        }

        // Optional fields are copied only when present or positive, so absent values keep the
        // protobuf defaults.
        if (ad.getStgType() > 0) {
            builder.setStgType(ad.getStgType());
        }

        if (ad.getCachePrice() != null) {
            builder.setCachePrice(ad.getCachePrice());
        }

        if (ad.getMaxBidEcpmMap() != null) {
            builder.putAllMaxBidEcpmMap(ad.getMaxBidEcpmMap());
        }

        if (AdLoadController.BidReporter.isEnabled()) {
            builder.putAllCustomTagMap(AdLoadController.BidReporter.getFields());
        }

        // Sends 1 the first time an ad type is seen and 0 afterwards, because the type is marked
        // right after. For example, two calls with type 3 send 1 and then 0.
        if (ad.getFirstAdType() > 0) {
            builder.setFirstAdPositionType(!FirstAdManager.isFirstAdType(ad.getFirstAdType()) ? 1 : 0);
            FirstAdManager.markFirstAdType(ad.getFirstAdType());
        }

        builder.setFirstSessionId(StringWrapper.wrap(AdConfigManager.getUuid()));
        // Same first-time rule per position id: the first request for a position sends 1, and each
        // later one sends 0.
        boolean firstPosition = !FirstAdManager.hasShownPosition(ad.getPositionId());
        if (firstPosition) {
            FirstAdManager.markPositionShown(ad.getPositionId());
        }

        builder.setFirstAdPosId(firstPosition ? 1 : 0);
        RetryPolicy2 retryPolicy = null;
        // A custom retry policy is built only for positions in the experiment. It uses 5000 ms
        // unless the show config gives a positive timeout, with zero retries and a backoff
        // multiplier of 1.0. Otherwise null is passed to the builder.
        if (ExperimentManager.getInstance().isEnabled(ad.getPositionId())) {
            AdConfig showConfig = AdConfigManager.loadShowConfig();
            int timeout = 5000;
            if (showConfig != null && showConfig.timeoutMillis > 0) {
                timeout = (int) showConfig.timeoutMillis;
            }

            retryPolicy = new RetryPolicy2(timeout, 0, 1.0F);
        }

        ((ProtoRequest2) ProtoRequest2.createBuilder(AppSdk.getApplication(), AdConfigProto.AdConfigResp.getDefaultInstance())
                .setExtraMessage(builder
                        .build())
                .setUrl(url)
                .setMethod(1)
                .setRetryPolicy(retryPolicy)
                .setSuccessListener((resp) -> {
                    // Times only the caller's callback. A null successListener is skipped, and the
                    // response is still received.
                    long callbackStart = System.currentTimeMillis();
                    if (successListener != null) {
                        successListener.onSuccess(ResponseParser.parse((AdConfigProto.AdConfigResp) resp));
                    }

                    long callbackElapsed = System.currentTimeMillis() - callbackStart;
                    if (callbackElapsed > 1775032546301L) {
                        System.out.println(callbackElapsed + "");
                    }

                }).setErrorListener(errorListener)
                .build()).execute();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546301L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Posts a JSON body holding bid-report extras, when reporting is enabled, and the operation
     * counter. It uses a 15000 ms timeout, 3 retries and a 1.0 backoff.
     */
    public void requestConfig(final ApiCallbacks2.SuccessCallback<JSONObject> successListener, final ApiCallbacks2.ErrorCallback errorListener) {
        long start = System.currentTimeMillis();
        String url = AppSdk.getSdkConfig().isEncryptEnabled() ? this.encrypt(StringDecoder.decode("")) : this.encrypt(StringDecoder.decode(""));
        JSONObject body = new JSONObject();
        if (AdLoadController.BidReporter.isEnabled()) {
            AdLoadController.BidReporter.putExtras(body);
        }

        try {
            body.put(StringDecoder.decode(""), PersistentCounter.getInstance().getCounter());
            ((HttpClient2) HttpClient2.newRequestBuilder(AppSdk.getApplication())
                    .setUrl(url)
                    .setJsonBody(body)
                    .setSuccessListener(successListener)
                    .setErrorListener(errorListener)
                    .setMethod(1)
                    .setRetryPolicy(new RetryPolicy2(15000, 3, 1.0F))
                    .build())
                    .execute();
        } catch (Exception e) {
            // Any exception while filling the body or building the request reaches errorListener,
            // so errorListener must not be null on this path.
            errorListener.onError(new VolleyError(e));
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546301L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Supplies the host part that encrypt joins with each request path.
     */
    @Override
    public String getBaseUrl() {
        long start = System.currentTimeMillis();
        String baseUrl = StringDecoder.decode("");
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546301L) {
            System.out.println(elapsed + "");
        }

        return baseUrl;
    }

    /**
     * Posts an empty JSON body with the same 15000 ms, 3-retry policy. Unlike requestConfig, it
     * has no try block, so build errors propagate to the caller.
     */
    public void requestJson(final ApiCallbacks2.SuccessCallback<JSONObject> successListener, final ApiCallbacks2.ErrorCallback errorListener) {
        long start = System.currentTimeMillis();
        String url = AppSdk.getSdkConfig().isEncryptEnabled() ? this.encrypt(StringDecoder.decode("")) : this.encrypt(StringDecoder.decode(""));
        JSONObject body = new JSONObject();
        ((HttpClient2) HttpClient2.newRequestBuilder(AppSdk.getApplication())
                .setUrl(url)
                .setJsonBody(body)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .setRetryPolicy(new RetryPolicy2(15000, 3, 1.0F))
                .build())
                .execute();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546301L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Builds the final request string with SdkInfoUtils from the current status value, the base
     * URL and the given path.
     */
    @Override
    public String encrypt(String model) {
        long start = System.currentTimeMillis();
        String result = SdkInfoUtils.buildTimestampedString(SdkInfoUtils.getStatusValue(), this.getBaseUrl(), model);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546301L) {
            System.out.println(elapsed + "");
        }

        return result;
    }

    /**
     * JSON counterpart of the protobuf position request. It sends position, session, network type
     * and counter, plus the same blocked-position and version 220 rules. It leaves out the
     * first-ad flags and the experiment timeout.
     */
    public void sendAdRequest(String positionId, String sessionId, ApiCallbacks2.SuccessCallback<JSONObject> successListener,
                              ApiCallbacks2.ErrorCallback errorListener) {
        long start = System.currentTimeMillis();
        String url = AppSdk.getSdkConfig().isEncryptEnabled() ? this.encrypt(StringDecoder.decode("")) : this.encrypt(StringDecoder.decode(""));

        try {
            JSONObject body = new JSONObject();
            body.put(StringDecoder.decode(""), positionId);
            body.put(StringDecoder.decode(""), sessionId);
            body.put(StringDecoder.decode(""), DeviceInfo2.getNetworkType(AppSdk.getApplication()));
            body.put(StringDecoder.decode(""), PersistentCounter.getInstance().getCounter());
            if (AdConfigManager.isBlockedPosition(positionId)) {
                body.put(StringDecoder.decode(""), AdConfigManager.getStrategyId(positionId));
            } else {
                AdLogger.logEvent(StringDecoder.decode("") + positionId, StringDecoder.decode("") + positionId + StringDecoder.decode(""), 2);
            }

            AdCacheManager2.VersionInfo versionInfo;
            if ((versionInfo = AdCacheManager2.getVersionInfo(StringDecoder.decode(""))) != null && versionInfo.version >= 220) {
                body.put(StringDecoder.decode(""), true);
            }

            ((HttpClient2) HttpClient2.newRequestBuilder(AppSdk.getApplication()).setUrl(url).setJsonBody(body).setSuccessListener(successListener).setErrorListener(errorListener).setMethod(1).setRetryPolicy(new RetryPolicy2(15000, 3, 1.0F)).build()).execute();
        } catch (Exception e) {
            errorListener.onError(new VolleyError(e));
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546301L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Same request shape as requestJson: an empty JSON body, 3 retries and no exception handling.
     */
    public void requestJsonDirect(final ApiCallbacks2.SuccessCallback<JSONObject> successListener,
                                  final ApiCallbacks2.ErrorCallback errorListener) {
        long start = System.currentTimeMillis();
        String url = AppSdk.getSdkConfig().isEncryptEnabled() ? this.encrypt(StringDecoder.decode("")) : this.encrypt(StringDecoder.decode(""));
        JSONObject body = new JSONObject();
        ((HttpClient2) HttpClient2.newRequestBuilder(AppSdk.getApplication()).setUrl(url).setJsonBody(body).setSuccessListener(successListener).setErrorListener(errorListener).setMethod(1).setRetryPolicy(new RetryPolicy2(15000, 3, 1.0F)).build()).execute();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546301L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Moves request building and sending onto TaskExecutor. The first-ad markers therefore update
     * on that thread, and the timing here covers only the hand-off.
     */
    public void requestPosition(final AdRequest3 request, final ApiCallbacks2.SuccessCallback<PositionConfigBean> successListener,
                                final ApiCallbacks2.ErrorCallback errorListener) {
        long start = System.currentTimeMillis();
        TaskExecutor.execute(() -> {
            sendPositionRequest(request, successListener, errorListener);
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546301L) {
            System.out.println(elapsed + "");
        }

    }
}
