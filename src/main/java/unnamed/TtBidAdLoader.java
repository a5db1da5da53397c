/*
 * Runs a server-to-server bid for one ad placement and turns the result into an ad slot for the
 * TTAdSdk loader. startBidRequest sends three things through BidRequester: the subclass's bid
 * info, a floor price and extra params. The response is parsed on a TaskExecutor thread, and the
 * outcome is handed back on the main thread. A won bid goes to sendBidPrice with the adm and the
 * win and loss notice URL lists. The empty-info, request-error and rejected-response paths all end
 * in loadAdInternal on a background thread, which reports the failure and fires the bid notice
 * URLs. buildAdSlot caches one AdSlot.Builder and attaches the stored bidAdm on each call, while
 * other methods copy config and plugin data into the static BidInfoStore.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.protobuf.ProtocolStringList;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头条竞价广告加载器，继承抽象类 BaseBiddingAd。
 * <p>
 * 负责发起竞价请求、处理竞价结果、构建 AdSlot，并向配置的通知地址发送请求。
 * </p>
 */
public abstract class TtBidAdLoader extends BaseBiddingAd {

    // 广告插槽构建器，用于设置广告插槽参数，如尺寸、宽高等
    private AdSlot.Builder adSlotBuilder;

    // 竞价返回的 adm
    public String bidAdm;

    // 是否启用渲染控制
    public boolean renderControlEnabled;

    /**
     * 构造函数，用于初始化 TtBidAdLoader 对象。
     */
    public TtBidAdLoader(Context ctx, AdRequest request, PositionConfigBean.PositionConfigItem pConfig, AdListener2 listener, AdSlotState tokenInfo, String sdkVersion) {
        // primeRit starts as this placement's own ad id; applyPrimeRit only puts it into the slot
        // when the feature flag is on.
        super(ctx, request, pConfig, listener, tokenInfo, sdkVersion);
        primeRit = getAdId();
    }

    /**
     * Supplies the bid token sent in the bid request. An empty value stops the bid with code 504
     * before any network call is made.
     */
    public abstract String getBidInfo();

        public boolean canLoad() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * When checkBidEnabled is false, failBidRequest runs instead and nothing is sent. The failure
     * codes used below are 504 for empty bid info, 510 for a request error and 512 for a success
     * response that cannot be parsed.
     */
    @Override
    public void startBidRequest() {

        // 检查是否允许请求广告
        if (checkBidEnabled()) {


            // 获取广告相关信息
            String adData = getBidInfo();


            // 如果广告数据为空，则返回错误
            if (TextUtils.isEmpty(adData)) {
                loadAdAsync(String.valueOf(504), StringDecoder.decode(""));
                return;
            }


            // 计算竞价底价
            long baseBidPrice = 0;
            // A missing config item, or a null, zero or negative thirdEcpm, leaves the floor at 0.
            if (positionConfigItem != null) {
                Double price = positionConfigItem.getThirdEcpm();
                if (price != null && price > 0) {
                    // Converts the eCPM to hundredths and truncates. For example, 12.345 becomes
                    // 1234.5 and then 1234.
                    baseBidPrice = BigDecimal.valueOf(price.doubleValue()).multiply(BigDecimal.valueOf(100.0)).intValue();
                }
            }


            // 创建并发送竞价请求
            BidRequester.getInstance().requestBid(adData, adType, adId, getTimeoutMillis(), buildExtraParams(), baseBidPrice, new BidCallback() {

                @Override
                public void onSuccess(Object t) {
                    CSJS2SBiddingBean.Resp resp = (CSJS2SBiddingBean.Resp) t;
                    // Moves parsing off the callback thread onto TaskExecutor; the dispatch
                    // methods below then post back to the main thread.
                    handleResponseAsync(resp);
                }

                @Override
                public void onFail(String errorMessage) {
                    errorMessage = TextUtils.isEmpty(errorMessage) ? StringDecoder.decode("") : errorMessage;
                    // An empty message is replaced with default text. Code 510 then runs the same
                    // failure path as a rejected bid.
                    loadAdAsync(String.valueOf(510), errorMessage);
                }

                /**
                 * 异步处理竞价响应结果
                 */
                public void handleResponseAsync(CSJS2SBiddingBean.Resp resp) {
                    TaskExecutor.post(() -> handleResponse(resp));
                }

                private void handleResponse(CSJS2SBiddingBean.Resp resp) {
                    // 获取响应中的状态码
                    String bidAdm_code = String.valueOf(resp.getStatusCode());


                    // 如果状态码为空，设置为失败错误码
                    if (TextUtils.isEmpty(bidAdm_code)) {
                        bidAdm_code = String.valueOf(512);
                    }


                    // 获取竞价返回的 adm
                    bidAdm = resp.getAdm();


                    // 如果竞价成功且有 adm，则派发竞价成功结果
                    try {
                        // A bid counts as won only when the status code equals the expected
                        // success code and the adm is non-empty. Anything else falls through to
                        // failure dispatch with the response's own code and description.
                        if (StringDecoder.decode("").equals(bidAdm_code) && !TextUtils.isEmpty(bidAdm)) {
                            // Parsing the price can throw. The catch below turns that into code
                            // 512 and the failure path, so a success status with a bad price is
                            // still reported as a failure.
                            Double bidAdm_price = Double.parseDouble(String.valueOf(resp.getPrice()));
                            ProtocolStringList protocolStringListWin = resp.getWinNoticeUrlList_2();
                            ProtocolStringList protocolStringListFail = resp.getLossNoticeUrlList_2();
                            // Both notice URL lists are serialized as JSON array strings before
                            // being passed on.
                            String bidAdm_notice_win_url = JSON.toJSONString(protocolStringListWin);
                            String bidAdm_notice_loss_url = JSON.toJSONString(protocolStringListFail);
                            ThreadUtils2.runOnMain(() -> dispatchBidSuccess(resp,bidAdm_price,bidAdm_notice_win_url,bidAdm_notice_loss_url));
                            return;
                        }
                    } catch (Exception e) {
                        bidAdm_code = String.valueOf(512);
                    }


                    String bidAdm_desc = resp.getDesc();

                    // Copied into an effectively final local because bidAdm_code may be reassigned
                    // above, and a lambda can only capture effectively final variables.
                    String finalBidAdmCode = bidAdm_code;

                    ThreadUtils2.runOnMain(()->dispatchBidFailure(finalBidAdmCode, bidAdm_desc));
                }

                /**
                 * 处理竞价成功
                 */
                private void dispatchBidSuccess(CSJS2SBiddingBean.Resp resp, Double price, String winUrl, String lossUrl) {
                    // bidAdm is written again on the main thread before sendBidPrice. This is the
                    // value buildAdSlot later attaches through withBid.
                    bidAdm = resp.getAdm();
                    dispatchBidResult(TtBidAdLoader.this, bidAdm, price, winUrl, lossUrl);
                }

                /**
                 * 处理竞价失败
                 */
                private void dispatchBidFailure(String code, String description) {
                    // An empty description is replaced with default text before entering the
                    // failure path shared with codes 504 and 510.
                    String finalErrorDesc = TextUtils.isEmpty(description) ? StringDecoder.decode("") : description;
                    dispatchLoad(TtBidAdLoader.this, code, finalErrorDesc);
                }

            });
        } else {
            // 当不允许竞价时的处理
            failBidRequest();
        }
    }

    @Override
    public boolean isLoadSupported() {
        return true;
    }

    /**
     * 向 bidUrlTemplate 中的通知地址发送请求，地址中的占位符替换为价格和渠道。
     */
    @Override
    public void sendBidReport() {
        // URL列表不为空且允许竞价时才发送
        if (bidUrlTemplate != null && checkBidEnabled()) {
            // 初始化渠道字符串
            StringBuilder channelBuilder = new StringBuilder();

            // 根据广告来源类型设置渠道
            if(adLoader!=null){
                // The channel string is chosen by comparing the loader's source name with fixed
                // names. No match, or a null adLoader, leaves it empty, so the channel placeholder
                // is replaced with an empty string.
                String sourceName = adLoader.getSourceName();
                if (sourceName.equals(StringDecoder.decode(""))) {

                    channelBuilder.append(StringDecoder.decode(""));

                } else if (sourceName.equals(StringDecoder.decode(""))) {

                    channelBuilder.append(StringDecoder.decode(""));

                } else if (sourceName.equals(StringDecoder.decode(""))) {

                    channelBuilder.append(StringDecoder.decode(""));

                } else if (sourceName.equals(StringDecoder.decode(""))) {

                    channelBuilder.append(StringDecoder.decode(""));

                } else if (sourceName.equals(StringDecoder.decode(""))) {

                    channelBuilder.append(StringDecoder.decode(""));
                }
            }

            // 解析广告URL列表JSON
            List<String> urlList = JSON.parseArray(bidUrlTemplate, String.class);
            // bidUrlTemplate holds a JSON array of URL strings. Each URL gets its price and
            // channel placeholders filled in and is requested without waiting for the others. Both
            // callbacks only log, so a failed notice has no effect on the ad.
            if (urlList != null) {

                // 遍历URL列表，替换占位符并发起网络请求
                for (String url : urlList) {
                    // 替换URL中的价格和渠道占位符
                    url = url.replace(StringDecoder.decode(""), StringDecoder.decode(""));

                    // winPrice is inserted through String.valueOf, so its default text form is
                    // exactly what ends up in the URL.
                    url = url.replace(StringDecoder.decode(""), String.valueOf(winPrice));

                    url = url.replace(StringDecoder.decode(""), channelBuilder.toString());

                    AdLogger.debug(logTag + StringDecoder.decode(""), StringDecoder.decode("") + String.valueOf(winPrice) + StringDecoder.decode("") + channelBuilder.toString() + StringDecoder.decode("") + url);

                    // 使用RxUtils创建请求并执行
                    JsonRequest request = (JsonRequest) RxUtils.create(AppSdk.getApplication()).setUrl(url).onSuccess(response -> {
                        // 成功回调
                        reportNoticeResponse(response);
                    }).onError(volleyError -> {
                        // 错误回调
                        onBidVolleyError(volleyError);
                    }).build();

                    // 执行请求
                    request.execute();
                }
            }
        }
    }

    /**
     * 逐个请求 winReportTemplate 中的地址
     */
    @Override
    public void reportWinPrice() {
        // 列表不为空且允许竞价时才发送
        if (winReportTemplate != null && checkBidEnabled()) {
            // 解析 listJSON 为地址列表
            List<String> adList = JSON.parseArray(winReportTemplate, String.class);

            // Unlike in sendBidReport, these URLs are requested unchanged, with no placeholder
            // replacement and no channel.
            if (adList != null) {
                // 遍历列表并发起请求
                for (String url : adList) {
                    // 记录日志，表示开始请求
                    AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + url);

                    // 创建并执行 HTTP 请求
                    JsonRequest request = (JsonRequest) RxUtils.create(AppSdk.getApplication()).setUrl(url).onSuccess(response -> {
                        // 处理成功响应
                        reportSubmitSuccess(response);
                    }).onError(volleyError -> {
                        // 处理错误响应
                        onSubmitError(volleyError);
                    }).build();

                    // 执行请求
                    request.execute();
                }
            }
        }
    }

    @Override
    public void reportImpressions() {
        // After the superclass runs, each URL in bidUrlTemplate is requested with only one
        // placeholder replaced. This path has no checkBidEnabled check, unlike sendBidReport.
        super.reportImpressions();

        // 解析bidUrlTemplate字符串为List<String>
        List<String> urlList = JSON.parseArray(bidUrlTemplate, String.class);
        if (urlList != null) {
            // 遍历urlList，对每个URL发起请求
            for (String url : urlList) {
                // 替换URL中的占位符
                url = url.replace(StringDecoder.decode(""), StringDecoder.decode(""));

                // 打印日志，记录请求的URL
                AdLogger.debug(logTag + StringDecoder.decode(""), StringDecoder.decode("") + url);

                // 创建JsonRequest对象，设置URL和回调方法
                JsonRequest request = (JsonRequest) RxUtils.create(AppSdk.getApplication())
                        .setUrl(url)
                        .onSuccess(response -> {
                            // 请求成功后的回调
                            reportRequestFailure(response);
                        })
                        .onError(volleyError -> {
                            // 请求失败后的回调
                            onRequestVolleyError(volleyError);
                        })
                        .build();

                // 执行请求
                request.execute();
            }
        }
    }

    /**
     * 加载插件信息
     */
    @Override
    public void bindAdInfo() {
        // json is an object parsed from one string field of getAdInfo, with two more fields copied
        // in. It is declared outside the try so the finally block can store whatever was built
        // before an exception.
        JSONObject json = null;
        JSONObject configJson = null;
        try {
            configJson = (JSONObject) getAdInfo();
            if (configJson != null && configJson.has(StringDecoder.decode(""))) {
                json = new JSONObject(configJson.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                json.put(StringDecoder.decode(""), configJson.optString(StringDecoder.decode(""), null));
                json.put(StringDecoder.decode(""), configJson.optString(StringDecoder.decode(""), null));
            }
        } catch (Throwable e) {
            // On any failure, the class name of getAdExtra is recorded. Here getAdExtra returns
            // null, so this only happens when a subclass overrides it.
            AdLogger.warn(null, StringDecoder.decode(""));
            if (getAdExtra() != null) {
                BidInfoStore.setPrefix(getAdExtra().getClass().getName());
            }
        } finally {
            // Runs even after an exception. If json was parsed but a later put failed, the fields
            // already present are still stored.
            if (json != null) {
                BidInfoStore.setDescription(json.optString(StringDecoder.decode(""), null));
                BidInfoStore.setContentType(json.optString(StringDecoder.decode(""), null));
                BidInfoStore.setUrl(json.optString(StringDecoder.decode(""), null));
                BidInfoStore.setQuery(json.optString(StringDecoder.decode(""), null));
                BidInfoStore.setNote3(json.optString(StringDecoder.decode(""), null));
            }
            // When the checksum is empty, the content type is overwritten with the stored image
            // URL, replacing any value set just above.
            if (configJson != null && TextUtils.isEmpty(BidInfoStore.getChecksum())) {
                BidInfoStore.setContentType(BidInfoStore.getImageUrl());
            }
        }

        try {
            // The plugin version is read in its own try so a failure here does not undo the fields
            // above. Errors are dropped and note2 is left as it was.
            BidInfoStore.setNote2(TTAdSdk.getAdManager().getPluginVersion());
        } catch (Throwable e) {
            // 获取插件版本失败时忽略
        }
    }

    /**
     * 开启相关配置时，为广告位设置 primeRit 和 adloadSeq。
     */
    public void applyPrimeRit(AdSlot.Builder builder) {
        // adloadSeq is 0 unless something sets it, and the field comment says 0 means not filled.
        if (AdConfigManager.getInstance().isFeatureEnabled()) {
            builder.setPrimeRit(primeRit).setAdloadSeq(adloadSeq);
        }
    }

    /**
     * 创建 AdSlot，并配置相关参数（如尺寸、用户ID等）
     *
     * @return 配置好的 AdSlot
     */
    public AdSlot buildAdSlot() {
        // 如果还没有创建广告位构建器，则初始化构建器
        if (adSlotBuilder == null) {
            // 获取屏幕的宽度和高度
            int screenWidth = ScreenUtils.getAppScreenWidth();
            // The builder is created only on the first call and kept in adSlotBuilder. Later calls
            // reuse its sizes, user ID and flags, so changes to renderControlEnabled or the splash
            // container after the first build have no effect.
            int screenHeight = ScreenUtils.getAppScreenHeight();

            // 创建广告位构建器
            adSlotBuilder = new AdSlot.Builder()
                    .setCodeId(adId)  // 设置广告位ID
                    .setSupportDeepLink(true) // 设置支持 DeepLink 跳转
                    .setAdCount(1)  // 设置广告请求的数量，这里设置为1，即只请求一个广告
                    .setImageAcceptedSize(screenWidth, screenHeight)  // 设置接受的图片尺寸
                    .setExpressViewAcceptedSize(SizeUtils.px2dp(screenWidth), SizeUtils.px2dp(screenHeight))  // 设置模板视图接受的尺寸
                    .setUserID(getUserId()) // 设置用户ID
                    .setMediaExtra(getRewardExtra()) // 设置媒体额外信息
                    .setOrientation(1); // 广告方向，1表示竖屏

            // Must run before build(), because setPrimeRit and setAdloadSeq only change the
            // builder.
            applyPrimeRit(adSlotBuilder);

            // 设置是否支持渲染控制，如果开启了渲染控制
            if (renderControlEnabled) {
                adSlotBuilder.supportRenderControl();  // 支持渲染控制
            }

            // 对于启动页广告，特殊处理
            if (getAdSourceType() == AdSourceType.SPLASH && slotState != null) {
                // 获取启动页容器
                ViewGroup splashAdContainer = slotState.getContainer();
                // A null container keeps the screen sizes set above. A container that reports 0
                // width or height, as before layout, also falls back to screen size.
                if (splashAdContainer != null) {
                    // 获取容器的宽高
                    int splashWidth = splashAdContainer.getWidth();
                    int splashHeight = splashAdContainer.getHeight();

                    // 如果获取到有效的宽高，则设置广告的接受尺寸
                    if (splashWidth > 0 && splashHeight > 0) {
                        adSlotBuilder.setImageAcceptedSize(splashWidth, splashHeight);  // 设置启动页广告的接受图片尺寸
                        adSlotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp(splashWidth), SizeUtils.px2dp(splashHeight));  // 设置启动页广告的接受模板视图尺寸
                    } else {
                        // 如果容器宽高无效，则使用默认屏幕尺寸
                        adSlotBuilder.setImageAcceptedSize(screenWidth, screenHeight);  // 设置默认图片尺寸
                        adSlotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp(screenWidth), SizeUtils.px2dp(screenHeight));  // 设置默认模板视图尺寸
                    }
                }
            }
        }

        // 如果存在竞价返回的 bidAdm，则设置进 AdSlot
        if(!TextUtils.isEmpty(bidAdm)){
            // Runs on every call, so the adm from the latest bid is attached even when the cached
            // builder is reused. The media extra is read again alongside it.
            adSlotBuilder.withBid(bidAdm);  // 设置竞价返回的 adm
            adSlotBuilder.setMediaExtra(getRewardExtra()); // 设置媒体额外信息
        }


        // 构建并返回最终的广告位
        return adSlotBuilder.build();
    }

    public Object getAdExtra() {
        return null;
    }

    /**
     * 从额外参数中读取两个字符串值并写入 BidInfoStore。
     */
    public void applyExtras(Map<String, Object> extras) {
        // A null map is ignored. Only String values are stored, so missing keys or other value
        // types leave BidInfoStore unchanged.
        if (extras != null) {
            Object imageUrl = extras.get(StringDecoder.decode(""));
            Object alias = extras.get(StringDecoder.decode(""));
            if (imageUrl instanceof String) {
                BidInfoStore.setImageUrl((String) imageUrl);
            }
            if (alias instanceof String) {
                BidInfoStore.setAlias((String) alias);
            }
        }
    }

    /**
     * Each call creates a new TTAdNative bound to this loader's context.
     */
    public TTAdNative createAdNative2() {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        return adNative;
    }


    /**
     * Hands the failure to a background thread through ThreadUtils2.runAsync. Callers may be on
     * the main thread or a BidRequester callback thread.
     */
    private void loadAdAsync(String bidCode, String bidDesc) {
        ThreadUtils2.runAsync(() -> loadAdInternal(bidCode, bidDesc));
    }


    /**
     * This runs later on another thread, so the destroyed check matters. Once the loader is
     * destroyed, no failure is reported and no notice URLs are requested.
     */
    private void loadAdInternal(String bidCode, String bidDesc) {
        if (isDestroyed()) {
            return;
        }

        // 处理广告加载前的准备工作
        handleLoadFailed();
        // 提交错误码和描述
        notifyLoadFailed(bidCode + StringDecoder.decode("") + bidDesc);
        // 发送通知请求
        sendBidReport();
    }

    /**
     * This and the five callbacks below only log; none of them retries or changes state.
     */
    private void onBidVolleyError(VolleyError volleyError) {

        AdLogger.debug(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void reportNoticeResponse(String response) {
        AdLogger.debug(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void reportRequestFailure(String response) {
        AdLogger.debug(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void onRequestVolleyError(VolleyError volleyError) {
        AdLogger.debug(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void onSubmitError(VolleyError volleyError) {
        AdLogger.debug(logTag, StringDecoder.decode(""));
    }

    private void reportSubmitSuccess(String response) {
        AdLogger.debug(logTag, StringDecoder.decode(""));
    }


    /**
     * Static bridges that let the anonymous BidCallback reach the outer loader's private
     * loadAdAsync and its sendBidPrice.
     */
    public static void dispatchLoad(TtBidAdLoader csjAdLoader, String bidCode, String bidDesc) {
        csjAdLoader.loadAdAsync(bidCode, bidDesc);
    }

    public static void dispatchBidResult(TtBidAdLoader csjAdLoader,String bidAdm,Double price,String winUrl,String lossUrl) {
        csjAdLoader.sendBidPrice(bidAdm, price, winUrl, lossUrl );
    }

    /**
     * Looks for a content type in three places and stops at the first non-empty value: first a
     * field holding a nested JSON string, then a field inside a child object's nested JSON, then a
     * top-level field. A JSONException in one step just moves on to the next.
     */
    private void parseAdConfig(JSONObject jsonObject) {
        boolean flag = false;
        if (jsonObject.has(StringDecoder.decode(""))) {
            try {
                String data = jsonObject.optString(StringDecoder.decode(""));

                JSONObject usersObj = new JSONObject(data);

                String contentType = usersObj.optString(StringDecoder.decode(""));

                if (!TextUtils.isEmpty(contentType)) {
                    flag = true;
                    BidInfoStore.setContentType(contentType);
                }
            } catch (JSONException e) {

            }
        }

        if (!flag) {
            if (jsonObject.has(StringDecoder.decode(""))) {
                try {
                    JSONObject usersObj = jsonObject.optJSONObject(StringDecoder.decode(""));
                    if (usersObj != null) {
                        String data = usersObj.optString(StringDecoder.decode(""));

                        JSONObject dataObj = new JSONObject(data);

                        JSONObject extObj = dataObj.optJSONObject(StringDecoder.decode(""));

                        if (extObj != null) {
                            String contentType = extObj.optString(StringDecoder.decode(""));


                            if (!TextUtils.isEmpty(contentType)) {
                                flag = true;
                                BidInfoStore.setContentType(contentType);
                            }
                        }

                    }
                } catch (JSONException e) {
                }
            }
        }

        if (!flag) {
            try {
                String contentType = jsonObject.optString(StringDecoder.decode(""));

                if (!TextUtils.isEmpty(contentType)) {
                    flag = true;
                    BidInfoStore.setContentType(contentType);
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Times the parse done by JsonUtil and logs the elapsed milliseconds. It returns null when the
     * parse yields null, and throws ClassCastException when the result is not a JSONObject.
     */
    public JSONObject toJsonObject(Object value) throws Throwable {

        long time = System.currentTimeMillis();
        Object o = JsonUtil.parseValue(StringDecoder.decode(""), value);
        long pTime = System.currentTimeMillis() - time;
        JSONObject json = null;
        if (o != null) {
            json = (JSONObject) o;
        }
        AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + StringDecoder.decode(o != null ? "" : "") + StringDecoder.decode("") + pTime + StringDecoder.decode(""));
        return json;
    }


    // --- 穿山甲竞价广告位的参数 ---

    /** 主代码位（开启相关配置时带给 AdSlot） */
    protected String primeRit;
    /** 同一代码位的第几次请求，0 表示不填 */
    protected int adloadSeq;

    /** 竞价请求的附加参数：用户 id 与激励回调数据 */
    protected Map<String, String> buildExtraParams() {
        // The same user ID and media extra that buildAdSlot puts into the AdSlot, so the bid
        // request and the slot carry matching values.
        Map<String, String> params = new java.util.HashMap<>();
        params.put("user_id", getUserId());
        params.put("media_extra", getRewardExtra());
        return params;
    }
}
