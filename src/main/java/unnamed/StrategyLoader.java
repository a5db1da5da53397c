package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/** 向服务端请求广告展示策略（结果在 data 下）。 */
public class StrategyLoader extends AbstractConfigProvider {
    static final String STRATEGY_PATH = "sdk/ad/strategy";
    private static volatile StrategyLoader instance;

    private StrategyLoader(Context context) {
        super(context);
    }

    public static StrategyLoader getInstance() {
        if (instance == null) {
            synchronized (StrategyLoader.class) {
                if (instance == null) {
                    instance = new StrategyLoader(AppSdk.getApplication());
                }
            }
        }
        return instance;
    }

    public void requestDisplayParams(Response.Listener<AdDisplayParams> listener, Response.ErrorListener errorListener) {
        post(STRATEGY_PATH, AppSdk.buildDeviceInfo(), response -> {
            JSONObject data = response.optJSONObject("data");
            AdDisplayParams params = null;
            try {
                params = data == null ? null : JSON.parseObject(data.toString(), AdDisplayParams.class);
            } catch (Exception e) {
                AdLogger.logException("StrategyLoader", e);
            }
            if (params == null) {
                errorListener.onErrorResponse(new VolleyError("no strategy in " + response));
            } else {
                listener.onResponse(params);
            }
        }, errorListener);
    }

    // ---- strategy files, downloaded for StrategyManager (which has this loader set as its downloader) ----
    static final String STRATEGY_FILE_PATH = "sdk/ad/strategy/file/";
    private FileDownloader fileDownloader;

    private synchronized FileDownloader fileDownloader() {
        if (fileDownloader == null) {
            fileDownloader = new FileDownloader(StrategyManager.getInstance());
        }
        return fileDownloader;
    }

    /** Where the strategy file of a table (its uuid) is served. */
    public String getStrategyFileUrl(String uuid) {
        return encrypt(resolvePath(STRATEGY_FILE_PATH + uuid));
    }

    /** Fetches a position's strategy file (a kept one is answered at once); the callback gets its path. */
    public void downloadStrategy(String positionId, String uuid, BidCallback<String> callback) {
        fileDownloader().loadFile(positionId, getStrategyFileUrl(uuid), callback);
    }

    /** The kept strategy file of a position holds no table: drop it and fetch it again. */
    public void handleMissingStrategy(String positionId, String uuid) {
        AdLogger.info("StrategyLoader", "no strategy table for " + positionId + ", fetching " + uuid + " again");
        fileDownloader().prefetch(positionId, getStrategyFileUrl(uuid));
    }

    /** The loader, set as StrategyManager's downloader of strategy files. */
    public static StrategyLoader create() {
        StrategyLoader loader = getInstance();
        StrategyManager.getInstance().setStrategyLoader(loader);
        return loader;
    }

    /** Fetches the strategy file of a position whose table has no layouts and puts it into the ad config. */
    public void store(String positionId, String uuid) {
        downloadStrategy(positionId, uuid, new BidCallback<String>() {
            @Override
            public void onSuccess(String path) {
                StrategyManager.getInstance().storeStrategy(positionId, uuid);
            }

            @Override
            public void onFail(String msg) {
                AdLogger.info("StrategyLoader", "strategy " + uuid + " of " + positionId + " not loaded: " + msg);
            }
        });
    }
}
