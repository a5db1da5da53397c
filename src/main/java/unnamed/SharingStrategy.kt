package unnamed

import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.StartedLazily
import kotlinx.coroutines.flow.StartedWhileSubscribed

/**
 * [SharingStrategy] instances turn the subscription count into [SharingCommand]s.
 * */
public interface SharingStrategy {
    /**
     * Maps the [subscriptionCount] to a stream of [SharingCommand]s.
     * */
    public fun share(subscriptionCount: SubscriptionCount<Int>): Collector<SharingCommand>

    public companion object SharingStrategyFactory {

        public val Eagerly: SharingStrategy = EagerSharingStrategy()

        public val Lazily: SharingStrategy = StartedLazily()

        /**
         * Creates a [StartedWhileSubscribed] strategy.
         * - [stopTimeoutMillis] defaults to zero.
         * - [replayExpirationMillis] defaults to [Long.MAX_VALUE].
         * */
        public fun whileSubscribed(
            stopTimeoutMillis: Long = 0L,
            replayExpirationMillis: Long = Long.MAX_VALUE
        ): SharingStrategy =
            StartedWhileSubscribed(stopTimeoutMillis, replayExpirationMillis)
    }
}
