/*
 * Singleton that builds a URL-encoded form from the token, ad type, code id, floor and extra
 * pairs. It then hands the form to S2SBidRequester.post along with a protobuf parser for the
 * reply.
 */
package unnamed;

import com.talratra.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

import okhttp3.OkHttpClient;

/**
 * 穿山甲服务端竞价请求：把 SDK 给的竞价令牌、广告类型、代码位、超时、附加参数与底价发到竞价服务，应答（protobuf Resp）交给回调。
 * 竞价服务地址由 setBidUrl 设定；没有设定时直接按失败回调。
 */
public final class BidRequester {
    private static final BidRequester INSTANCE = new BidRequester();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * An empty string means unset, and setBidUrl maps null to empty, so requestBid needs only an
     * isEmpty check.
     */
    private volatile String bidUrl = "";

    private BidRequester() {
    }

    public static BidRequester getInstance() {
        return INSTANCE;
    }

    public void setBidUrl(String url) {
        bidUrl = url == null ? "" : url;
    }

    public void requestBid(String token, int adType, String codeId, long timeoutMs, java.util.Map<String, String> extra,
                           long bidFloor, BidCallback callback) {
        // Read once into a local, so a concurrent setBidUrl cannot change the URL between the
        // check and the post.
        String url = bidUrl;
        if (url.isEmpty()) {
            callback.onFail("no bid server");
            return;
        }
        StringBuilder form = new StringBuilder();
        form.append("token=").append(S2SBidRequester.encode(token)).append("&adType=").append(adType)
                .append("&codeId=").append(S2SBidRequester.encode(codeId)).append("&bidFloor=").append(bidFloor);
        if (extra != null) {
            // Extra pairs are appended after the fixed fields in map iteration order, each passed
            // through S2SBidRequester.encode. An extra key named like a fixed field, such as
            // token, appears twice.
            for (java.util.Map.Entry<String, String> e : extra.entrySet()) {
                form.append('&').append(S2SBidRequester.encode(e.getKey())).append('=').append(S2SBidRequester.encode(e.getValue()));
            }
        }
        // A positive timeout builds a derived client with a whole-call limit, so 3000 gives three
        // seconds. Zero or a negative value reuses the base client.
        OkHttpClient call = timeoutMs > 0
                ? client.newBuilder().callTimeout(timeoutMs, java.util.concurrent.TimeUnit.MILLISECONDS).build() : client;
        S2SBidRequester.post(call, url, form.toString(), CSJS2SBiddingBean.Resp::parseFrom, callback);
    }
}
