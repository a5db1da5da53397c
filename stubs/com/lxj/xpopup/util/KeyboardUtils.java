// Stand-in for XPopup's KeyboardUtils (com.lxj:xpopup): shows the soft keyboard for a popup's focused field.
package com.lxj.xpopup.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public static void 畅转转想转畅想玩想畅(View view) {
        View focused = view.findFocus();
        View target = focused != null ? focused : view;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
    }
}
