/*
 * Builds request URLs and sends three kinds of ad-strategy requests, whose results reach the
 * caller through the success and error callbacks passed in. Each request method reads a config
 * string with readCachedConfig or readDefaultConfig. It then passes that string to transformValue,
 * which combines it with getSourceKey and getDefaultKey. Finally it builds a request against the
 * application from AppSdk and executes it. The JSON request goes through HttpClient2, and the two
 * protobuf requests go through ProtoRequest2. The class keeps no state of its own, so every call
 * recomputes its keys and URL.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import org.json.JSONObject;

/** Sends the ad auto-strategy requests. */
public class StrategyRequester extends AbstractConfigProvider {
    /**
     * Passes the context straight to AbstractConfigProvider, and no fields are set here.
     */
    public StrategyRequester(Context context) {
        super(context);
    }

    @Override
    public String getSourceKey() {
        // The elapsed time is only printed past a threshold that is never reached in practice.
        long currentTimeMillis = System.currentTimeMillis();
        // The source type of the shared DefaultContextSource picks which of two decoded keys comes
        // back: type 0 takes the first branch, and any other value falls through to the second.
        DefaultContextSource contextSource = ServiceLocator.get(DefaultContextSource.class);
        if (contextSource.getSourceType() == 0) {
            String key = StringDecoder.decode("");
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1775032546298L) {
                System.out.println(elapsed + "");
            }
            return key;
        }
        String key = StringDecoder.decode("");
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1775032546298L) {
            System.out.println(elapsed + "");
        }
        return key;
    }

    /**
     * Returns one decoded key whatever the source type, used as the second input to
     * transformValue.
     */
    @Override
    public String getDefaultKey() {
        long currentTimeMillis = System.currentTimeMillis();
        String key = StringDecoder.decode("");
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1775032546298L) {
            System.out.println(elapsed + "");
        }
        return key;
    }

    /**
     * Merges the source key, the default key and the base value with
     * SdkInfoUtils.buildTimestampedString. Because getSourceKey runs on every call, a change in
     * the source type shows up in the very next URL built.
     */
    @Override
    public String transformValue(String baseValue) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = SdkInfoUtils.buildTimestampedString(getSourceKey(), getDefaultKey(),
            baseValue);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1775032546298L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Sends the JSON strategy request with an empty JSON object as body. It is the only one of the
     * three requests that sets an explicit RetryPolicy2.
     */
    public void requestJsonStrategy(final ApiCallbacks2.SuccessCallback<JSONObject> successCallback,
                                    final ApiCallbacks2.ErrorCallback errorCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        // Passing false selects the second branch of readCachedConfig, unlike
        // requestAutoStrategyFile, which passes true.
        String url = transformValue(readCachedConfig(false));
        JSONObject jsonParams = new JSONObject();
        JsonRequest request = (JsonRequest) HttpClient2.newBuilder(AppSdk.getApplication())
            .setUrl(url)
            .setJsonBody(jsonParams)
            .setSuccessListener(successCallback)
            .setErrorListener(errorCallback)
            .setMethod(1)
            .setRetryPolicy(new RetryPolicy2(30000, 3, 1.0f))
            .build();
        // This method returns nothing, so the response or failure reaches callers only through
        // successCallback or errorCallback.
        request.execute();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1775032546298L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns one of two decoded config strings chosen by useAes. The JSON request passes false
     * and the strategy-file request passes true.
     */
    private String readCachedConfig(boolean useAes) {
        long currentTimeMillis = System.currentTimeMillis();
        if (useAes) {
            String config = StringDecoder.decode("");
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1775032546298L) {
                System.out.println(elapsed + "");
            }
            return config;
        }
        String config = StringDecoder.decode("");
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1775032546298L) {
            System.out.println(elapsed + "");
        }
        return config;
    }

    /**
     * Same shape as readCachedConfig but with its own pair of strings. Only requestAutoStrategy
     * calls it, always with true.
     */
    private String readDefaultConfig(boolean useAes) {
        long currentTimeMillis = System.currentTimeMillis();
        if (useAes) {
            String config = StringDecoder.decode("");
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1775032546298L) {
                System.out.println(elapsed + "");
            }
            return config;
        }
        String config = StringDecoder.decode("");
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1775032546298L) {
            System.out.println(elapsed + "");
        }
        return config;
    }

    /**
     * Sends the strategy-file request, with its URL built from readCachedConfig(true) run through
     * transformValue.
     */
    public void requestAutoStrategyFile(final ApiCallbacks2.SuccessCallback<AdAutoStrategyFileProto.AdAutoStrategyFileResponse>
                                            successCallback,
                                        final ApiCallbacks2.ErrorCallback errorCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        String url = transformValue(readCachedConfig(true));

        // No fields are set on this builder, so the request carries an empty
        // AdAutoStrategyFileRequest.
        AdAutoStrategyFileProto.AdAutoStrategyFileRequest.Builder builder =
            AdAutoStrategyFileProto.AdAutoStrategyFileRequest.newBuilder();

        // The default response instance tells the builder which protobuf message type belongs to
        // this request's response.
        ProtoRequest2 request =
            (ProtoRequest2) ProtoRequest2.createBuilder(AppSdk.getApplication(),
                AdAutoStrategyFileProto.AdAutoStrategyFileResponse.getDefaultInstance())
                .setExtraMessage(builder.build())
                .setUrl(url)
                .setMethod(1)
                .setSuccessListener(successCallback)
                .setErrorListener(errorCallback)
                .build();
        request.execute();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1775032546298L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Mirrors requestAutoStrategyFile, but takes its URL from readDefaultConfig(true) and uses the
     * AdAutoStrategy request and response messages.
     */
    public void requestAutoStrategy(final ApiCallbacks2.SuccessCallback<AdAutoStrategyProto.AdAutoStrategyResponse>
                                        successCallback,
                                    final ApiCallbacks2.ErrorCallback errorCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        String url = transformValue(readDefaultConfig(true));

        // Built with no fields set, so only an empty AdAutoStrategyRequest is sent.
        AdAutoStrategyProto.AdAutoStrategyRequest.Builder builder = AdAutoStrategyProto.AdAutoStrategyRequest.newBuilder();

        ProtoRequest2 request =
            (ProtoRequest2) ProtoRequest2.createBuilder(AppSdk.getApplication(),
                AdAutoStrategyProto.AdAutoStrategyResponse.getDefaultInstance())
                .setExtraMessage(builder.build())
                .setUrl(url)
                .setMethod(1)
                .setSuccessListener(successCallback)
                .setErrorListener(errorCallback)
                .build();
        // As with the other requests, completion is reported only through the supplied callbacks.
        request.execute();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1775032546298L) {
            System.out.println(elapsed + "");
        }
    }
}
