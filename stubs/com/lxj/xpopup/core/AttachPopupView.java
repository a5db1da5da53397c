// Stand-in for XPopup's AttachPopupView (com.lxj:xpopup): a popup hanging from the top of the window.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    int popupGravity() {
        return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    }
}
