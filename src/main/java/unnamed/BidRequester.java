package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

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
 * 穿山甲服务端竞价请求：把 SDK 给的竞价令牌、广告类型、代码位、超时、附加参数与底价发到竞价服务，应答（protobuf Resp）交给回调。
 * 竞价服务地址由 setBidUrl 设定；没有设定时直接按失败回调。
 */
public final class BidRequester {
    private static final BidRequester INSTANCE = new BidRequester();
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    private volatile String bidUrl = "";

    private BidRequester() {
    }

    public static BidRequester getInstance() {
        return INSTANCE;
    }

    public void setBidUrl(String url) {
        bidUrl = url == null ? "" : url;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void requestBid(String token, int adType, String codeId, long timeoutMs, java.util.Map<String, String> extra,
                           long bidFloor, BidCallback callback) {
        String url = bidUrl;
        if (url.isEmpty()) {
            callback.onFail("no bid server");
            return;
        }
        StringBuilder form = new StringBuilder();
        form.append("token=").append(encode(token)).append("&adType=").append(adType)
                .append("&codeId=").append(encode(codeId)).append("&bidFloor=").append(bidFloor);
        if (extra != null) {
            for (java.util.Map.Entry<String, String> e : extra.entrySet()) {
                form.append('&').append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
        }
        Request request = new Request.Builder().url(url).post(RequestBody.create(form.toString(), FORM)).build();
        OkHttpClient call = timeoutMs > 0
                ? client.newBuilder().callTimeout(timeoutMs, java.util.concurrent.TimeUnit.MILLISECONDS).build() : client;
        call.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.onFail(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        callback.onFail("http " + response.code());
                        return;
                    }
                    callback.onSuccess(CSJS2SBiddingBean.Resp.parseFrom(body.bytes()));
                } catch (IOException e) {
                    callback.onFail(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static String encode(String s) {
        try {
            return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}
