package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * 竞价广告源加载器的共同上层（快手、广点通、穿山甲的适配器都继承它）：
 * 日志标签、回调与广告容器的各个别名，SDK 未就绪与无广告时的失败上报，以及竞价上报的默认做法。
 */
public abstract class BaseBiddingAd extends AdLoader {
    /** 日志标签（子类用 logTag 或 tag） */
    protected String logTag;
    protected String tag;
    /** 向上的回调（子类用 listener、adCallback 等名字） */
    protected AdListener2 listener;
    protected AdListener2 adCallback;
    /** 广告容器所在的位置状态 */
    protected AdSlotState callback;
    /** 代码位 id 的别名 */
    protected String slotInfo;
    protected String slotId;
    protected String adId;
    /** 服务端竞价：请求参数、上报模板、胜出价 */
    protected String bidParam;
    protected String bidUrlTemplate;
    protected String winReportTemplate;
    protected double winPrice;
    protected boolean bidInProgress;
    /** 本加载器所在广告位的加载器（取广告源的网络类型用） */
    protected AdLoader adLoader;
    protected int adType;
    /** 代码位 id 与日志后缀的别名 */
    protected String adPosition;
    protected String positionKey;
    protected String suffix;
    /** 日志场景标签 */
    protected String sceneValue;
    /** 视频声音：0 按 SDK 默认，1 静音，2 有声 */
    protected int soundMode;

    public BaseBiddingAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
                         AdListener2 adListener, AdSlotState slotState, String positionId) {
        super(context, adRequest, positionConfigItem, adListener, slotState, positionId);
        this.logTag = getClass().getSimpleName() + "_" + positionId;
        this.tag = logTag;
        this.sceneValue = logTag;
        this.listener = adListener;
        this.adCallback = adListener;
        this.callback = slotState;
        this.slotInfo = positionId;
        this.slotId = positionId;
        this.adPosition = positionId;
        this.positionKey = positionId;
        this.suffix = positionId;
        this.adId = getAdId();
        this.adLoader = this;
        this.adType = getAdType();
    }

    /** SDK 已初始化时执行加载，否则按失败上报 */
    protected void runIfSdkReady(Runnable load) {
        if (adRequest != null && !adRequest.isInitialized()) {
            notifyLoadFailed("sdk not ready");
            return;
        }
        load.run();
    }

    /** 子类从 SDK 取得的广告信息（反射读出的素材），没有时为 null */
    public Object getAdInfo() throws Throwable {
        return null;
    }

    /** 加载失败：清掉加载中的状态（不通知） */
    protected void handleLoadFailed() {
        bidInProgress = false;
    }

    /** 加载失败：通知上层 */
    protected void notifyLoadFailed(String msg) {
        onLoadFailed(-1, msg);
    }

    protected void reportError(String msg) {
        handleLoadFailed();
        notifyLoadFailed(msg);
    }

    protected void reportFailure(String msg) {
        reportError(msg);
    }

    protected void notifyError(String msg) {
        reportError(msg);
    }

    protected void notifyLoadError(String msg) {
        reportError(msg);
    }

    protected void onLoadError(String msg) {
        reportError(msg);
    }

    /** SDK 回报没有广告：清掉加载中的状态（随后由 reportError 等通知） */
    protected void handleNoAd() {
        handleLoadFailed();
    }

    /** 清掉加载中的状态 */
    protected void resetLoadState() {
        bidInProgress = false;
    }

    protected void clearLoading() {
        resetLoadState();
    }

    protected void resetState() {
        resetLoadState();
    }

    protected void clearAdState() {
        resetLoadState();
    }

    /** 竞价开关：配置项在且不是停用的广告源 */
    protected boolean checkBidEnabled() {
        return positionConfigItem != null && (adRequest == null || adRequest.isEnabled());
    }

    /** 竞价请求不能发出：按加载失败结束 */
    protected void failBidRequest() {
        bidInProgress = false;
        notifyLoadFailed("bid disabled");
    }

    /** 发出竞价请求前 */
    protected void prepareBid() {
        bidInProgress = true;
    }

    protected void logBid(String msg) {
        bidInProgress = false;
        AdLogger.log(logTag, msg);
    }

    /** 激励回调附带的数据 */
    protected String getRewardExtra() {
        return positionId;
    }

    protected String getExtraData() {
        return getAdId();
    }

    /** 竞价结果回给 SDK：记下胜出价与上报地址 */
    protected void sendBidPrice(String bidResponse, Double price, String winNoticeUrl, String lossNoticeUrl) {
        if (price != null) {
            winPrice = price;
            setBidPrice(price);
        }
        winReportTemplate = winNoticeUrl;
        bidUrlTemplate = lossNoticeUrl;
        bidInProgress = false;
    }

    public boolean canShowAd() {
        return isLoaded();
    }

    public void startBidRequest() {
        load();
    }

    public boolean isBiddingReady() {
        return true;
    }

    public boolean isLoadSupported() {
        return true;
    }

    public boolean needsPreload() {
        return false;
    }

    public void sendBidReport() {
    }

    public void reportWinPrice() {
    }

    public int getBidFloor() {
        return (int) Math.round(getBidPrice() * 100);
    }

    public void bindAdInfo() {
    }

    /** 加载：默认交给 requestAd() */
    @Override
    protected void loadAd() {
        requestAd();
    }

    protected void requestAd() {
        notifyLoadFailed("no request");
    }

    /** 展示：默认在位置的容器里渲染 */
    @Override
    protected void showAd(Activity activity) {
        renderInto(activity);
    }

    public void renderInto(Activity activity) {
    }

    /** 自渲染广告的展示：告诉上层已展示 */
    protected void performShow() {
        if (listener != null) listener.onAdShow();
    }

    /** 按配置的广告类型码（3 信息流、6 激励、7 全屏、8 开屏、9/12 插屏、11 原生） */
    public AdSourceType getAdSourceType() {
        switch (getAdType()) {
            case 6:
                return AdSourceType.REWARD_VIDEO;
            case 7:
                return AdSourceType.FULL_VIDEO;
            case 8:
                return AdSourceType.SPLASH;
            case 9:
            case 12:
                return AdSourceType.INTERACTION;
            default:
                return AdSourceType.FEED;
        }
    }

    // --- 广点通、穿山甲适配器用的 ---

    /** 走服务端竞价（S2S）时为真 */
    public boolean isServerBidding() {
        return false;
    }

    /** 展示要用的 Activity 已取到 */
    public boolean hasCachedActivity() {
        return false;
    }

    /** 竞价请求、应答交给竞价流程前的包装，默认原样 */
    public BidRequest wrapBidRequest(BidRequest rawRequest) {
        return rawRequest;
    }

    public BidResponse wrapBidResponse(BidResponse rawResponse) {
        return rawResponse;
    }

    /** 同一广告位的竞价有了结果：本加载器胜出 */
    public void onLoaderReady(AdLoader winner) {
        reportWinPrice();
    }

    /** 同一广告位的竞价有了结果：别的加载器胜出 */
    public void onLoaderFail(AdLoader winner) {
        sendBidReport();
    }

    /** 竞价结果要回报给 SDK：本加载器参与了竞价 */
    public boolean isReportable() {
        return isBidding();
    }

    /** 激励回调服务端校验用的用户 id */
    protected String getUserId() {
        return AppSdk.getParamHolder().getUserId();
    }

    /** 所在页面回到前台（有视频的广告接着播），默认无事 */
    public void resume() {
    }

    /** 所在页面开始（onStart），默认无事 */
    public void onStart() {
    }

    /** 展示后的曝光上报，默认无事 */
    public void reportImpressions() {
    }

    /** 竞价结果（AdLoader.reportBidResult）交给胜出、落败的处理 */
    @Override
    public void notifyBiddingSuccess(AdLoader winner) {
        onLoaderReady(winner);
    }

    @Override
    public void notifyBiddingFail(AdLoader winner) {
        onLoaderFail(winner);
    }
}
