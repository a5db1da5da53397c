/*
 * Ties an ad's cleanup to its container leaving the window; a null container or callback registers
 * nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** 广告视图放进容器后：容器离开窗口时执行释放。 */
public final class ViewAttachHelper {
    private ViewAttachHelper() {
    }

    public static void attach(ViewGroup container, View adView, Runnable onDetached) {
        if (container == null || onDetached == null) return;
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The listener removes itself before running onDetached, so a container that is
                // attached and detached again does not run the release twice.
                container.removeOnAttachStateChangeListener(this);
                onDetached.run();
            }
        });
    }
}
