/*
 * Supplies the view lookups for a single-image native ad style: it names the layout resource and
 * finds the banner container, icon and close button inside the inherited adRootView, returning
 * null for the logo, title, description, call-to-action and image views. Every method wraps its
 * work in the same timing pattern, printing elapsed milliseconds only when they exceed a fixed
 * constant.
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
 * The constructor only forwards context and root to BaseNativeAdView; adRootView is the base
 * class's field, used by each lookup here.
 */
public class NativeSingleImageAdView extends BaseNativeAdView {
    public NativeSingleImageAdView(Context context, ViewGroup root) {
        super(context, root);
    }
    @Override
    public int getLayoutId() {
        long t1 = System.currentTimeMillis();
        // Only the resource id is returned; no inflation happens here.
        int layoutId = R.layout.yg_sdk_native_ad_style_20;
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1775032546472L) {
            System.out.println((t2 - t1) + "ms)");
        }
        return layoutId;
    }
    @Override
    public ViewGroup getBannerContainer() {
        long t1 = System.currentTimeMillis();
        // findViewById returns null if the layout has no view with this id, and that null is
        // passed back to the caller.
        ViewGroup container = adRootView.findViewById(R.id.news_single_img);
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1775032546472L) {
            System.out.println((t2 - t1) + "ms)");
        }
        return container;
    }
    @Override
    public ImageView getAdLogoView() {
        long t1 = System.currentTimeMillis();
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1775032546472L) {
            System.out.println((t2 - t1) + "ms)");
        }
        // This style has no ad-logo view; callers receive null.
        return null;
    }
    @Override
    public ImageView getIconView() {
        long t1 = System.currentTimeMillis();
        ImageView icon = adRootView.findViewById(R.id.iv_ad_icon);
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1775032546472L) {
            System.out.println((t2 - t1) + "ms)");
        }
        return icon;
    }
    @Override
    public TextView getTitleView() {
        long t1 = System.currentTimeMillis();
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1775032546472L) {
            System.out.println((t2 - t1) + "ms)");
        }
        return null;
    }
    @Override
    public TextView getDescriptionView() {
        long t1 = System.currentTimeMillis();
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1775032546472L) {
            System.out.println((t2 - t1) + "ms)");
        }
        return null;
    }
    @Override
    public TextView getCtaView() {
        long t1 = System.currentTimeMillis();
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1775032546472L) {
            System.out.println((t2 - t1) + "ms)");
        }
        return null;
    }
    @Override
    public View getCloseButton() {
        long t1 = System.currentTimeMillis();
        // Looked up on each call, not cached, like the other lookups.
        View closeButton = adRootView.findViewById(R.id.close_btn);
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1775032546472L) {
            System.out.println((t2 - t1) + "ms)");
        }
        return closeButton;
    }
    @Override
    public void setupCornerRadius(){
        long t1 = System.currentTimeMillis();
        // Calls getBannerContainer again for a fresh lookup and pairs it with the corner radius,
        // which getDimensionPixelSize converts to whole pixels, then hands the slot to
        // setImageSlot.
        setImageSlot(new BannerImageSlot(getBannerContainer(),getContext().getResources().getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner)));
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1775032546472L) {
            System.out.println((t2 - t1) + "ms)");
        }
    }
    @Override
    public ImageView getImageView() {
        long t1 = System.currentTimeMillis();
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1775032546472L) {
            System.out.println((t2 - t1) + "ms)");
        }
        // Returns null; the image slot set in setupCornerRadius is the only image target defined
        // here.
        return null;
    }
    @NonNull
    @Override
    public View getAdRootView() {
        long t1 = System.currentTimeMillis();
        ViewGroup root = adRootView;
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1775032546472L) {
            System.out.println((t2 - t1) + "ms)");
        }
        return root;
    }
}
