package com.dalritro.pipi.wallpaper.testing;

import android.graphics.Color;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowColor;

/**
 * Color for tests: the app's colour strings come from the hidden-string holders, which hand back "" in this
 * build; an empty colour string gives mid grey instead of failing, "#RRGGBB" / "#AARRGGBB" parse as on Android.
 */
@Implements(Color.class)
public class HiddenColorShadow extends ShadowColor {
    @Implementation
    public static int parseColor(String colorString) {
        if (colorString.isEmpty()) return 0xFF888888;
        if (colorString.charAt(0) == '#' && (colorString.length() == 7 || colorString.length() == 9)) {
            long color = Long.parseLong(colorString.substring(1), 16);
            if (colorString.length() == 7) color |= 0x00000000ff000000L;
            return (int) color;
        }
        throw new IllegalArgumentException("Unknown color");
    }
}
