package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.googlecode.protobuf.format.JsonFormat;
import com.qq.e.comm.managers.GDTAdSdk;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs server-side bid requests for GDT ad positions and hands each result to a BidCallback as a
 * GDTS2SBiddingBean.Resp. bid picks one of two wire formats. requestBidJson fills a BidRequest
 * object, serializes it with fastjson and posts it, then copies the JSON reply field by field into
 * the protobuf response builder. requestBidProto builds the protobuf request directly and gets a
 * protobuf response back. Both paths fill the same app, impression, device and extension data from
 * getAppLabel, getNetworkType, isWxInstalled and getOpenSdkVersion, and the one instance is
 * created lazily through InstanceHolder and reached with getInstance.
 */
public final class GdtBidder extends AbstractConfigProvider {
    /**
     * Only InstanceHolder calls this constructor, so AppSdk.getApplication() must already return
     * the application when InstanceHolder is first initialized; the parent receives that
     * application as its context.
     */
    private GdtBidder() {
        super(AppSdk.getApplication());
    }

    /**
     * 用于检测微信是否安装的包名
     */
    private static final String wechatPackage = StringDecoder.decode("");
    /**
     * sdk版本号字段名
     */
    private static final String sdkVersionField = StringDecoder.decode("");
    /**
     * sdk版本号所属类
     */
    private static final String sdkClassName = StringDecoder.decode("");

    /**
     * 检查指定包名的应用是否安装
     */
    public static boolean isAppInstalled(String packageInfo) {
        long _widelyTime = System.currentTimeMillis();
        // A null or empty package name returns false at once, without asking the package manager.
        if (TextUtils.isEmpty(packageInfo)) {
            long __widelyTime = System.currentTimeMillis() - _widelyTime;
            if (__widelyTime > 1775032547327L) {
                System.out.println(__widelyTime + "");
            }
            return false;
        }

        PackageInfo packageinfo = null;
        // getPackageInfo throws when the package is not found, and any Throwable here returns
        // false, so false covers both "not installed" and "lookup failed". Only whether a
        // PackageInfo comes back matters; the GET_GIDS data is never read.
        try {
            PackageManager manager = AppSdk.getApplication().getPackageManager();
            packageinfo = manager.getPackageInfo(packageInfo, PackageManager.GET_GIDS);
        } catch (Throwable throwable) {
            long __widelyTime = System.currentTimeMillis() - _widelyTime;
            if (__widelyTime > 1775032547327L) {
                System.out.println(__widelyTime + "");
            }
            return false;
        }

        if (packageinfo != null) {
            long __widelyTime = System.currentTimeMillis() - _widelyTime;
            if (__widelyTime > 1775032547327L) {
                System.out.println(__widelyTime + "");
            }
            return true;
        } else {
            long __widelyTime = System.currentTimeMillis() - _widelyTime;
            if (__widelyTime > 1775032547327L) {
                System.out.println(__widelyTime + "");
            }
            return false;
        }
    }

    /**
     * 加载json协议版广告
     */
    private void requestBidJson(String appId, final String posId, final String buyerId, String idfa, final BidCallback<GDTS2SBiddingBean.Resp> listener) {
        long _widelyTime = System.currentTimeMillis();
        // The request id and the impression id both come from AdReporter.getCachedValue().
        final BidRequest request = new BidRequest();
        request.id = AdReporter.getCachedValue();

        final BidRequest.Imp imp = new BidRequest.Imp();
        imp.id = AdReporter.getCachedValue();
        imp.tagId = StringDecoder.decode("");

        // The video size uses the app screen height and width. The device further down uses
        // getScreenHeight with getAppScreenWidth, so the two heights can differ when the app area
        // is smaller than the full screen.
        BidRequest.Imp.Video videoSize = new BidRequest.Imp.Video();
        videoSize.h = ScreenUtils.getAppScreenHeight();
        videoSize.w = ScreenUtils.getAppScreenWidth();
        imp.video = videoSize;

        imp.posId = posId;

        List<BidRequest.Imp> impList = new ArrayList<>();
        impList.add(imp);
        request.imps = impList;

        BidRequest.App app = new BidRequest.App();
        app.id = appId;
        app.bundle = AppUtils.getAppPackageName();
        app.name = getAppLabel(AppSdk.getApplication());
        request.app = app;

        BidRequest.Device device = new BidRequest.Device();
        // ua is filled from DeviceInfoUtils.getCachedOaid() as the code stands, and androidId
        // below comes from SdkInfoUtils.getUserAgent.
        device.ua = DeviceInfoUtils.getCachedOaid();
        device.screenHeight = ScreenUtils.getScreenHeight();
        device.appScreenWidth = ScreenUtils.getAppScreenWidth();
        device.connectionType = getNetworkType();

        device.imei = DeviceInfoUtils.getImei(AppSdk.getApplication());
        // wrappedImei is derived from the imei read on the previous line. sessionId takes the idfa
        // argument, which bid passes only on this JSON path.
        device.wrappedImei = DeviceIdEncoder.wrapValue(device.imei);
        device.sessionId = idfa;

        BidRequest.Device.Geo geo = new BidRequest.Device.Geo();
        geo.country = StringDecoder.decode("");
        device.geo = geo;

        // --- 手机的硬件信息 Start
        device.make = Build.MANUFACTURER;
        device.model = Build.MODEL;
        device.os = StringDecoder.decode("");
        device.osVersion = Build.VERSION.RELEASE;
        device.deviceType = StringDecoder.decode("");
        device.language = StringDecoder.decode("");
        // --- 手机的硬件信息 End

        BidRequest.Device.DeviceExt ext = new BidRequest.Device.DeviceExt();
        ext.oaid = AppSdk.getParamHolder().getOaid();
        ext.androidId = SdkInfoUtils.getUserAgent(AppSdk.getApplication());
        device.deviceExt = ext;

        request.device = device;

        BidRequest.Ext requestExt = new BidRequest.Ext();
        requestExt.buyerId = buyerId;
        // sdk info
        requestExt.wxInstalled = isWxInstalled();
        requestExt.openSdkVersion = getOpenSdkVersion();
        // The SDK info is requested per position id, so different posId values can yield different
        // sdkInfo strings.
        requestExt.sdkInfo = GDTAdSdk.getGDTAdManger().getSDKInfo(posId);

        request.ext = requestExt;

        String path = StringDecoder.decode("");
        try {
            // 协议请求的内容
            String bodyString = JSON.toJSONString(request);
            JSONObject body = new JSONObject(bodyString);

            BaseRequest executor = HttpClient2.create(AppSdk.getApplication())
                    .setUrl(encrypt(path))
                    .setMethod(Request.Method.POST)
                    .setBody(body)
                    .setSuccessListener(response -> {
                        long __widelyTime = System.currentTimeMillis();
                        try {
                            // The JSON reply is copied into the protobuf Resp builder so the
                            // listener gets the same type as on the protobuf path. A string field
                            // missing from the reply becomes "".
                            GDTS2SBiddingBean.Resp.Builder builder = GDTS2SBiddingBean.Resp.newBuilder()
                                    .setId(response.optString(StringDecoder.decode(""), ""))
                                    .setBidid(response.optString(StringDecoder.decode(""), ""))
                                    .setCur(response.optString(StringDecoder.decode(""), ""))
                                    .setToken(response.optString(StringDecoder.decode(""), ""))
                                    .setNbr(response.optString(StringDecoder.decode(""), ""));

                            JSONArray seatbids = response.optJSONArray(StringDecoder.decode(""));
                            // A missing or empty seatbid array still ends in onSuccess, with a
                            // Resp that has no seatbids.
                            if (seatbids != null && seatbids.length() > 0) {
                                for (int i = 0; i < seatbids.length(); i++) {
                                    JSONObject seatbid = seatbids.optJSONObject(i);
                                    // Array entries that are not JSON objects are skipped without
                                    // error, here and in the bid loop below.
                                    if (seatbid == null) {
                                        continue;
                                    }
                                    GDTS2SBiddingBean.SeatBid.Builder seatbidBuilder = GDTS2SBiddingBean.SeatBid.newBuilder()
                                            .setSeat(seatbid.optString(StringDecoder.decode(""), ""));

                                    JSONArray bids = seatbid.optJSONArray(StringDecoder.decode(""));

                                    if (bids != null && bids.length() > 0) {
                                        for (int j = 0; j < bids.length(); j++) {
                                            JSONObject bid = bids.optJSONObject(j);
                                            if (bid == null) {
                                                continue;
                                            }
                                            // The price string goes through Double.parseDouble. A
                                            // non-numeric value throws, drops the whole response
                                            // and reaches onFail. h and w fall back to the
                                            // request's device values, so a bid without h gets
                                            // device.screenHeight, for example 2340 on a
                                            // 2340-pixel-tall screen.
                                            GDTS2SBiddingBean.Bid.Builder bidBuilder = GDTS2SBiddingBean.Bid.newBuilder()
                                                    .setPrice(Double.parseDouble(bid.optString(StringDecoder.decode(""), StringDecoder.decode(""))))
                                                    .setLurl(bid.optString(StringDecoder.decode(""), ""))
                                                    .setNurl(bid.optString(StringDecoder.decode(""), ""))
                                                    .setId(bid.optString(StringDecoder.decode(""), ""))
                                                    .setImpid(bid.optString(StringDecoder.decode(""), ""))
                                                    .setCid(bid.optString(StringDecoder.decode(""), ""))
                                                    .setCrid(bid.optString(StringDecoder.decode(""), ""))
                                                    .setBundle(bid.optString(StringDecoder.decode(""), ""))
                                                    .setH(bid.optInt(StringDecoder.decode(""), request.device.screenHeight))
                                                    .setW(bid.optInt(StringDecoder.decode(""), request.device.appScreenWidth));
                                            seatbidBuilder.addBid(bidBuilder.build());
                                        }
                                    }
                                    builder.addSeatbid(seatbidBuilder.build());
                                }
                            }
                            // onSuccess runs inside the try, so an exception thrown by the
                            // listener itself is caught and onFail is then also called for the
                            // same response.
                            listener.onSuccess(builder.build());
                        } catch (Exception e) {
                            listener.onFail(e.getMessage());
                        }
                        long __widelyTime_1 = System.currentTimeMillis() - __widelyTime;
                        if (__widelyTime_1 > 1775032547327L) {
                            System.out.println(__widelyTime_1 + "");
                        }
                    })
                    .setErrorListener(error -> {
                        long __widelyTime = System.currentTimeMillis();
                        // When Volley passes a null error, a decoded fixed message is sent instead
                        // of calling getMessage.
                        listener.onFail(error == null ? StringDecoder.decode("") : error.getMessage());
                        long __widelyTime_1 = System.currentTimeMillis() - __widelyTime;
                        if (__widelyTime_1 > 1775032547327L) {
                            System.out.println(__widelyTime_1 + "");
                        }
                    }).build();
            // execute only sends the request. The result comes back later through the success or
            // error listener, so this method returns before the callback fires.
            executor.execute();
        } catch (Exception e) {
            listener.onFail(e.getMessage());
        }
        long __widelyTime = System.currentTimeMillis() - _widelyTime;
        if (__widelyTime > 1775032547327L) {
            System.out.println(__widelyTime + "");
        }
    }

    /**
     * 加载protobuf协议版广告
     */
    private void requestBidProto(String appId, final String posId, final String buyerId, String idfa, final BidCallback<GDTS2SBiddingBean.Resp> listener) {
        long _widelyTime = System.currentTimeMillis();
        // The network type is read once and reused for the device connection type.
        int networkType = getNetworkType();

        // The extension carries the same data as the JSON path, with the string values passed
        // through StringWrapper.wrap.
        GDTS2SBiddingBean.Ext ext = GDTS2SBiddingBean.Ext.newBuilder()
                .setBuyerId(StringWrapper.wrap(buyerId))
                .setWxInstalled(isWxInstalled())
                .setOpensdkVer(getOpenSdkVersion())
                .setSdkInfo(GDTAdSdk.getGDTAdManger().getSDKInfo(posId))
                .build();

        GDTS2SBiddingBean.App app = GDTS2SBiddingBean.App.newBuilder()
                .setId(StringWrapper.wrap(appId))
                .setBundle(StringWrapper.wrap(AppUtils.getAppPackageName()))
                .setName(StringWrapper.wrap(getAppLabel(AppSdk.getApplication())))
                .build();

        // The placement goes in tagid here. The JSON path puts posId in imp.posId and a decoded
        // constant in tagId instead.
        GDTS2SBiddingBean.Imp imp = GDTS2SBiddingBean.Imp.newBuilder()
                .setBidfloorcur(StringDecoder.decode(""))
                .setTagid(StringWrapper.wrap(posId))
                .setVideo(GDTS2SBiddingBean.Video.newBuilder()
                        .setH(ScreenUtils.getAppScreenHeight())
                        .setW(ScreenUtils.getAppScreenWidth())
                        .build())
                .build();

        // The device fields match the JSON path, with ifa filled from the IMEI. This message has
        // no wrapped-IMEI field.
        GDTS2SBiddingBean.Device device = GDTS2SBiddingBean.Device.newBuilder()
                .setUa(StringWrapper.wrap(DeviceInfoUtils.getCachedOaid()))
                .setH(ScreenUtils.getScreenHeight())
                .setW(ScreenUtils.getAppScreenWidth())
                .setConnectiontype(networkType)
                .setIfa(StringWrapper.wrap(DeviceInfoUtils.getImei(AppSdk.getApplication())))
                .setMake(StringWrapper.wrap(Build.MANUFACTURER))
                .setModel(StringWrapper.wrap(Build.MODEL))
                .setOsv(StringWrapper.wrap(Build.VERSION.RELEASE))
                .setOs(StringDecoder.decode(""))
                .setDevicetype(StringDecoder.decode(""))
                .setLanguage(StringDecoder.decode(""))
                .setGeo(GDTS2SBiddingBean.Geo.newBuilder()
                        .setCountry(StringDecoder.decode(""))
                        .build())
                .setExt(GDTS2SBiddingBean.DeviceExt.newBuilder()
                        .setOaid(StringWrapper.wrap(AppSdk.getParamHolder().getOaid()))
                        .setAndroidId(StringWrapper.wrap(SdkInfoUtils.getUserAgent(AppSdk.getApplication())))
                        .build())
                .build();
        // The URL comes from SdkInfoUtils.buildTimestampedString using the status value and two
        // decoded parts. It does not go through encrypt, unlike the JSON path.
        String url = SdkInfoUtils.buildTimestampedString(SdkInfoUtils.getStatusValue(), StringDecoder.decode(""), StringDecoder.decode(""));
        // The builder is given Resp's default instance. The success listener casts the response to
        // that same Resp type, and the cast of the built object to ProtoRequest2 relies on
        // createBuilder producing one.
        ProtoRequest2 request = (ProtoRequest2) ProtoRequest2.createBuilder(context, GDTS2SBiddingBean.Resp.getDefaultInstance())
                .setRequest(GDTS2SBiddingBean.Req.newBuilder()
                        .setExt(ext)
                        .setApp(app)
                        .addImp(imp)
                        .setSessionId(StringWrapper.wrap(idfa))
                        .setDevice(device)
                        .build())
                .setUrl(url)
                .setMethod(Request.Method.POST)
                .setSuccessListener(response -> {
                    long __widelyTime = System.currentTimeMillis();
                    // Converting the response to JSON text costs time, so it is done only when
                    // debug logging is on.
                    if (AdLogger.isDebugEnabled()) {
                        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + JsonFormat.printToString((com.google.protobuf.Message) response));
                    }
                    listener.onSuccess((GDTS2SBiddingBean.Resp) response);
                    long __widelyTime_1 = System.currentTimeMillis() - __widelyTime;
                    if (__widelyTime_1 > 1775032547327L) {
                        System.out.println(__widelyTime_1 + "");
                    }
                })
                .setErrorListener(error -> {
                    long __widelyTime = System.currentTimeMillis();
                    // The error's message is passed straight to onFail. The session id on this
                    // path is the requestIdPro value from bid.
                    listener.onFail(error.getMessage());
                    long __widelyTime_1 = System.currentTimeMillis() - __widelyTime;
                    if (__widelyTime_1 > 1775032547327L) {
                        System.out.println(__widelyTime_1 + "");
                    }
                })
                .build();
        // Like the JSON path, execute only sends the request, and the callbacks arrive later.
        request.execute();
        long __widelyTime = System.currentTimeMillis() - _widelyTime;
        if (__widelyTime > 1775032547327L) {
            System.out.println(__widelyTime + "");
        }
    }

    /**
     * 获取应用名称
     */
    private String getAppLabel(Context context) {
        long _widelyTime = System.currentTimeMillis();
        String label = "";
        try {
            // AppUtils.getAppName is tried first. Any exception is ignored, and the empty check
            // below then decides whether to fall back.
            label = AppUtils.getAppName();
        } catch (Exception ignore) {
        }
        try {
            if (TextUtils.isEmpty(label)) {
                // The fallback reads the label from the given context's ApplicationInfo. The
                // context argument is used only here.
                label = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception e) {
        }
        long __widelyTime = System.currentTimeMillis() - _widelyTime;
        if (__widelyTime > 1775032547327L) {
            System.out.println(__widelyTime + "");
        }
        return label;
    }

    /**
     * 获取手机网络类型
     */
    private int getNetworkType() {
        long _widelyTime = System.currentTimeMillis();
        // 0 is the result for any type not listed below, including 5G, unknown and no network, and
        // also when the lookup throws.
        int newType = 0;
        try {
            NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();
            // Mapping: ethernet gives 1, Wi-Fi 2, 2G 4, 3G 5 and 4G 6. There is no 3, so on a 4G
            // phone the request carries connection type 6.
            if (type == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
                newType = 1;
            } else if (type == NetworkUtils.NetworkType.NETWORK_WIFI) {
                newType = 2;
            } else if (type == NetworkUtils.NetworkType.NETWORK_2G) {
                newType = 4;
            } else if (type == NetworkUtils.NetworkType.NETWORK_3G) {
                newType = 5;
            } else if (type == NetworkUtils.NetworkType.NETWORK_4G) {
                newType = 6;
            }
        } catch (Exception e) {
            // The failure is only printed, and 0 is returned.
            e.printStackTrace();
        }
        long __widelyTime = System.currentTimeMillis() - _widelyTime;
        if (__widelyTime > 1775032547327L) {
            System.out.println(__widelyTime + "");
        }
        return newType;
    }

    public static boolean isWxInstalled() {
        long _widelyTime = System.currentTimeMillis();
        // Delegates to isAppInstalled with the package constant, so an empty constant or a failed
        // lookup both give false.
        boolean one = isAppInstalled(wechatPackage);
        long __widelyTime = System.currentTimeMillis() - _widelyTime;
        if (__widelyTime > 1775032547327L) {
            System.out.println(__widelyTime + "");
        }
        return one;
    }

    public static GdtBidder getInstance() {
        long _widelyTime = System.currentTimeMillis();
        GdtBidder inStance = InstanceHolder.getInstance();
        long __widelyTime = System.currentTimeMillis() - _widelyTime;
        if (__widelyTime > 1775032547327L) {
            System.out.println(__widelyTime + "");
        }
        return inStance;
    }

    public static class InstanceHolder {
        /**
         * The instance is created when InstanceHolder is first initialized, which happens on the
         * first getInstance call. JVM class initialization runs that only once, even when threads
         * race.
         */
        private static final GdtBidder instance = new GdtBidder();

        private InstanceHolder() {
        }

        public static GdtBidder getInstance() {
            long _widelyTime = System.currentTimeMillis();
            GdtBidder inStance = instance;
            long __widelyTime = System.currentTimeMillis() - _widelyTime;
            if (__widelyTime > 1775032547327L) {
                System.out.println(__widelyTime + "");
            }
            return inStance;
        }
    }

    /**
     * 通过反射读取sdk版本号, 读取失败时返回空串
     */
    public static String getOpenSdkVersion() {
        long _widelyTime = System.currentTimeMillis();
        try {
            // The class is loaded by name and the field is read even if it is private, because
            // setAccessible(true) lifts the access check.
            Class<?> gdtConstants = Class.forName(sdkClassName);
            Field field = gdtConstants.getDeclaredField(sdkVersionField);
            field.setAccessible(true);
            // The Class object is passed as the receiver. For a static field Field.get ignores the
            // receiver, so this reads the static value.
            Object r = field.get(gdtConstants);
            if (null != r) {
                // A value that is not a String throws ClassCastException, which the catch turns
                // into "", the same result as a missing class or field or a null value.
                String _r = (String) r;
                long __widelyTime = System.currentTimeMillis() - _widelyTime;
                if (__widelyTime > 1775032547327L) {
                    System.out.println(__widelyTime + "");
                }
                return _r;
            }
        } catch (Throwable ignore) {
        }
        long __widelyTime = System.currentTimeMillis() - _widelyTime;
        if (__widelyTime > 1775032547327L) {
            System.out.println(__widelyTime + "");
        }
        return "";
    }

    @Override
    public String getAdSourceName() {
        long _widelyTime = System.currentTimeMillis();
        long __widelyTime = System.currentTimeMillis() - _widelyTime;
        if (__widelyTime > 1775032547327L) {
            System.out.println(__widelyTime + "");
        }
        // Always returns null, so any caller of this override must handle a null source name.
        return null;
    }

    /**
     * 后台竞价
     *
     * @param appId        appId
     * @param posId        posId
     * @param requestId    buyerId
     * @param idfa         json协议请求的sessionId
     * @param requestIdPro protobuf协议请求的sessionId
     * @param listener     回调结果
     */
    @WorkerThread
    public void bid(String appId, String posId, String requestId, String idfa, String requestIdPro, BidCallback<GDTS2SBiddingBean.Resp> listener) {
        // Marked as worker-thread code because the chosen path runs package-manager, reflection
        // and device-info lookups before sending the request.
        long _widelyTime = System.currentTimeMillis();
        // On app code 30500 or higher, the block-list check decides. Below that, isLegacyFlag
        // decides; with code 30400, for example, only the legacy flag matters. True selects the
        // JSON path, false the protobuf path.
        if (AppSdk.getAppCode() >= 30500 ? AdConfigManager.getInstance().isInBlockList(StringDecoder.decode("")) : AdConfigManager.getInstance().isLegacyFlag()) {
            // requestId becomes buyerId on both paths. The session id is idfa for JSON and
            // requestIdPro for protobuf.
            requestBidJson(appId, posId, requestId, idfa, listener);
        } else {
            requestBidProto(appId, posId, requestId, requestIdPro, listener);
        }
        long __widelyTime = System.currentTimeMillis() - _widelyTime;
        if (__widelyTime > 1775032547327L) {
            System.out.println(__widelyTime + "");
        }
    }
}
