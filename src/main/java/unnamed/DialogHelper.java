package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.blankj.utilcode.util.ActivityUtils;
import com.dalritro.pipi.wallpaper.R;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.LoadingPopupView;

/**
 * The app's popups (XPopup's entry point): a builder collects the settings and hands them to the popup it shows.
 */
public class DialogHelper {

    /** Global status/navigation bar settings a popup falls back to (0: not set, 1: light, -1: dark). */
    public static int statusBarLightMode = 0;
    public static int navigationBarLightMode = 0;
    private static int navigationBarColor = Color.TRANSPARENT;

    private static LoadingPopupView loading;

    private DialogHelper() {
    }

    public static int getNavigationBarColor() {
        return navigationBarColor;
    }

    public static void setNavigationBarColor(int color) {
        navigationBarColor = color;
    }

    /** Shows a loading popup with [text] over the top activity until {@link #hideLoading()}. */
    public static void showLoading(String text, int kind) {
        Activity top = ActivityUtils.getTopActivity();
        if (top == null) return;
        hideLoading();
        Builder builder = new Builder(top).dismissOnTouchOutside(false);
        if (kind == 1) builder.dismissOnBackPressed(false);
        loading = builder.asLoading(text, R.layout.common_loading_popup);
        loading.show();
    }

    public static void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    public static class Builder {
        private final Context context;
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        /** Hands the settings to [popup] and returns it, ready to show. */
        public BasePopupView asCustom(BasePopupView popup) {
            popup.畅玩转转想 = info;
            return popup;
        }









        public LoadingPopupView asLoading(CharSequence title, int layoutId) {
            LoadingPopupView popup = new LoadingPopupView(context, layoutId);
            popup.setTitle(title);
            asCustom(popup);
            return popup;
        }

        /** Neither the back key nor a touch outside closes the popup when false. */
        public Builder setCancelable(boolean cancelable) {
            info.isDismissOnBackPressed = cancelable;
            info.isDismissOnTouchOutside = cancelable;
            return this;
        }

        public Builder dismissOnBackPressed(boolean value) {
            info.isDismissOnBackPressed = value;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean value) {
            info.isDismissOnTouchOutside = value;
            return this;
        }




        public Builder enableDrag(boolean value) {
            info.enableDrag = value;
            return this;
        }


        public Builder destroyOnDismiss(boolean value) {
            info.isDestroyOnDismiss = value;
            return this;
        }


        public Builder hasShadowBg(boolean value) {
            info.hasShadowBg = value;
            return this;
        }



        public Builder shadowBgColor(int color) {
            info.shadowBgColor = color;
            return this;
        }



        public Builder hasStatusBar(boolean value) {
            info.hasStatusBar = value;
            return this;
        }

        public Builder hasNavigationBar(boolean value) {
            info.hasNavigationBar = value;
            return this;
        }

        public Builder popupAnimation(PopupAnimation animation) {
            info.popupAnimation = animation;
            return this;
        }

        /** Auto dismiss applies to the library's confirm popups only; custom popups close themselves. */
        public Builder setAutoDismiss(boolean value) {
            return this;
        }

        /** Focus on the first input applies to the library's input popups only. */
        public Builder setAutoFocus(boolean value) {
            return this;
        }

        /** false: view mode. Popups here are always laid in the activity's views. */
        public Builder enableDialog(boolean value) {
            return this;
        }

        /** A custom show/dismiss animator; the popups here appear without animation. */
        public Builder setStyle(Object animator) {
            return this;
        }
    }

    public static class DialogBuilder extends Builder {
        public DialogBuilder(Context context) {
            super(context);
        }
    }
}
