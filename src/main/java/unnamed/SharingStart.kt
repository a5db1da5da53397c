package unnamed

import kotlin.time.Duration
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StartedWhileSubscribed

/**
 * 一种 [启动策略](SharingStarted)，如果有订阅服务器，则启动共享协程。在最后一个订阅服务器取消订阅后，它会通过 [stopTimeout] 等待协程被取消。
 * 如果在这段时间内出现一个新订阅服务器，协程不会被取消，并且可以重复使用已缓存的值。可以选择将等待时间和缓存配置为过期。
 *
 * @param stopTimeout 配置一个（可选的）延迟，以停止在没有订阅者的情况下运行的共享协程。默认情况下，它为零（立即停止）。
 * @param replayExpiration 配置一个（可选的）最大缓存重放时间。默认值为无限，这意味着缓存的值在等待共享协程停止时永远不会过期。
 */
public fun SharingStarted.Companion.whileSubscribed(
    stopTimeout: Duration = Duration.ZERO,
    replayExpiration: Duration = Duration.INFINITE
): SharingStarted =
    StartedWhileSubscribed(stopTimeout.inWholeMilliseconds, replayExpiration.inWholeMilliseconds)
