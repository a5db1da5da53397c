/*
 * Declares the builder interface for function contracts; the file-level suppression lets it use
 * the internal ContractsDsl annotation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.SinceKotlin
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.internal.ContractsDsl

/**
 * Builder for describing function contracts.
 */
@ExperimentalContracts
@ContractsDsl
@SinceKotlin("1.3")
public interface ContractBuilder {

    /**
     * Kind defaults to UNKNOWN, which claims nothing about how often the callee runs.
     */
    @ContractsDsl
    public fun <R> callsInPlace(callee: Callee<R>, kind: InvocationKind = InvocationKind.UNKNOWN): CallsInPlaceScope

    @ContractsDsl
    public fun returns(): ReturnsScope

    @ContractsDsl
    public fun returnsNotNull(): ReturnsNotNullScope

    @ContractsDsl
    public fun returns(value: Any?): ReturnsScope
}
