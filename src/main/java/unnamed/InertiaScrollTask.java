/*
 * Timer task that drives a fling on a WheelView, one step per run. The first run clamps the fling
 * velocity to plus or minus 2000. Each later step moves the wheel's total scroll offset by
 * velocity/100, decays the velocity by 20 toward zero, and posts message 1000 to the wheel's
 * handler. Once speed is 20 or less it cancels the scroll and posts message 2000. Non-looping
 * wheels stop at their ends.
 */
package unnamed;

import com.brimelor.wallpaper.view.wheel.view.WheelView;

import java.util.TimerTask;

/**
 * 滚轮的惯性滚动任务
 */
public final class InertiaScrollTask extends TimerTask {

    private final WheelView wheelView;
    private final float initialVelocity;
    // Integer.MAX_VALUE 表示尚未根据初速度初始化
    private float scrollVelocity = Integer.MAX_VALUE;

    public InertiaScrollTask(WheelView wheel, float velocityY) {
        super();
        this.wheelView = wheel;
        this.initialVelocity = velocityY;
    }

    @Override
    public final void run() {
        if (this.scrollVelocity == Integer.MAX_VALUE) {
            if (Math.abs(this.initialVelocity) > 2000.0F) {
                if (this.initialVelocity > 0.0F) {
                    this.scrollVelocity = 2000.0F;
                } else {
                    this.scrollVelocity = -2000.0F;
                }
            } else {
                this.scrollVelocity = this.initialVelocity;
            }
        }
        // Without bounces, 2000 decays by 20 per run, giving 99 moving runs before this stop.
        if (Math.abs(this.scrollVelocity) >= 0.0F && Math.abs(this.scrollVelocity) <= 20.0F) {
            this.wheelView.cancelScroll();
            this.wheelView.getHandler().sendEmptyMessage(2000);
        } else {
            // Truncates toward zero: 1980 moves 19 px, and speeds under 100 move nothing while
            // still decaying.
            int y = (int) (this.scrollVelocity / 100.0F);
            WheelView wheel = this.wheelView;
            wheel.setTotalScrollY(wheel.getTotalScrollY() - (float) y);
            if (!this.wheelView.isLoop()) {
                float itemHeight = this.wheelView.getItemHeight();
                float top = -this.wheelView.getInitPosition() * itemHeight;
                float bottom = (this.wheelView.getItemsCount() - 1 - this.wheelView.getInitPosition()) * itemHeight;
                double margin = itemHeight * 0.25D;
                // Within a quarter item of an end, that limit becomes the pre-step position, so
                // any step further toward the end is snapped back.
                if ((double) this.wheelView.getTotalScrollY() - margin < top) {
                    top = this.wheelView.getTotalScrollY() + (float) y;
                } else if (this.wheelView.getTotalScrollY() + margin > bottom) {
                    bottom = this.wheelView.getTotalScrollY() + (float) y;
                }

                // Velocity becomes 40 away from the edge, and the decay below leaves 20, so the
                // next run stops the fling.
                if (this.wheelView.getTotalScrollY() <= top) {
                    this.scrollVelocity = 40.0F;
                    this.wheelView.setTotalScrollY((int) top);
                } else if (this.wheelView.getTotalScrollY() >= bottom) {
                    this.wheelView.setTotalScrollY((int) bottom);
                    this.scrollVelocity = -40.0F;
                }
            }

            if (this.scrollVelocity < 0.0F) {
                this.scrollVelocity += 20.0F;
            } else {
                this.scrollVelocity -= 20.0F;
            }

            this.wheelView.getHandler().sendEmptyMessage(1000);
        }
    }
}
