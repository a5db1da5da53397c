/*
 * Reports app bar scroll position through a callback when the content view is a CoordinatorLayout.
 * It first turns off the holder's nested scrolling, then registers an offset listener on each
 * AppBarLayout child; any exception is swallowed, so a failed setup leaves no listener and no
 * error.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class CoordinatorScrollHelper {

    /**
     * 配置协调滚动布局
     *
     * @param contentView  内容视图
     * @param holder       协调滚动布局持有者
     * @param scrollStateCallback 滚动状态回调
     */
    public static void configureCoordinator(
            View contentView,
            CoordinatorHolder holder,
            ScrollStateCallback scrollStateCallback
    ) {
        try {
            if (contentView instanceof CoordinatorLayout) {
                // Nested scrolling is disabled only for CoordinatorLayout content; other views
                // leave the holder untouched.
                holder.getNestedScrollController().setEnableNestedScroll(false);
                ViewGroup layout = (ViewGroup) contentView;
                registerAppbarOffsetChange(layout, scrollStateCallback);
            }
        } catch (Throwable ignored) {
        }
    }

    // 监听AppbarLayout偏移变化，判断滚动状态
    private static void registerAppbarOffsetChange(
            ViewGroup layout,
            final ScrollStateCallback scrollStateCallback
    ) {
        // Only direct children are scanned, so an AppBarLayout nested deeper gets no listener.
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            View v = layout.getChildAt(i);
            if (v instanceof AppBarLayout) {
                AppBarLayout appbar = (AppBarLayout) v;
                appbar.addOnOffsetChangedListener((appBarLayout, offset) -> {
                    // 判断是否已经展开到最大或最小
                    boolean atMax = offset >= 0;
                    // E.g. a total scroll range of 200 and an offset of -200 sum to 0, so atMin is
                    // true.
                    boolean atMin = offset + appBarLayout.getTotalScrollRange() <= 0;
                    scrollStateCallback.onScrollState(atMax, atMin);
                });
            }
        }
    }
}
