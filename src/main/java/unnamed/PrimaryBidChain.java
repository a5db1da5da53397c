/*
 * Ad chain for one position built on AdLoaderManager2, where the loader returned by pollNextLoader
 * is the one checked and shown. isAdReady needs it both ready and available. showAd needs only
 * isReady, and otherwise reports ERROR_NO_AD through notifyError.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 一个广告位的比价链（AdLoadHelper 的传统模式）：{@link AdLoaderManager2} 选出的赢家在链头，
 * 有填充即可展示；赢家换了（竞价或缓存的加载器胜出）时把竞价结果告诉两方。
 */
public class PrimaryBidChain extends AdLoaderManager2 {

    static final int ERROR_NO_AD = 509;
    static final String MESSAGE_NO_AD = "no ad ready to show";

    public PrimaryBidChain(Bookmark bookmark) {
        super(bookmark);
    }

    @Override
    public void onLoaderChanged(AdLoader loader, AdLoader selected) {
        loader.reportBidResult(loader);
        // Both sides are told the same winner, loader. The previously selected loader hears it
        // only when it exists and differs, so no loader is told twice.
        if (selected != null && selected != loader) {
            selected.reportBidResult(loader);
        }
    }

    @Override
    public boolean isAdReady() {
        AdLoader winner = pollNextLoader();
        return winner != null && winner.isReady() && winner.isAvailable();
    }

    @Override
    public void showAd(Activity activity, int zoneId) {
        AdLoader winner = pollNextLoader();
        if (winner == null || !winner.isReady()) {
            notifyError(new AdError2(ERROR_NO_AD, MESSAGE_NO_AD));
            return;
        }
        winner.setChainNode(this);
        winner.show(activity);
    }
}
