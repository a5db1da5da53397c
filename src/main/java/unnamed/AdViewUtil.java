/*
 * Static helper that detaches a view from its parent; a null view, or a parent that is not a
 * ViewGroup, leaves everything as it was.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** 广告视图的小工具。 */
public final class AdViewUtil {
    private AdViewUtil() {
    }

    /** 把视图从它的父容器里拿掉（没有父容器时无事） */
    public static void removeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
