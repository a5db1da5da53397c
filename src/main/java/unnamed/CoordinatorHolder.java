package unnamed;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/** A screen whose refresh layout holds a CoordinatorLayout. */
public interface CoordinatorHolder {
    RefreshLayout getNestedScrollController();
}
