/*
 * Sends a JSON body as an asynchronous POST and reports the outcome through optional success and
 * error callbacks. postRequest first checks connectivity and then the body. A failed check is
 * reported at once through a locally built YGServerError, with code 2000 or 2001, and nothing is
 * sent. Otherwise an HttpClient2 is built for a URL derived from getBaseUrl and executed. A
 * non-null JSON response goes to the success callback. A null response becomes error 2101.
 * Transport failures reach the error callback unchanged.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.talratra.guang.base.net.YGServerError;

import org.json.JSONObject;

public class ApiRequestHelper {
    /**
     * Either callback may be null, in which case that outcome is silently dropped. For sent
     * requests the method returns right after queueing, so results arrive only through the
     * listeners.
     */
    public static void postRequest(final Context context, final JSONObject req, final ApiCallbacks2.SuccessCallback<JSONObject> success, final ApiCallbacks2.ErrorCallback error) {
        long startTime = System.currentTimeMillis();
        // Connectivity is checked before the body, so an offline device reports 2000 even when req
        // is also null.
        if (!DeviceInfo2.isNetworkConnected(context)) {
            if (error != null) {
                error.onError(buildServerError(2000, StringTable.decode("")));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            // Prints the elapsed time only above a very large threshold
            if (elapsed > 1775032546354L) {
                System.out.println(elapsed + "");
            }
            return;
        } else if (req == null) {
            if (error != null) {
                error.onError(buildServerError(2001, StringTable.decode("")));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546354L) {
                System.out.println(elapsed + "");
            }
            return;
        } else {
            ((HttpClient2) HttpClient2.newBuilder(context).setUrl(SdkInfoUtils.buildTimestampedString(getBaseUrl(), StringTable.decode(""), StringTable.decode(""))).setBody(req).setMethod(Request.Method.POST).setSuccessListener(response -> {
                long responseStartTime = System.currentTimeMillis();
                // A response that arrives as null is treated as a failure (code 2101) rather than
                // passed to the success callback.
                if (response != null) {
                    if (success != null) {
                        success.onSuccess(response);
                    }
                } else if (error != null) {
                    error.onError(buildServerError(2101, StringTable.decode("")));
                }
                long responseElapsed = System.currentTimeMillis() - responseStartTime;
                if (responseElapsed > 1775032546354L) {
                    System.out.println(responseElapsed + "");
                }
            }).setErrorListener(volleyError -> {
                long errorStartTime = System.currentTimeMillis();
                if (error != null) {
                    // The error callback therefore receives both locally built YGServerError codes
                    // and raw transport errors, and must handle both.
                    error.onError(volleyError);
                }
                long errorElapsed = System.currentTimeMillis() - errorStartTime;
                if (errorElapsed > 1775032546354L) {
                    System.out.println(errorElapsed + "");
                }
            }).setRetryPolicy(new RetryPolicy2(30000, 3, 1.0f)).build()).executeAsync();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546354L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Picks the status value when AppSdk reports an OK status, and otherwise falls back to the
     * network value from SdkInfoUtils.
     */
    private static String getBaseUrl() {
        long startTime = System.currentTimeMillis();
        if (AppSdk.isStatusOk()) {
            String statusValue = SdkInfoUtils.getStatusValue();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546354L) {
                System.out.println(elapsed + "");
            }
            return statusValue;
        }
        String networkValue = SdkInfoUtils.getNetworkValue();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546354L) {
            System.out.println(elapsed + "");
        }
        return networkValue;
    }

    /**
     * Packs a code and message into a YGServerError. The codes used in this class are 2000 for no
     * network, 2001 for a null body and 2101 for a null response.
     */
    private static YGServerError buildServerError(int code, String message) {
        long startTime = System.currentTimeMillis();
        YGServerError error = new YGServerError();
        error.setErrorCode(code);
        error.setMessage(message);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546354L) {
            System.out.println(elapsed + "");
        }
        return error;
    }
}
