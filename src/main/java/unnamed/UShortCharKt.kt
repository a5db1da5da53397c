/*
 * Converts a UShort to a Char through its same-bit signed Short value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.internal.InlineOnly

@InlineOnly
@SinceKotlin("1.5")
@WasExperimental(ExperimentalStdlibApi::class)
private inline fun UShort.toChar(): Char = toShort().toChar()
