/*
 * Six empty inline functions; calling any of them does nothing.
 */
package unnamed

@SinceKotlin("1.1")
inline fun noOp1() {}

@SinceKotlin("1.1")
inline fun noOp2() {}

@SinceKotlin("1.1")
inline fun noOp3() {}

@SinceKotlin("1.1")
inline fun noOp4() {}

@SinceKotlin("1.1")
inline fun noOp5() {}

@SinceKotlin("1.1")
inline fun noOp6() {}
