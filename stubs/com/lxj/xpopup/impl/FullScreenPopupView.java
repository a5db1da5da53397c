// Stand-in for XPopup's FullScreenPopupView (com.lxj:xpopup): a popup filling the window.
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;

public class FullScreenPopupView extends CenterPopupView {
    public FullScreenPopupView(Context context) {
        super(context);
    }
}
