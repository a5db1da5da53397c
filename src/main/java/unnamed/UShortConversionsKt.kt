@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.internal.InlineOnly

/**
 * Converts this [Byte] value to [UShort].
 *
 * The resulting `UShort` value represents the decimal value of this `Byte` if it's non-negative,
 * or the decimal value of this `Byte` plus 2^16 if it's negative.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
public inline fun Byte.toUShort(): UShort = UShort(toShort())

/**
 * Converts this [Short] value to [UShort].
 *
 * The resulting `UShort` value represents the decimal value of this `Short` if it's non-negative,
 * or the decimal value of this `Short` plus 2^16 if it's negative.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@Suppress("NOTHING_TO_INLINE")
@InlineOnly
public inline fun Short.toUShort(): UShort = UShort(this)

/**
 * Converts this [Int] value to [UShort].
 *
 * The resulting `UShort` value has the same low 16 bits as the input.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@Suppress("NOTHING_TO_INLINE")
@InlineOnly
public inline fun Int.toUShort(): UShort = UShort(this.toShort())

/**
 * Converts this [Long] value to [UShort].
 *
 * The resulting `UShort` value has the same low 16 bits as the input.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@Suppress("NOTHING_TO_INLINE")
@InlineOnly
public inline fun Long.toUShort(): UShort = UShort(this.toShort())
