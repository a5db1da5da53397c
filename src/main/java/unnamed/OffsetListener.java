package unnamed;

import android.view.View;

public interface OffsetListener {
    void applyOffset(float x, float y);

    /** A collapsing header's moves: opened, closed, hidden, and each slide with its distance and offset. */
    interface Callback {
        void onExpand();

        void onClose();

        void onHide();

        void onSlide(View view, View target, float distance, float offset);
    }
}
