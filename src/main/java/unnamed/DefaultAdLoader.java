package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 没有哪个工厂能为这个配置项建加载器时的加载器：加载即报失败，没有广告可展示。
 */
public class DefaultAdLoader extends AdLoader {

    public DefaultAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
                           AdListener2 adListener, AdSlotState slotState, String positionId) {
        super(context, adRequest, positionConfigItem, adListener, slotState, positionId);
    }

    @Override
    protected void loadAd() {
        onLoadFailed(502, "no loader for " + getSource());
    }

    @Override
    protected void showAd(Activity activity) {
        // never loaded, so show() does not reach here
    }
}
