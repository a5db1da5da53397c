package unnamed;

/** Whether a collapsing app bar is fully open (atMax) or fully collapsed (atMin). */
public interface ScrollStateCallback {
    void onScrollState(boolean atMax, boolean atMin);
}
