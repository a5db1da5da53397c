/*
 * A single process-wide holder, set by bind, for a splash ad, its view and the page's decor view.
 * After setReadyToShow(true), showClickEye moves a given view from its current parent onto the
 * decor view, marks it as showing, and reports full progress and then show to the callback.
 * dismiss detaches the splash view and clears all held state. bind and setReadyToShow must be
 * called before showClickEye, or showClickEye does nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * 开屏点睛（小窗）管理：开屏关闭后把开屏视图缩成小窗留在页面上。
 */
public class SplashClickEyeManager {

    private static final SplashClickEyeManager INSTANCE = new SplashClickEyeManager();

    private CSJSplashAd splashAd;
    private View splashView;
    private View decorView;
    private boolean readyToShow;
    private boolean showing;

    public static SplashClickEyeManager getInstance() {
        return INSTANCE;
    }

    public void bind(CSJSplashAd splashAd, View splashView, View decorView) {
        this.splashAd = splashAd;
        this.splashView = splashView;
        this.decorView = decorView;
    }

    public void setReadyToShow(boolean readyToShow) {
        this.readyToShow = readyToShow;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * 把小窗视图从开屏容器移到页面上，完成后回调。
     */
    public void showClickEye(View clickEyeView, ViewGroup container, ClickEyeShowCallback callback) {
        // Returns without any callback when the manager is not ready, when no view is given, or
        // when the decor view is missing or is not a ViewGroup.
        if (!readyToShow || clickEyeView == null || !(decorView instanceof ViewGroup)) {
            return;
        }
        // A view can have only one parent, and addView throws if the view is still attached
        // elsewhere, so the view is detached first.
        if (clickEyeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) clickEyeView.getParent()).removeView(clickEyeView);
        }
        ((ViewGroup) decorView).addView(clickEyeView);
        showing = true;
        if (callback != null) {
            callback.onProgress(100);
            callback.onShow();
        }
    }

    public void dismiss() {
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        splashAd = null;
        splashView = null;
        decorView = null;
        readyToShow = false;
        showing = false;
    }

    public interface ClickEyeShowCallback {
        void onProgress(int progress);

        void onShow();
    }
}
