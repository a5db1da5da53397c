/*
 * Fills in a news-style native ad for BaseNativeAdView. getLayoutId names the layout, and the
 * other getters look up its parts in the inherited rootView. Only the image area, title, ad tag
 * and close button are looked up; the icon, subtitle and source getters always return null.
 * applyRoundedCorners wraps the image area in a BannerImageSlot with a corner radius taken from
 * resources and hands it to attachImageRender. The lookups read rootView, so they work only once
 * it holds the inflated layout.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

/**
 * 新闻类型的Banner
 */
public class NewsBannerAd extends BaseNativeAdView {

    /**
     * Passes the context and the host container straight to the parent.
     */
    public NewsBannerAd(Context context, ViewGroup bannerContainer) {
        super(context, bannerContainer);
    }

    /**
     * The single-image area, which applyRoundedCorners reuses as the image slot; findViewById
     * returns null if the layout lacks that id.
     */
    @Override
    public ViewGroup getBannerContainer() {
        long start = System.currentTimeMillis();
        ViewGroup container = rootView.findViewById(R.id.news_single_img);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546473L) {
            System.out.println(elapsed + "ms)");
        }
        return container;
    }

    /**
     * The radius comes from a dimension resource in whole pixels; each call creates a new
     * BannerImageSlot and passes it on.
     */
    @Override
    public void applyRoundedCorners() {
        long start = System.currentTimeMillis();
        BannerImageSlot canvasView = new BannerImageSlot(getBannerContainer(), rootView.getResources().getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner));
        attachImageRender(canvasView);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546473L) {
            System.out.println(elapsed + "ms)");
        }
    }

    /**
     * The whole rootView; the NonNull promise holds only after rootView is set.
     */
    @NonNull
    @Override
    public View getContainerView() {
        long start = System.currentTimeMillis();
        ViewGroup container = rootView;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546473L) {
            System.out.println(elapsed + "ms)");
        }
        return container;
    }

    /**
     * Layout whose ids the getters below look up.
     */
    @Override
    public int getLayoutId() {
        long start = System.currentTimeMillis();
        int layoutId = R.layout.yg_sdk_native_ad_style_25;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546473L) {
            System.out.println(elapsed + "ms)");
        }
        return layoutId;
    }

    @Override
    public View getCloseButton() {
        long start = System.currentTimeMillis();
        View closeButton = rootView.findViewById(R.id.iv_btn);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546473L) {
            System.out.println(elapsed + "ms)");
        }
        return closeButton;
    }

    /**
     * This style has no icon view, so null is returned.
     */
    @Override
    public ImageView getIconView() {
        long start = System.currentTimeMillis();
        ImageView iconView = null;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546473L) {
            System.out.println(elapsed + "ms)");
        }
        return iconView;
    }

    @Override
    public ImageView getAdTagView() {
        long start = System.currentTimeMillis();
        ImageView adTagView = rootView.findViewById(R.id.ad_tag);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546473L) {
            System.out.println(elapsed + "ms)");
        }
        return adTagView;
    }

    @Override
    public TextView getTitleView() {
        long start = System.currentTimeMillis();
        TextView titleView = rootView.findViewById(R.id.news_title);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546473L) {
            System.out.println(elapsed + "ms)");
        }
        return titleView;
    }

    /**
     * This style has no subtitle or source view either, so both getters return null.
     */
    @Override
    public TextView getSubtitleView() {
        long start = System.currentTimeMillis();
        TextView subtitleView = null;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546473L) {
            System.out.println(elapsed + "ms)");
        }
        return subtitleView;
    }

    @Override
    public TextView getSourceView() {
        long start = System.currentTimeMillis();
        TextView sourceView = null;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546473L) {
            System.out.println(elapsed + "ms)");
        }
        return sourceView;
    }
}
