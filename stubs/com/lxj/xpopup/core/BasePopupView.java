// Stand-in for XPopup's BasePopupView (com.lxj:xpopup): lays getImplLayoutId() over the activity's window and takes it away on dismiss.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows the inflated layout inside a full-window view added to the host activity's decor view, at
 * once and with no animation or drag, unlike XPopup, which animates its popups. The create hooks
 * run on the first show only, and the show hooks run on every show.
 */
public abstract class BasePopupView extends FrameLayout implements androidx.lifecycle.LifecycleOwner {
    public PopupInfo 畅玩转转想 = new PopupInfo();
    public boolean 转转玩想玩转想;

    /** The inflated getImplLayoutId() layout. */
    protected View contentView;
    protected boolean isCreated;
    private View xpImplView;
    private View xpContent;
    private boolean xpShowing;
    private Runnable xpAfterDismiss;
    private final Handler xpHandler = new Handler(Looper.getMainLooper());

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    /** The view put over the window for the content; BottomPopupView puts it in its container. */
    View wrapContent(View content) {
        return content;
    }

    /** Where the content sits over the window; the subclasses set it. */
    int popupGravity() {
        return Gravity.CENTER;
    }

    protected void 想玩玩转转想畅转() {
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void doAfterShow() {
    }

    protected void onDismiss() {
    }

    protected void 转想转玩玩畅() {
    }

    // The same create, show and dismiss callbacks under the other names some subclasses override.
    protected void initPopupContent() {
    }

    protected void initPopupView() {
    }

    protected void onCreateContent() {
    }

    protected void onInit() {
    }

    protected void onCreatePopup() {
    }

    protected void onCreate5() {
    }

    protected void onCreate30() {
    }

    protected void onCreate31() {
    }

    protected void onCreate32() {
    }

    protected void onCreate33() {
    }

    protected void onCreate35() {
    }

    protected void beforeShow() {
    }

    protected void onShow2() {
    }

    protected void onDialogShow() {
    }

    protected void onShow3() {
    }

    protected void onShow4() {
    }

    /** True when the popup took the back key itself (it then stays). */
    protected boolean onBackPressed() {
        return false;
    }

    protected boolean isDismissOnTouchOutside() {
        return 畅玩转转想 == null || 畅玩转转想.isDismissOnTouchOutside;
    }

    protected void afterDismiss() {
    }

    protected void onDismiss2() {
    }

    protected void onDismissPopup() {
    }

    protected void onPause() {
    }

    protected void onDetach() {
    }

    protected void onDestroy() {
    }

    public View getPopupImplView() {
        return xpImplView;
    }

    public boolean isShow() {
        return xpShowing;
    }

    public BasePopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            xpHandler.post(this::show);
            return this;
        }
        if (xpShowing) return this;
        Activity host = hostActivity(getContext());
        if (host == null || host.isFinishing() || host.getWindow() == null) return this;
        if (!isCreated) {
            isCreated = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                xpImplView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
                contentView = xpImplView;
                FrameLayout.LayoutParams params = contentParams(xpImplView.getLayoutParams());
                xpContent = wrapContent(xpImplView);
                addView(xpContent, params);
            }
            想玩玩转转想畅转();
            initPopupContent();
            initPopupView();
            onCreateContent();
            onInit();
            onCreatePopup();
            onCreate5();
            onCreate30();
            onCreate31();
            onCreate32();
            onCreate33();
            onCreate35();
            onCreate();
        }
        PopupInfo info = 畅玩转转想 != null ? 畅玩转转想 : new PopupInfo();
        // The shadow colour appears at once here; XPopup fades it in.
        setBackgroundColor(info.hasShadowBg ? info.shadowBgColor : Color.TRANSPARENT);
        beforeShow();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
        decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        xpShowing = true;
        xpLifecycle.setCurrentState(androidx.lifecycle.Lifecycle.State.RESUMED);
        转想想玩转畅();
        onShow();
        onShow2();
        onDialogShow();
        onShow3();
        onShow4();
        // doAfterShow waits for one post and is skipped if the popup was dismissed first; XPopup
        // runs it after its show animation.
        post(() -> {
            if (xpShowing) doAfterShow();
        });
        return this;
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            xpHandler.post(this::dismiss);
            return;
        }
        if (!xpShowing) return;
        xpShowing = false;
        // The view is removed at once, with no exit animation as in XPopup, and the dismiss hooks
        // and the dismissWith runnable then run synchronously.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        onDismiss();
        afterDismiss();
        onDismiss2();
        onDismissPopup();
        onPause();
        onDetach();
        转想转玩玩畅();
        Runnable after = xpAfterDismiss;
        xpAfterDismiss = null;
        if (after != null) after.run();
        if (畅玩转转想 != null && 畅玩转转想.isDestroyOnDismiss) onDestroy();
        xpLifecycle.setCurrentState(畅玩转转想 != null && 畅玩转转想.isDestroyOnDismiss
                ? androidx.lifecycle.Lifecycle.State.DESTROYED : androidx.lifecycle.Lifecycle.State.CREATED);
    }

    public void 想想想想畅想() {
        dismiss();
    }

    public void dismissWith(Runnable runnable) {
        xpAfterDismiss = runnable;
        dismiss();
    }

    /** Takes the focus so that the back key reaches the popup. */
    public void 转想想玩转畅() {
        requestFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && xpShowing) {
            if (event.getAction() == KeyEvent.ACTION_UP && !onBackPressed()
                    && (畅玩转转想 == null || 畅玩转转想.isDismissOnBackPressed)) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isDismissOnTouchOutside()) {
            Rect rect = new Rect();
            if (xpContent != null) xpContent.getHitRect(rect);
            if (xpContent == null || !rect.contains((int) event.getX(), (int) event.getY())) dismiss();
        }
        return true;
    }

    private FrameLayout.LayoutParams contentParams(ViewGroup.LayoutParams given) {
        int width = given != null ? given.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = given != null ? given.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (this instanceof com.lxj.xpopup.impl.FullScreenPopupView) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (getPopupWidth() > 0) {
            width = getPopupWidth();
        } else if (getMaxWidth() > 0 && width == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = getMaxWidth();
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        if (given instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) given;
            params.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
        }
        params.gravity = popupGravity();
        return params;
    }

    private static Activity hostActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // Like XPopup's: the popup is a LifecycleOwner, resumed while shown, destroyed when dismissed for good.
    private final androidx.lifecycle.LifecycleRegistry xpLifecycle = new androidx.lifecycle.LifecycleRegistry(this);

    @Override
    public androidx.lifecycle.Lifecycle getLifecycle() {
        return xpLifecycle;
    }
}
