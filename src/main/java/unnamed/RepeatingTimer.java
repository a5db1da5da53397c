/*
 * Runs a task repeatedly through messages on a Handler. start stores the task and both timings and
 * calls scheduleNext. While stopped, scheduleNext posts MSG_SCHEDULE if the persisted first-run
 * flag is unset and MSG_RESCHEDULE otherwise. MSG_SCHEDULE posts a tick after interval, tagged
 * with interval in arg1. That tick runs the task, recognizes the tag and persists the flag through
 * runStep. Every tick reposts the next one after delay, until stop removes pending ticks.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class RepeatingTimer {

    private static final int MSG_RESTART = 0;    //重启：移除待执行的循环，按循环间隔重新调度

    private static final int MSG_SCHEDULE = 1;    //首次调度：按首次延迟发送循环消息

    private static final int MSG_RESCHEDULE = 2;    //按循环间隔发送循环消息

    private static final int MSG_TICK = 3;    //循环执行

    /**
     * 计时器处理器
     */
    private Handler handler = new TimerHandler();

    /**
     * 未初始化时首次执行的延迟
     */
    private long interval;

    /**
     * 循环执行的间隔
     */
    private long delay;

    /**
     * 任务
     */
    private Runnable task;

    /**
     * 持久化第一次的标记
     */
    private PrefStore store = new PrefStore(AppSdk.getApplication(), StringDecoder.decode(""));
    /**
     * The flag is read from PrefStore at construction, so a timer created after any earlier run
     * has persisted it skips the first-run delay.
     */
    private boolean initialized = store.getBoolean(StringDecoder.decode(""), false);

    /**
     * 停止的标记
     */
    private boolean stopped = true;

    /**
     * 停止
     */
    public void stop() {
        handler.removeMessages(MSG_TICK);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        stopped = true;
    }

    /**
     * 开始
     *
     * @param task      任务
     * @param interval  未初始化时首次执行的延迟
     * @param delay     循环执行的间隔
     */
    public void start(Runnable task, long interval, long delay) {
        this.task = task;
        this.interval = interval;
        this.delay = delay;
        scheduleNext();
    }

    /**
     * 下一次轮询
     */
    public void scheduleNext() {
        // Messages are posted only while stopped, so calling this again while running does not
        // start a second tick chain.
        if (stopped) {
            if (!initialized) {
                handler.sendEmptyMessage(MSG_SCHEDULE);
            } else {
                handler.sendEmptyMessage(MSG_RESCHEDULE);
            }
        }
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        stopped = false;
    }

    /**
     * 停止循环并立即执行任务
     */
    public void run2() {
        // The task runs synchronously on the caller's thread, and because stop has cleared the
        // flag, looping resumes only after a later start or scheduleNext.
        stop();
        task.run();
        if (!initialized) {
            runStep();
        }
    }

    /**
     * 消息处理器
     */
    public class TimerHandler extends Handler {

        /**
         * The no-argument Handler constructor binds to the Looper of the creating thread, so the
         * timer must be constructed on a thread that has one.
         */
        private TimerHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TICK:
                    task.run();
                    // Empty tick messages carry arg1 0, so only the tagged first tick matches,
                    // unless interval itself is 0.
                    if (msg.arg1 == interval) {
                        runStep();
                    }
                    // Each tick re-posts itself, which keeps the loop going.
                    sendEmptyMessageDelayed(MSG_TICK, delay);
                    break;
                case MSG_RESCHEDULE:
                    sendEmptyMessageDelayed(MSG_TICK, delay);
                    break;
                case MSG_SCHEDULE:    //未初始化时的首次调度
                    Message message = Message.obtain();
                    message.what = MSG_TICK;
                    message.arg1 = (int) interval;
                    sendMessageDelayed(message, interval);
                    break;
                case MSG_RESTART:
                    // Pending ticks are removed first so that only one tick chain remains.
                    removeMessages(MSG_TICK);
                    sendEmptyMessageDelayed(MSG_TICK, delay);
                    break;
            }
        }
    }

    /**
     * 标记已初始化并持久化
     */
    private void runStep() {
        // The flag is kept in memory and persisted together, so both this instance and later
        // instances use the looping delay afterwards.
        initialized = true;
        store.putBoolean(StringDecoder.decode(""), true);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
