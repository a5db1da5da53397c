package unnamed

import kotlinx.coroutines.InternalCoroutinesApi

/**
 * registerClause pairs a select target with a suspend block that maps a Q value to a result.
 */
interface SelectBuilder<in Q> {

    @InternalCoroutinesApi
    public fun <R> registerClause(
        select: SelectTarget<in R>,
        block: suspend (Q) -> R
    )
}
