/*
 * Sends a server-to-server bid request as a URL-encoded form POST over one shared OkHttpClient and
 * reports the outcome to a BidCallback. requestBid reads the URL stored by setBidUrl and builds
 * the form from the token, the position id and an optional bid parameter. It then calls post,
 * which enqueues the call and parses a successful body with KuaiShouS2SBiddingBean.Resp.parseFrom.
 * Because the call is enqueued, the callbacks run on OkHttp's dispatcher threads, not on the
 * caller's thread.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 快手服务端竞价请求：把 SDK 给的竞价令牌、代码位和竞价参数发到竞价服务，应答（protobuf Resp）交给回调。
 * 竞价服务地址由 setBidUrl 设定；没有设定时直接按失败回调。
 */
public final class S2SBidRequester {
    /**
     * Only one instance exists, so every caller shares the same client and the same bid URL.
     */
    private static final S2SBidRequester INSTANCE = new S2SBidRequester();
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    /**
     * volatile so that a URL set on one thread is seen by requestBid on another thread. An empty
     * value means no bid server is set.
     */
    private volatile String bidUrl = "";

    private S2SBidRequester() {
    }

    public static S2SBidRequester getInstance() {
        return INSTANCE;
    }

    public void setBidUrl(String url) {
        // A null URL is stored as an empty string, so the isEmpty check in requestBid cannot
        // throw.
        bidUrl = url == null ? "" : url;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void requestBid(String token, String positionId, String bidParam, AdListener2 listener, BidCallback callback) {
        // The URL is read once into a local, so the empty check and the post use the same value
        // even if setBidUrl runs in between.
        String url = bidUrl;
        if (url.isEmpty()) {
            callback.onFail("no bid server");
            return;
        }
        StringBuilder form = new StringBuilder();
        // Example: token "a b" and position "7" give token=a+b&posId=7, because URLEncoder turns a
        // space into a plus sign.
        form.append("token=").append(encode(token)).append("&posId=").append(encode(positionId));
        // When bidParam is null, the param field is left out of the form entirely rather than sent
        // empty.
        if (bidParam != null) form.append("&param=").append(encode(bidParam));
        post(client, url, form.toString(), KuaiShouS2SBiddingBean.Resp::parseFrom, callback);
    }

    /** Reads a bid server's protobuf answer. */
    interface RespParser {
        Object parse(byte[] data) throws IOException;
    }

    /** Posts the form to the bid server and hands the parsed answer, or why it failed, to the callback. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static void post(OkHttpClient client, String url, String form, RespParser parser, BidCallback callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(form, FORM)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // getMessage can return null. String.valueOf turns that into the text "null"
                // instead of throwing.
                callback.onFail(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // try-with-resources closes the body on every path, including the early return for
                // a failed status.
                try (ResponseBody body = response.body()) {
                    // A non-2xx status, or a missing body, is reported as "http" plus the status
                    // code, for example "http 500".
                    if (!response.isSuccessful() || body == null) {
                        callback.onFail("http " + response.code());
                        return;
                    }
                    // A parse error from protobuf is an InvalidProtocolBufferException, which is a
                    // subclass of IOException, so it is reported through the catch below.
                    callback.onSuccess(parser.parse(body.bytes()));
                } catch (IOException e) {
                    callback.onFail(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * A null input is encoded as an empty string. UTF-8 is a standard charset on every Java
     * platform, so the catch that returns an empty string does not run in practice.
     */
    static String encode(String s) {
        try {
            return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}
