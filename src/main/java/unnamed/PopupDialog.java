/*
 * Hosts a BasePopupView inside a transparent, full-screen Android Dialog and configures the dialog
 * window from the popup's 畅玩转转想 settings. setPopupView must supply the view before the dialog is
 * first shown, because onCreate reads that view's settings and makes it the content view. onCreate
 * sets the window type, flags and layout, then applies the status bar and navigation bar options.
 * When a bar setting is left at zero or transparent, it falls back to DialogHelper's global value.
 * On devices matched by needsCompatFix, the window is resized and shifted up by the status bar
 * height, and dispatchTouchEvent shifts touches by the same amount to match.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.lxj.xpopup.R;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.util.KeyboardUtils;

public class PopupDialog extends Dialog {
    public BasePopupView popupView;

    public PopupDialog(@NonNull Context context) {
        super(context, R.style._XPopup_TransparentDialog);

    }

    /**
     * Color.TRANSPARENT is 0, so a popup that leaves its navigation bar color unset gets
     * DialogHelper's color instead; if that is also 0, onCreate leaves the navigation bar color
     * untouched.
     */
    private int getNavBarColor(){
        int color = popupView.畅玩转转想.navigationBarColor;
        if (color == Color.TRANSPARENT) {
            color = DialogHelper.getNavigationBarColor();
        }
        return color;
    }

    /**
     * Runs after onCreate has replaced the system UI flags, so it ORs into the current visibility
     * instead of overwriting it. Light mode is a tri-state: positive sets the light status bar
     * flag, negative clears it, and zero defers to DialogHelper. If both are zero, nothing
     * changes, not even the color.
     */
    private void applyStatusBar() {
        // 不显示状态栏时，直接隐藏状态栏并返回
        if(!popupView.畅玩转转想.hasStatusBar) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            getWindow().getDecorView().setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            return;
        }

        // 设置状态栏亮色模式及颜色，未指定时使用全局设置
        int flag = popupView.畅玩转转想.statusBarLightMode;
        if (flag == 0)  flag = DialogHelper.statusBarLightMode;
        // The light status bar flag needs API 23. For example, a popup flag of 0 with a global
        // value of -1 clears the light flag and then applies the popup's statusBarColor.
        if(Build.VERSION.SDK_INT >= 23 && flag != 0) {
            View decor = getWindow().getDecorView();
            int ui = decor.getSystemUiVisibility();
            if (flag > 0) ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            else ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(ui);
            getWindow().setStatusBarColor(popupView.畅玩转转想.statusBarColor);
        }
    }

    /**
     * Returns the entry name of a view id, or an empty string when the id has no resource
     * (getResourceEntryName throws Resources.NotFoundException), so hideSystemViews can compare
     * without a null check.
     */
    private String getResourceName(int resId) {
        try {
            return getContext().getResources().getResourceEntryName(resId);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Adds the status bar height to Y, mirroring the upward translation of the decor view in
        // onCreate so touch coordinates line up with the shifted content.
        if (needsCompatFix()) { //修复某些设备上的顶部偏移
            ev.setLocation(ev.getX(), ev.getY() + ScreenUtils2.getStatusBarHeight());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If any of these is missing, the dialog returns early and no content view is set, so
        // setPopupView must have been called before show().
        if (getWindow() == null || popupView == null || popupView.畅玩转转想 == null) return;
        //setup window
        if (popupView.畅玩转转想.useSystemWindow) { //以系统窗口显示
            if (Build.VERSION.SDK_INT >= 26) { //android 8.0
                getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        if (popupView.畅玩转转想.keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        getWindow().setBackgroundDrawable(null); //去掉Dialog默认的背景
        View decorView = getWindow().getDecorView();

        decorView.setPadding(0, 0, 0, 0);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 输入框抬高
        // This set replaces all earlier system UI flags, which is why hideSystemViews,
        // applyStatusBar and applyNavigationBar run later and only OR in or clear individual bits.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // 根据系统版本设置状态栏、导航栏的透明效果
        if (Build.VERSION.SDK_INT == 19) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            int color = getNavBarColor();
            if(color != 0) getWindow().setNavigationBarColor(color);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        if(!popupView.畅玩转转想.hasNavigationBar) {
            hideSystemViews();
        }

        // A window with FLAG_NOT_FOCUSABLE receives no key focus and does not interact with the
        // soft keyboard.
        if(!popupView.畅玩转转想.focusable) getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        applyStatusBar();

        applyNavigationBar();

        //为弹窗指定宽高
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        boolean isPortrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // The touch offset in dispatchTouchEvent applies in every orientation, while this explicit
        // resize and upward shift happen only in portrait.
        if (needsCompatFix() && isPortrait) {
            //特定机型竖屏时手动指定宽高，并将DecorView上移状态栏高度
            getWindow().setLayout(ScreenUtils2.getScreenWidth(getContext()), Math.max(ScreenUtils2.getScreenHeight(getContext()), ScreenUtils2.getWindowHeight(getContext())));
            getWindow().getDecorView().setTranslationY(-ScreenUtils2.getStatusBarHeight());
        }
        setContentView(popupView);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus loss is ignored, and popupView is null-checked here because this callback can fire
        // even when onCreate returned early.
        if (hasFocus && popupView!=null && popupView.转转玩想玩转想) {
            popupView.转想想玩转畅();
            KeyboardUtils.畅转转想转畅想玩想畅(popupView);
        }
    }

    /**
     * Follows the same tri-state rule as the status bar, but the light navigation bar flag needs
     * API 26. A zero popup flag with a zero global value leaves the bar alone.
     */
    public void applyNavigationBar() {
        // 设置导航栏亮色模式，未指定时使用全局设置
        int flag = popupView.畅玩转转想.navigationBarLightMode;
        if (flag == 0)  flag = DialogHelper.navigationBarLightMode;
        if(Build.VERSION.SDK_INT >= 26 && flag != 0){
            View decor = getWindow().getDecorView();
            int ui = decor.getSystemUiVisibility();
            if (flag > 0) ui |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            else ui &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            decor.setSystemUiVisibility(ui);
        }
    }

    // 仅特定机型在 Android 8.0/8.1 上需要修正
    public boolean needsCompatFix() {
        // Three model substrings are checked. The fix applies only when the model matches one of
        // them, DeviceCheck.isTargetRom() is true, and the API level is 26 or 27.
        boolean isTargetModel = Build.MODEL.contains(StringDecoder.decode("")) || Build.MODEL.contains(StringDecoder.decode("")) || Build.MODEL.contains(StringDecoder.decode(""));
        return DeviceCheck.isTargetRom() && (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) && isTargetModel;
    }

    /**
     * Reads, modifies and writes back the window attributes: on=true ORs in every bit of bits,
     * while false clears only those bits and leaves other flags intact. The change takes effect
     * through setAttributes.
     */
    public void setWindowFlag(final int bits, boolean on) {
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        if (on) winParams.flags |= bits;
        else winParams.flags &= ~bits;
        getWindow().setAttributes(winParams);
    }

    /**
     * Matching decor children are set to INVISIBLE, which keeps their layout space. Immersive
     * sticky and hide-navigation flags are then added, so the navigation bar stays hidden and
     * returns only briefly after a swipe.
     */
    public void hideSystemViews(){
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        int count = decorView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = decorView.getChildAt(i);
            final int viewId = child.getId();
            // Children without an id are skipped, and ids without a resource name yield the empty
            // string from getResourceName.
            if (viewId != View.NO_ID) {
                String resName = getResourceName(viewId);
                if(StringDecoder.decode("").equals(resName)) {
                    child.setVisibility(View.INVISIBLE);
                }
            }
        }
        int uiFlags = decorView.getSystemUiVisibility();
        uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiFlags);
    }

    /**
     * A View can have only one parent, and adding one that already has a parent throws
     * IllegalStateException, so the view is detached first. Returns this for chaining.
     */
    public PopupDialog setPopupView(BasePopupView view) {
        if (view.getParent() != null) {
            //view已被添加到别的容器里面，需要先移除
            ((ViewGroup) view.getParent()).removeView(view);
        }
        popupView = view;
        return this;
    }
}
