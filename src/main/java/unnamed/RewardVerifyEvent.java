/*
 * An event object whose only state is the wall-clock time, in milliseconds, at which it was
 * created.
 */
package unnamed;

/**
 * 激励视频的一次奖励校验通过（快手的额外奖励回调）。
 */
public class RewardVerifyEvent {
    public final long time = System.currentTimeMillis();
}
