/*
 * A singleton client. It posts the device info to the position-ids path and parses the answer's
 * data array into AdProdID2PosAdIDBean objects with fastjson. Each answer ends in onSuccess with
 * the list or in onFail with a message. Parse errors are logged through AdLogger before failing.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;

import org.json.JSONArray;

import java.util.List;

/** 向服务端请求产品位到广告位 id 的映射表（结果在 data 下的数组）。 */
public class PositionIdApi extends AbstractConfigProvider {
    static final String POSITION_IDS_PATH = "sdk/ad/position-ids";
    private static volatile PositionIdApi instance;

    private PositionIdApi(Context context) {
        super(context);
    }

    /**
     * Double-checked locking on the volatile field. Only the first caller's context builds the
     * instance, and contexts passed later are ignored.
     */
    public static PositionIdApi getInstance(Context context) {
        if (instance == null) {
            synchronized (PositionIdApi.class) {
                if (instance == null) {
                    instance = new PositionIdApi(context);
                }
            }
        }
        return instance;
    }

    public void requestPositionIds(RequestCallback<List<AdProdID2PosAdIDBean>> callback) {
        // Transport errors also go to onFail. String.valueOf turns a null error message into the
        // text null rather than passing null on.
        post(POSITION_IDS_PATH, AppSdk.buildDeviceInfo(), response -> {
            JSONArray data = response.optJSONArray("data");
            List<AdProdID2PosAdIDBean> list = null;
            try {
                // A missing data array and a parse exception both leave list null, so either case
                // ends in onFail carrying the whole response text.
                list = data == null ? null : JSON.parseArray(data.toString(), AdProdID2PosAdIDBean.class);
            } catch (Exception e) {
                AdLogger.logException("PositionIdApi", e);
            }
            if (list == null) {
                callback.onFail("no position ids in " + response);
            } else {
                callback.onSuccess(list);
            }
        }, error -> callback.onFail(String.valueOf(error.getMessage())));
    }
}
