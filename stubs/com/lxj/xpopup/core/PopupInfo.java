// Stand-in for XPopup's PopupInfo (com.lxj:xpopup): the settings a popup is shown with.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Stub popups read only the back, touch-outside, shadow and destroy fields.
 */
public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public int shadowBgColor = 0x7F000000;
    public boolean enableDrag = true;
    public boolean isDestroyOnDismiss = false;
    public PopupAnimation popupAnimation = null;
    public boolean hasStatusBar = true;
    public int statusBarColor = 0;
    public int statusBarLightMode = 0;
    public boolean hasNavigationBar = true;
    public int navigationBarColor = 0;
    public int navigationBarLightMode = 0;
    public boolean useSystemWindow = false;
    public boolean keepScreenOn = false;
    public boolean focusable = true;
}
