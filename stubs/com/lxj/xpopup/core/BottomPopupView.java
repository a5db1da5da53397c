// Stand-in for XPopup's BottomPopupView (com.lxj:xpopup): a popup along the bottom edge of the window.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomPopupView extends BasePopupView {
    /** Holds the content at the bottom of the window. */
    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context);
        bottomPopupContainer = new FrameLayout(context);
    }

    @Override
    View wrapContent(View content) {
        ViewGroup.LayoutParams given = content.getLayoutParams();
        bottomPopupContainer.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                given != null ? given.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        return bottomPopupContainer;
    }

    @Override
    int popupGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }
}
